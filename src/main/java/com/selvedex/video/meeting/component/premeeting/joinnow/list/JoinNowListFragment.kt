package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.EJoinNowEventStatus
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowViewModel
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.attofficeathand.android.BuildConfig
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.app.AppSession
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.ui.joinnow.EventDetailNavigator
import com.selvedex.ui.joinnow.IHelpShiftActionDelegate
import com.selvedex.ui.joinnow.JoinActionPresenter
import com.selvedex.ui.joinnow.JoinNowIxvaLorItem
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowIxvaLorItemModel
import com.selvedex.video.meeting.common.api.JoinNowDialModel
import com.selvedex.ui.joinnow.JoinNowEventCallback
import com.selvedex.ui.joinnow.JoinNowTracker
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.ZoomMeetingInfoModel
import com.selvedex.ui.joinnow.model.toModel
import app.meeting.util.MeetingAnalytics
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.ui.meetings.MeetingType
import com.selvedex.ui.meetings.dialog.MeetingDialog
import com.selvedex.ui.meetings.dialog.MeetingDialogFactory
import com.selvedex.ui.meetings.dialog.MeetingDialogOptions
import com.selvedex.ui.meetings.page.MeetingTabFragment
import com.selvedex.ui.meetings.zoom.ZoomMeetingUtils
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.ui.phone.PhonePermissions
import com.selvedex.ui.settings.SettingsNavigator
import com.selvedex.uikit.base.dialogfragment.DialogCallback
import com.selvedex.uikit.base.dialogfragment.FieldDialogs
import com.selvedex.uikit.base.field.ActionsField
import com.selvedex.uikit.base.field.BaseField
import com.selvedex.uikit.base.field.DialogField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.ReplyField
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.BottomSheetFragment
import com.selvedex.uikit.bottomsheet.BottomSheetListener
import com.selvedex.uikit.permission.PermissionHelper
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.HeaderSectionAdapter
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager
import com.selvedex.widgets.recyclerview.decoration.SectionDecoration

/**
 * Lists upcoming calendar events. It routes join, dial-in, reply and message actions to
 * JoinActionPresenter, and shows an empty state when there is no permission, no calendar or no
 * events.
 */
class JoinNowListFragment : BaseFragment(), IHelpShiftActionDelegate, JoinNowEventCallback,
    JoinNowPresenterCallback, JoinNowSelectorCallback, JoinNowListAdapter.AdapterCallback,
    DialogCallback, BottomSheetListener {
    private var presenter: JoinNowListPresenter? = null
    private var eventSelector: JoinNowEventSelector? = null
    private var actionHandler: JoinActionPresenter? = null
    private var meetingDialog: MeetingDialog? = null
    /**
     * The adapter and dataSource are created once per fragment and outlive any single view. The
     * RecyclerView is rebuilt around them in setupRecyclerView.
     */
    private val adapter = JoinNowListAdapter(this)
    private val dataSource = JoinNowEventDataSource()
    /**
     * Lazy so the same receiver instance is passed to both registerReceiver and
     * unregisterReceiver.
     */
    private val dateChangedReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == Intent.ACTION_DATE_CHANGED) {
                    refreshEvents()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just the view's. Each registration is
        // matched by the unregister in onDestroy, so the two calls must stay in these two
        // callbacks.
        requireActivity().registerReceiver(dateChangedReceiver, IntentFilter(Intent.ACTION_DATE_CHANGED))
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.join_now_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. The presenter must exist before refreshEvents, otherwise loadData is
        // skipped through the null-safe call. The list's adapter must also be set before any model
        // arrives.
        initHelpers()
        setupRecyclerView()
        refreshEvents()
    }

    override fun onResume() {
        super.onResume()
        // Event status updates run only while the fragment is resumed and are stopped again in
        // onPause.
        presenter?.startUpdateEventsStatus()
        JoinNowTracker.trackResume(parentFragment)
        // Reloading is attempted only with calendar permission. Without it, the no-permission
        // empty state stays in place.
        if (hasCalendarPermission()) {
            presenter?.reloadIfNeeded()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.stopUpdateEventsStatus()
    }

    override fun onDestroy() {
        // The presenter is released before the receiver is unregistered and before the base class
        // tears down.
        presenter?.onDestroy()
        requireActivity().unregisterReceiver(dateChangedReceiver)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHANGE_APP_SETTINGS) {
            refreshEvents()
        }
    }

    override fun onEventSelected(event: IJoinNowEvent) {
        eventSelector?.select(event)
    }

    override fun onEventActionClick(actionIntent: Intent, status: EJoinNowEventStatus?) {
        // Every status except IDLE runs the action, including a null status. An IDLE event only
        // shows a toast and is tracked as a rejected action.
        if (status != EJoinNowEventStatus.IDLE) {
            actionHandler?.handleAction(requireContext(), actionIntent)
        } else {
            showJoinNotAllowedToast()
            // The action string tells a join-now call apart from other actions, for tracking only.
            val isJoinNowEvent = (actionIntent.action == "ACTION_JOIN_NOW_CALL")
            JoinNowTracker.trackAction(false, isJoinNowEvent)
        }
    }

    override fun onMoreActionsClick(actionsTypeList: ArrayList<Int>, event: IJoinNowEvent?) {
        if (event == null) {
            Logger.e(TAG, "The join now event is null")
            return
        }
        // Stores the event on the handler so a later bottom-sheet click or menu item acts on this
        // event, not on one from an earlier tap.
        actionHandler?.event = event
        presenter?.showActions(actionsTypeList, event.title)
    }

    override fun onViewModelUpdated(model: IJoinNowViewModel?) {
        if (model == null) {
            // The adapter and the data source must always be fed the same model. Otherwise the
            // headers from the data source would not match the rows.
            adapter.setItems(emptyList())
            dataSource.setViewModel(null)
            requireView().findViewById<RecyclerView>(R.id.upcomingEventsList).visibility =
                View.GONE
        } else {
            adapter.setItems(model.toModel())
            dataSource.setViewModel(model)
            requireView().findViewById<RecyclerView>(R.id.upcomingEventsList).visibility =
                View.VISIBLE
        }
        // Notifies the RecyclerView's own adapter, which is the header-section wrapper, so section
        // headers are rebuilt along with the items.
        requireView().findViewById<RecyclerView>(R.id.upcomingEventsList).adapter?.notifyDataSetChanged()
    }

    override fun onScrollToEvent(position: Int, immediate: Boolean) {
        // An immediate scroll puts the item at the top. Otherwise the item is offset by the date
        // header height, so it lands below that header.
        val offset = if (immediate) {
            0
        } else {
            resources.getDimensionPixelOffset(R.dimen.join_now_date_height)
        }
        scrollToPositionWithOffset(position, offset)
    }

    override fun onEmptyTypeChanged(listEmptyType: JoinNowEmptyType) {
        when (listEmptyType) {
            JoinNowEmptyType.TYPE_NO_CALENDAR -> {
                showNoCalendarEmpty()
            }
            JoinNowEmptyType.TYPE_NO_EVENTS -> {
                showNoEventsEmpty()
            }
            JoinNowEmptyType.TYPE_NO_PERMISSION -> {
                showNoPermissionEmpty()
            }
            else -> Unit
        }
    }

    override fun hideEmptyView() {
        val emptyView: EmptyView = requireView().findViewById(R.id.emptyView)
        emptyView.visibility = View.GONE
    }

    override fun onJoinMeeting(event: IJoinNowEvent) {
        val zoomAction = event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
        val meetingId = ZoomMeetingUtils.toMeetingId(zoomAction.meetingUUID)

        MeetingNavigator.openZoomMeeting(
            requireContext(),
            ZoomMeetingInfoModel(
                event.startTime,
                event.title,
                zoomAction.meetingCode,
                meetingId,
                zoomAction.meetingPassword,
                zoomAction.meetingToken,
                event.endTime,
                event.eventIdentifier,
                event.eventInstanceIdentifier,
                event.isAllDay,
                event.isRepeated
            )
        )
    }

    override fun onJoinRcvMeeting(event: IJoinNowEvent) {
        MeetingNavigator.openRcvMeeting(requireContext(), RcvMeetingInfoModel(event))
    }

    override fun onEventDetailsOpen(eventTitle: String, eventId: String, instanceId: String) {
        EventDetailNavigator.open(this, eventTitle, eventId, instanceId)
    }

    override fun showFieldDialog(field: DialogField) {
        FieldDialogs.show(fragmentManager, field, this)
    }

    override fun onFieldCompleted(field: BaseField) {
        // do nothing
    }

    override fun onFieldAction(field: BaseField) {
        // A field without an id is ignored.
        when (field.fieldId ?: return) {
            FieldId.JOIN_NOW_REPLY_FIELD_ID -> {
                if (field is ReplyField) {
                    actionHandler?.handleReply(field)
                    JoinNowTracker.trackReply(field, parentFragment)
                }
            }
            FieldId.JOIN_NOW_CALL_FIELD_ID -> {
                // Dispatches only when every item has the expected type. A null items list fails
                // the "== true" check and is ignored. An empty list passes, because all() is true
                // on an empty list.
                if (field is ActionsField && field.items?.all { it is JoinNowIxvaLorItem } == true) {
                    actionHandler?.handleCall(field)
                }
            }
            FieldId.JOIN_NOW_IXVALOR_FIELD_ID -> {
                if (field is ActionsField && field.items?.all { it is JoinNowIxvaLorItemModel } == true) {
                    actionHandler?.handleIxvaLor(field)
                }
            }
            FieldId.JOIN_NOW_SEND_MESSAGE_ID -> {
                if (field is ReplyField) {
                    actionHandler?.handleSendMessage(field)
                    JoinNowTracker.trackSend(field, parentFragment)
                }
            }
            else -> Unit
        }
    }

    override fun onEventUpdated(joinNowEvent: IJoinNowEvent) {
        // do nothing
    }

    override fun sendEmail(prefilledEmails: Array<String>, title: String, body: String) {
        EmailComposer.compose(activity, prefilledEmails, title, body, null)
    }

    override fun onJoinMeetingRequested(
        meetingTypeName: String,
        url: String,
        meetingCode: String,
        password: String,
        meetingToken: String
    ) {
        val dialog = requireActivity().let {
            MeetingDialogFactory.create(
                it,
                meetingTypeName,
                url,
                meetingCode,
                password,
                meetingToken
            )
        }
        dialog.bind(CommonProfileInformation.getUserDisplayName(), MeetingDialogOptions())
        // The join source is tracked only when the dialog became active. The label depends on
        // whether the meeting tab hosts this fragment.
        if (dialog.isActive()) {
            MeetingAnalytics.trackJoinSource(
                if (parentFragment is MeetingTabFragment) {
                    "Upcoming events list in meeting tab"
                } else {
                    "Join Now"
                }
            )
        }
        // Kept as a field so the dialog stays referenced after this method returns.
        meetingDialog = dialog
    }

    override fun onIxvaLorModel(model: JoinNowDialModel) {
        // Nothing is dialed when the phone cannot be used.
        if (!AppHelper.canUsePhone(activity)) {
            return
        }
        val meetingType = MeetingType.fromName(model.meetingTypeName)
        // These three meeting types dial through callForMeeting. Every other type is dialed as a
        // plain number.
        val isMeetingType = (meetingType == MeetingType.IXLEVAN_VIDEO_CONFERENCE
                || meetingType == MeetingType.RC_VIDEO_EMBEDDED
                || meetingType == MeetingType.RCC_CALL_ACTION_NAME)
        when {
            isMeetingType -> {
                CallNavigator.callForMeeting(this, model.phoneNumber, model.meetingId)
            }
            else -> {
                CallNavigator.callNumber(this, model.phoneNumber, model.meetingId)
            }
        }
        // The access code is copied only for those meeting types, and only when it is non-empty.
        if (isMeetingType && !model.accessCode.isNullOrEmpty()) {
            actionHandler?.copyAccessCode(model.accessCode)
        }
    }

    override fun startPhoneCall(number: String, accessCode: String) {
        if (AppHelper.canUsePhone(activity)) {
            CallNavigator.callNumber(this, number, accessCode)
        }
    }

    override fun startPhoneDialer(number: String, accessCode: String) {
        CallNavigator.dialNumber(this, number, accessCode)
    }

    override fun startPhoneCallIfPermitted(phoneNumber: String, accessCode: String) {
        if (PhonePermissions.canCall(requireContext(), null)) {
            CallNavigator.dial(this, phoneNumber, accessCode)
        }
    }

    override fun showBottomSheet(models: ArrayList<BottomItemModel>, title: String) {
        BottomSheetFragment.Builder(models)
            .setTitle(title)
            .show(childFragmentManager)
    }

    override fun onBottomSheetItemClick(id: Int, tag: String) {
        val selectedEvent = actionHandler?.event
        when (id) {
            // Id 6 re-selects the event that onMoreActionsClick stored on the action handler.
            // Every other id goes to handleMenuItem, which acts on that same stored event.
            6 -> eventSelector?.select(selectedEvent)
            else -> actionHandler?.handleMenuItem(requireContext(), id)
        }
    }

    override fun openSettings() {
        SettingsNavigator.openSettings(activity)
    }

    override fun onContactsSelected(message: String, emails: List<String>) {
        ContactNavigator.openContacts(requireContext(), message, ArrayList(emails))
    }

    fun refreshPresenter() {
        presenter?.refresh()
    }

    fun handleActionIntent(intent: Intent) {
        actionHandler?.handleAction(requireContext(), intent)
    }

    private fun showNoPermissionEmpty() {
        requireView().findViewById<EmptyView>(R.id.emptyView).apply {
            setImageResource(R.drawable.no_calendar_permission)
            setDescriptionLayout(R.layout.join_now_get_start_empty_description)
            findViewById<TextView>(R.id.learn_more_text)?.apply {
                // "Learn more" is shown only when the build enables Helpshift and the account has
                // the schedule learn-more feature permission. Otherwise it is hidden.
                if (BuildConfig.ENABLE_HELPSHIFT &&
                    MyProfileInformation.isRcFeaturePermissionEnabled(
                        ERcServiceFeaturePermission.SCHEDULE_LEARN_MORE
                    )
                ) {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        openHelpShift()
                    }
                } else {
                    visibility = View.GONE
                }
            }
            findViewById<Button>(R.id.get_start_button)?.apply {
                setOnClickListener {
                    // Permission is checked again at click time, because it may have been granted
                    // in settings since the empty state was shown.
                    if (hasCalendarPermission()) {
                        presenter?.loadData()
                    } else {
                        requestCalendarPermission()
                    }
                    JoinNowTracker.trackGetStarted(parentFragment)
                }
            }
            visibility = View.VISIBLE
        }
    }

    private fun requestCalendarPermission() {
        val permission = Manifest.permission.READ_CALENDAR
        // Read before the request so it can be compared with the value read after. If both are
        // false, the system will no longer show the permission prompt.
        val shouldShowRationaleBefore =
            PermissionHelper.shouldShowRequestPermissionRationale(baseActivity, permission)
        PermissionHelper.requestBuilder(this)
            .permission(permission)
            .onGranted {
                AppSession.instance().clearCache()
                val granted = hasCalendarPermission()
                JoinNowTracker.trackPermissionResult(granted)
            }
            .onRationale {
                val shouldShowRequest =
                    PermissionHelper.shouldShowRequestPermissionRationale(baseActivity, permission)
                // No rationale before nor after the request: the system no longer asks, so open the app settings
                if (!shouldShowRationaleBefore && !shouldShowRequest) {
                    // The result comes back through onActivityResult with this request code, which
                    // reloads the events once the user returns from settings.
                    EmailComposer.openAppSettingsForResult(
                        this,
                        REQUEST_CODE_CHANGE_APP_SETTINGS
                    )
                }
                val granted = hasCalendarPermission()
                JoinNowTracker.trackPermissionResult(granted)
            }
            .start()
    }

    private fun hasCalendarPermission(): Boolean {
        return PermissionHelper.hasPermission(requireContext(), Manifest.permission.READ_CALENDAR)
    }

    private fun refreshEvents() {
        if (hasCalendarPermission()) {
            presenter?.loadData()
        } else {
            // Without permission, the list is hidden and the empty view explains why.
            showNoPermissionEmpty()
            requireView().findViewById<RecyclerView>(R.id.upcomingEventsList).visibility =
                View.GONE
        }
    }

    private fun showNoEventsEmpty() {
        requireView().findViewById<EmptyView>(R.id.emptyView).apply {
            setImageResource(R.drawable.join_now_no_meeting)
            setDescriptionLayout(R.layout.join_now_no_meetings_empty_description)
            visibility = View.VISIBLE
        }
    }

    private fun showNoCalendarEmpty() {
        requireView().findViewById<EmptyView>(R.id.emptyView).apply {
            setImageResource(R.drawable.no_calendar_permission)
            setDescriptionLayout(R.layout.join_now_no_calendar_empty_description)
            findViewById<View>(R.id.select_button).setOnClickListener {
                SettingsNavigator.openCalendarSettings(context)
            }
            visibility = View.VISIBLE
        }
    }

    private fun initHelpers() {
        presenter = JoinNowListPresenter(requireContext(), this)
        eventSelector = JoinNowEventSelector(this)
        actionHandler = JoinActionPresenter(this)
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.upcomingEventsList)
        // The wrapper adds section headers taken from dataSource around the event rows. The
        // decoration draws them from the same wrapper.
        val modelAdapter = HeaderSectionAdapter(adapter, dataSource)
        val decoration = SectionDecoration(modelAdapter)
        recyclerView.layoutManager = WrapLinearLayoutManager(activity)
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.adapter = modelAdapter
        recyclerView.addItemDecoration(decoration)
    }

    private fun scrollToPositionWithOffset(position: Int, offset: Int) {
        // Positions past the inner adapter's count are logged and dropped. A position equal to the
        // count is let through.
        if (position > adapter.itemCount) {
            Logger.e(
                TAG,
                "scrollToPositionWithOffset position:$position" +
                    "is out of range:" +
                    adapter.itemCount
            )
            return
        }
        (requireView().findViewById<RecyclerView>(R.id.upcomingEventsList)
            .layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
    }

    private fun openHelpShift() {
        // The delegate is looked up in this order: parent fragment first, then the activity, then
        // this fragment, whose openSettings opens the app settings.
        val delegate = when {
            parentFragment is IHelpShiftActionDelegate -> {
                parentFragment as? IHelpShiftActionDelegate
            }
            activity is IHelpShiftActionDelegate -> {
                activity as? IHelpShiftActionDelegate
            }
            else -> this
        }
        delegate?.openSettings()
    }

    private fun showJoinNotAllowedToast() {
        Toast.makeText(
            requireContext(),
            R.string.meeting_can_not_joined,
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        private const val TAG = "JoinNowListFragment"
        /**
         * Matched in onActivityResult to reload events after returning from the app settings.
         */
        private const val REQUEST_CODE_CHANGE_APP_SETTINGS = 101

        fun createFragment(): JoinNowListFragment {
            return JoinNowListFragment()
        }
    }
}
