/*
 * Shows the user's upcoming calendar events in a list with sticky headers and turns taps on them
 * into join, dial-in, reply, message and detail actions. initHelpers obtains a JoinNowViewModel
 * that loads events and publishes three things: the event model, a scroll target and whether a
 * calendar source is selected. The fragment observes these and feeds JoinNowEventAdapter and
 * JoinNowSectionAdapter, which StickyHeadersWrapperAdapter combines. Detail clicks go to
 * MeetingInfoActionPresenter, and other actions go to JoinNowActionPresenter, which calls back
 * through the JoinNowActionView methods to open dialogs, bottom sheets and phone prompts. Without
 * calendar read permission the list is hidden and a permission empty state is shown. A date-change
 * broadcast, a resume and a return from app settings reload the events.
 */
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.EJoinNowEventStatus
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowViewModel
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.attofficeathand.android.BuildConfig
import com.selvedex.foundation.app.AppUtil
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowActionPresenter
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowCallItemModel
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowIxvaLorItemModel
import com.selvedex.video.meeting.common.api.JoinNowDialModel
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowIxvaLorCallback
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowAnalytics
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.ZoomMeetingInfoModel
import app.joinnow.getAllEventsWithoutFreeTime
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingUtil
import app.phone.module.PhoneModule
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActionItemUtil
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingJoinAction
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.component.premeeting.associate.PrivaLinStatusView
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.component.premeeting.page.HomeMeetingsPageFragment
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.base.field.OptionsField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration

/**
 * Lists upcoming calendar events. It routes join, dial-in, reply and message actions to
 * JoinNowActionPresenter, and shows an empty state when there is no permission, no calendar or no
 * events.
 */
class JoinNowListFragment : AbstractBaseFragment(), IHelpShiftActionDelegate, JoinNowIxvaLorCallback,
    JoinNowActionView, JoinNowEventAdapter.JoinNowItemClickListener, PrivaLinStatusView.OnPrivaLinClickListener,
    FieldDialogCallback, SelectionListener {
    /**
     * Null until initHelpers runs and again after onDestroy. Every call uses ?., so calls outside
     * that window quietly do nothing, including the first load if refreshEvents ran too early.
     */
    private var presenter: JoinNowViewModel? = null
    /**
     * Receives detail clicks from the item callbacks and from the bottom-sheet selection in
     * onItemSelected.
     */
    private var eventSelector: MeetingInfoActionPresenter? = null
    /**
     * Keeps the currently selected event through setEvent. Callers store the event before
     * openConversation, connectTeam or a more-actions call, and onItemSelected reads it back with
     * getJoinNowEvent.
     */
    private var actionHandler: JoinNowActionPresenter? = null
    /**
     * Holds the last launcher built by showJoinNowDialog. It is only assigned after joinMeeting
     * has already been called on it.
     */
    private var meetingDialog: MeetingActions? = null
    /**
     * Holds the flat event rows. Its itemCount decides the no-events state and bounds
     * scrollToPositionWithOffset.
     */
    private val adapter = JoinNowEventAdapter(this, this)
    /**
     * Supplies the section header data. onViewModelUpdated gives it the same model as adapter so
     * headers line up with rows.
     */
    private val dataSource = JoinNowSectionAdapter()
    /**
     * Lazy, so one receiver instance is created and that same object is registered in onCreate and
     * unregistered in onDestroy. It reacts only to ACTION_DATE_CHANGED and reloads events so the
     * day grouping follows the calendar date.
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
        // Registered on the activity, so the receiver lives from onCreate to onDestroy of the
        // fragment instance, not just its view.
        requireActivity().registerReceiver(dateChangedReceiver, IntentFilter(Intent.ACTION_DATE_CHANGED))
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.join_now_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before refreshEvents calls loadAllEvents. The list must be set
        // up so the observers' first update finds an attached adapter.
        initHelpers()
        setupRecyclerView()
        refreshEvents()
    }

    override fun onResume() {
        super.onResume()
        // Periodic status updates run only while resumed; onPause stops them, so the two calls
        // must stay paired.
        presenter?.startUpdateEventsStatus()
        JoinNowAnalytics.logMeetingsPageViewed(parentFragment)
        // Without permission no reload is attempted, and the empty state set by refreshEvents
        // stays as it is.
        if (hasCalendarPermission()) {
            presenter?.reloadAllEventsIfNeeded()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.stopUpdateEventsStatus()
    }

    override fun onDestroy() {
        presenter = null
        requireActivity().unregisterReceiver(dateChangedReceiver)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the settings screen opened in requestCalendarPermission re-checks
        // permission. Events load if it was granted; otherwise the permission empty state is
        // rebuilt.
        if (requestCode == REQUEST_CODE_CHANGE_APP_SETTINGS) {
            refreshEvents()
        }
    }

    override fun onEventDetailClick(event: IJoinNowEvent) {
        eventSelector?.handleItemDetailClick(event)
    }

    override fun onEventJoinClick(joinNowEvent: IJoinNowEvent) {
        eventSelector?.handleItemDetailClick(joinNowEvent)
    }

    override fun onMessageClicked(event: IJoinNowEvent) {
        actionHandler?.setEvent(event)
        actionHandler?.openConversation(requireContext())
    }

    override fun onConnectClicked(event: IJoinNowEvent) {
        actionHandler?.setEvent(event)
        actionHandler?.connectTeam(requireContext())
    }

    override fun onTipClicked(tipView: View) = Unit

    override fun onJoinIntentLaunched(actionIntent: Intent, status: EJoinNowEventStatus) {
        // Any status other than IDLE lets the presenter run the intent. IDLE only shows a toast
        // and logs the tap as not performed, noting whether it was a join-now call intent.
        if (status != EJoinNowEventStatus.IDLE) {
            actionHandler?.handleAction(requireContext(), actionIntent)
        } else {
            showJoinNotAllowedToast()
            val isJoinNowEvent = (actionIntent.action == "ACTION_JOIN_NOW_CALL")
            JoinNowAnalytics.logUpcomingEventActionTapped(false, isJoinNowEvent)
        }
    }

    override fun onEventSelectionChanged(actionsTypeList: ArrayList<Int>, event: IJoinNowEvent) {
        if (event == null) {
            Logger.e(TAG, "The join now event is null")
            return
        }
        // The event is stored before the sheet is shown because the user's later choice arrives in
        // onItemSelected, which has only an id and reads the event back from actionHandler.
        actionHandler?.setEvent(event)
        // The triple is destructured into ids, title and tag and shown as a non-webinar sheet. A
        // null result shows nothing.
        presenter?.getMoreActions(actionsTypeList, event)?.let { (ids, title, tag) -> updateIxvaLorOptions(ids, title, tag, false) }
    }

    private fun onViewModelUpdated(model: IJoinNowViewModel?) {
        // A null model clears both adapters and hides the list. A non-null model fills them and
        // shows the list. Both paths then notify the attached adapter and pick the empty state.
        if (model == null) {
            adapter.setEvents(emptyList())
            dataSource.setViewModel(null)
            requireView().findViewById<RecyclerView>(R.id.upcomingEventsList).visibility =
                View.GONE
        } else {
            // Free-time entries are filtered out here, so a model holding only two free-time
            // blocks yields 0 rows and falls into the no-events state below.
            adapter.setEvents(model.getAllEventsWithoutFreeTime())
            dataSource.setViewModel(model)
            requireView().findViewById<RecyclerView>(R.id.upcomingEventsList).visibility =
                View.VISIBLE
        }
        // The RecyclerView's adapter is the StickyHeadersWrapperAdapter set in setupRecyclerView,
        // so one notify refreshes rows and headers together.
        requireView().findViewById<RecyclerView>(R.id.upcomingEventsList).adapter?.notifyDataSetChanged()
        // Checked against the row count after setEvents, not the model, so the no-events view
        // follows what the list actually shows.
        if (adapter.itemCount == 0) onEmptyTypeChanged(JoinNowEmptyType.TYPE_NO_EVENTS) else hideEmptyView()
    }

    private fun onScrollToEvent(position: Int, immediate: Boolean) {
        // An immediate scroll puts the row at the very top. Otherwise the row is placed
        // join_now_date_height pixels lower; if that dimension is 40px, row 5 lands 40px below the
        // top edge.
        val offset = if (immediate) {
            0
        } else {
            resources.getDimensionPixelOffset(R.dimen.join_now_date_height)
        }
        scrollToPositionWithOffset(position, offset)
    }

    private fun onEmptyTypeChanged(listEmptyType: JoinNowEmptyType) {
        // Types not listed leave the current empty view unchanged.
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

    private fun hideEmptyView() {
        val emptyView: EmptyView = requireView().findViewById(R.id.emptyView)
        emptyView.visibility = View.GONE
    }

    override fun onJoinMeetingEmbedded(event: IJoinNowEvent) {
        // All Zoom detail fields come from the event's ACTION_JOIN action plus the event's own
        // times, ids and flags. The meeting id is decoded from the action's UUID rather than read
        // directly.
        val zoomAction = event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
        val meetingId = ZoomMeetingUtil.decodeMeetingUniqueId(zoomAction.meetingUUID)

        MeetingNavigator.openZoomMeetingDetail(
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
                event.isAllDay(),
                event.isRepeated,
                event.calendarProvider,
                event.isRepeated
            )
        )
    }

    override fun onJoinVideoEmbedded(event: IJoinNowEvent) {
        MeetingNavigator.openMeetingDetail(requireContext(), RcvMeetingInfoModel(event))
    }

    override fun onOpenMeetingInfo(
        eventTitle: String,
        eventId: String,
        instanceId: String,
        calendarProvider: ECalendarProviderId,
        startTime: Long
    ) {
        JoinNowUtil.openEventDetailForResult(this, eventTitle, eventId, instanceId, calendarProvider, startTime)
    }

    /**
     * Shown in the parent's fragment manager with this fragment as callback, so the result comes
     * back through onConfirmed or onCancelled.
     */
    override fun showIxvaLorField(field: FieldItem) {
        DialogFragmentLauncher.show(parentFragmentManager, field, this)
    }

    override fun onCancelled(field: AbstractField) {
        // do nothing
    }

    override fun onConfirmed(field: AbstractField) {
        // A field without an id is ignored. List fields are forwarded only when every item has the
        // expected model type, and that check is what justifies the unchecked cast. A null items
        // list fails the == true test, but an empty list passes all and is forwarded.
        when (field.id ?: return) {
            FieldId.JOIN_NOW_REPLY_FIELD_ID -> {
                if (field is OptionsField) {
                    actionHandler?.sendReplyEmails(field)
                    JoinNowAnalytics.logReplyWithMessageTapped(field, trackingSource)
                }
            }
            FieldId.JOIN_NOW_CALL_FIELD_ID -> {
                if (field is ListField<*> && field.items?.all { it is JoinNowCallItemModel } == true) {
                    actionHandler?.onCallItemClicked(field as ListField<JoinNowCallItemModel>)
                }
            }
            FieldId.JOIN_NOW_IXVALOR_FIELD_ID -> {
                if (field is ListField<*> && field.items?.all { it is JoinNowIxvaLorItemModel } == true) {
                    actionHandler?.onIxvaLorItemClicked(field as ListField<JoinNowIxvaLorItemModel>)
                }
            }
            FieldId.JOIN_NOW_SEND_MESSAGE_ID -> {
                if (field is OptionsField) {
                    actionHandler?.sendEmailTo(field)
                    JoinNowAnalytics.logReplyWithActionSheetTapped(field, trackingSource)
                }
            }
            else -> Unit
        }
    }

    fun onEventUpdated(joinNowEvent: IJoinNowEvent) {
        // do nothing
    }

    override fun showAccessCodes(prefilledEmails: Array<String>, title: String, body: String) {
        IntentUtils.sendEmail(activity, prefilledEmails, title, body, null)
    }

    override fun showJoinNowDialog(
        meetingTypeName: String,
        url: String,
        meetingCode: String,
        password: String,
        meetingToken: String
    ) {
        // The launcher is built from the link data. The next line joins at once under the user's
        // display name with default MeetingOptions.
        val dialog = requireActivity().let {
            MeetingLauncher.createFromLink(
                it,
                meetingTypeName,
                url,
                meetingCode,
                password,
                meetingToken
            )
        }
        dialog.joinMeeting(CommonProfileInformation.getUserDisplayName(), MeetingOptions())
        // The join source is tracked only for a native join. The label depends on whether the
        // meeting tab hosts this fragment.
        if (dialog.supportsNativeJoin()) {
            // Only a launcher that reports native-join support is tracked, with a flag telling
            // whether it is a MeetingJoinAction.
            MeetingAnalytics.trackVideoMeetingStarted(trackingSource, dialog is MeetingJoinAction)
        }
        meetingDialog = dialog
    }

    override fun showJoinNowIxvaLor(model: JoinNowDialModel, meetingUrl: String) {
        // If checkAppPermissions returns false the method stops here, so neither the phone dialog
        // nor the history update below happens.
        if (!AppUtil.checkAppPermissions(requireContext())) {
            return
        }
        val meetingType = VideoServiceType.fromDisplayName(model.meetingTypeName)
        // Exactly these three service types open the share dialog. Every other type, including one
        // fromDisplayName cannot map, gets the permission alert with the same phone number and
        // meeting id.
        val isMeetingType = (meetingType == VideoServiceType.IXLEVAN_VIDEO_CONFERENCE
                || meetingType == VideoServiceType.RC_VIDEO_EMBEDDED
                || meetingType == VideoServiceType.RCC_CALL_ACTION_NAME)
        when {
            isMeetingType -> {
                PhoneModule.getPhoneConfig()?.openShareDialog(this, model.phoneNumber, model.meetingId)
            }
            else -> {
                PhoneModule.getPhoneConfig()?.showPermissionAlert(requireActivity(), model.phoneNumber, model.meetingId)
            }
        }
        // The access code and URL are saved to history only for those three types and only when
        // the code is non-empty.
        if (isMeetingType && !model.accessCode.isNullOrEmpty()) {
            actionHandler?.updateMeetingIdHistory(model.accessCode, meetingUrl)
        }
    }

    override fun showPhoneNumber(number: String, accessCode: String) {
        if (AppUtil.checkAppPermissions(requireContext())) {
            PhoneModule.getPhoneConfig()?.showDialog(this, number, accessCode)
        }
    }

    override fun onIxvaLorInfoClicked(number: String, accessCode: String) {
        PhoneModule.getPhoneConfig()?.showError(this, number, accessCode)
    }

    override fun showErrorMessage(phoneNumber: String, accessCode: String) {
        if (AppUtil.checkAppPermissions(requireContext())) {
            PhoneModule.getPhoneConfig()?.showPermissionAlert(requireActivity(), phoneNumber, accessCode)
        }
    }

    override fun updateIxvaLorOptions(items: ArrayList<Int>, title: String, tag: String, isWebinar: Boolean) {
        // Builds sheet rows from the action ids and shows the sheet in the child fragment manager.
        // The picked id comes back with the same tag through onItemSelected.
        RcBottomSheetFragment.Builder(MeetingActionItemUtil.createActionItems(requireContext(), items, isWebinar))
            .setTitle(title)
            .setTag(tag)
            .show(childFragmentManager)
    }

    override fun onItemSelected(id: Int, tag: String) {
        // Reads the event stored by onEventSelectionChanged. One id goes to the detail handler
        // with that event, and every other id is passed to handleMoreActions with only the
        // context.
        val selectedEvent = actionHandler?.getJoinNowEvent()
        when (id) {
            6 -> eventSelector?.handleItemDetailClick(selectedEvent)
            else -> actionHandler?.handleMoreActions(requireContext(), id)
        }
    }

    override fun openSettings() {
        IntentUtils.openAppSettings(activity)
    }

    override fun showIxvaLorNumbers(message: String, emails: List<String>) {
        MeetingUtil.openNewMessageConversation(requireContext(), message, ArrayList(emails))
    }

    /**
     * Reloads through the view model without checking calendar permission, unlike onDateChanged,
     * which goes through refreshEvents and its permission branch.
     */
    fun refreshPresenter() {
        presenter?.refreshAllEvents()
    }

    fun onDateChanged() {
        refreshEvents()
    }

    fun scrollToTop() {
        scrollToPositionWithOffset(0, 0)
    }

    /**
     * Hands an outside intent straight to the presenter, with no IDLE status check as in
     * onJoinIntentLaunched.
     */
    fun handleActionIntent(intent: Intent) {
        actionHandler?.handleAction(requireContext(), intent)
    }

    private fun showNoPermissionEmpty() {
        // Builds the no-permission state on the shared EmptyView by swapping its image and
        // description layout and then wiring the inflated description's views.
        requireView().findViewById<EmptyView>(R.id.emptyView).apply {
            setImageResource(R.drawable.no_calendar_permission)
            setDescriptionLayout(R.layout.join_now_get_start_empty_description)
            findViewById<TextView>(R.id.learn_more_text)?.apply {
                // The learn-more link appears only when the build flag and the SCHEDULE_LEARN_MORE
                // feature permission are both on. Otherwise it is hidden, so a reused view never
                // keeps a stale listener visible.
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
                    // Permission may have been granted elsewhere since this view was shown, so the
                    // button loads events directly in that case and asks only when still missing.
                    if (hasCalendarPermission()) {
                        presenter?.loadAllEvents()
                    } else {
                        requestCalendarPermission()
                    }
                }
            }
            visibility = View.VISIBLE
        }
    }

    private fun requestCalendarPermission() {
        val permission = Manifest.permission.READ_CALENDAR
        // Captured before the request so the denial handler can compare the rationale state before
        // and after the prompt.
        val shouldShowRationaleBefore =
            shouldShowRequestPermissionRationale(permission)
        PermissionChecker.with(this)
            .permission(permission)
            .onGranted {
                // Granted: events reload and analytics logs the permission as re-read, not an
                // assumed true.
                presenter?.refreshAllEvents()
                val granted = hasCalendarPermission()
                JoinNowAnalytics.logCalendarPermissionClicked(granted)
            }
            .onDenied {
                val shouldShowRequest =
                    shouldShowRequestPermissionRationale(permission)
                // No rationale before nor after the request: the system no longer asks, so open the app settings
                if (!shouldShowRationaleBefore && !shouldShowRequest) {
                    // Opened for result with REQUEST_CODE_CHANGE_APP_SETTINGS so onActivityResult
                    // refreshes the list on return.
                    IntentUtils.openAppSettingsForResult(
                        activity,
                        REQUEST_CODE_CHANGE_APP_SETTINGS
                    )
                }
                val granted = hasCalendarPermission()
                JoinNowAnalytics.logCalendarPermissionClicked(granted)
            }
            .start()
    }

    private fun hasCalendarPermission(): Boolean {
        return PermissionChecker.hasPermission(requireContext(), Manifest.permission.READ_CALENDAR)
    }

    private fun refreshEvents() {
        // With permission the view model loads and its observers decide what shows. Without it the
        // list is hidden and the permission empty state shown, and the view model is not touched.
        if (hasCalendarPermission()) {
            presenter?.loadAllEvents()
        } else {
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
            // The select button opens the contacts and calendars settings, where a calendar source
            // can be chosen.
            findViewById<View>(R.id.select_button).setOnClickListener {
                SettingsNavigator.openContactsAndCalendars(context)
            }
            visibility = View.VISIBLE
        }
    }

    private fun initHelpers() {
        // Scoped to this fragment, so the view model outlives view recreation. The observers use
        // viewLifecycleOwner, so they detach with the view and are added fresh on the next
        // onViewCreated without piling up.
        presenter = ViewModelProvider(this).get(JoinNowViewModel::class.java).also {
            it.joinNowViewModel.observe(viewLifecycleOwner) { model -> onViewModelUpdated(model) }
            it.eventPositionData.observe(viewLifecycleOwner) { (position, immediate) -> onScrollToEvent(position, immediate) }
            // Only a false value acts, switching to the no-calendar state. A true value leaves the
            // empty state to the model observer.
            it.hasCalendarSourceSelected.observe(viewLifecycleOwner) { selected ->
                if (!selected) onEmptyTypeChanged(JoinNowEmptyType.TYPE_NO_CALENDAR)
            }
        }
        eventSelector = MeetingInfoActionPresenter(this)
        actionHandler = JoinNowActionPresenter(this)
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.upcomingEventsList)
        // The wrapper merges event rows with section headers, and the decoration reads the same
        // wrapper to draw the sticky header.
        val modelAdapter = StickyHeadersWrapperAdapter(adapter, dataSource)
        val decoration = StickyHeaderDecoration(modelAdapter)
        recyclerView.layoutManager = WrapLinearLayoutManager(activity)
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.adapter = modelAdapter
        recyclerView.addItemDecoration(decoration)
    }

    private fun scrollToPositionWithOffset(position: Int, offset: Int) {
        // Out-of-range positions are logged and dropped; with 10 rows, a request for position 12
        // does nothing.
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
        // Uses the first implementer found: the parent fragment, then the activity. If neither
        // implements it, this fragment's own openSettings opens the app settings.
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

    private val trackingSource: String
        get() = if (parentFragment is HomeMeetingsPageFragment) "Upcoming events list in meeting tab" else "Join Now"

    companion object {
        private const val TAG = "JoinNowListFragment"
        /**
         * Matched in onActivityResult to refresh after returning from the app settings screen.
         */
        private const val REQUEST_CODE_CHANGE_APP_SETTINGS = 101

        /**
         * Returns a new instance with no arguments. All setup happens later in the lifecycle
         * methods.
         */
        fun createFragment(): JoinNowListFragment {
            return JoinNowListFragment()
        }
    }
}
