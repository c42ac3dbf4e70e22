/*
 * Shows one scheduled meeting's details and turns the user's taps into join, invite, dial-in,
 * reply and delete actions. The RcvMeetingInfoModel comes from the launching intent.
 * MeetingDetailPresenter is built from it and drives this activity through the MeetingDetailView
 * callbacks. JoinNowActionPresenter holds the event handed over in showEvent and serves the join,
 * dial-in and reply paths. Bottom sheet picks come back through onItemSelected, keyed by tag, and
 * dialog results come back through onConfirmed, keyed by FieldId. The room join path runs from the
 * Bluetooth request, through onActivityResult, to the location permission check and then room
 * selection.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.base.field.OptionsField
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActionItemUtil
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.common.api.JoinNowDialModel
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowActionPresenter
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowAnalytics
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowCallItemModel
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowIxvaLorCallback
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowIxvaLorItemModel
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees.AttendeesFragment
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.meetinginfo.MeetingInfoFragment
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RepeatOption
import com.selvedex.video.meeting.webinar.WebinarManager
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.video.roomcontroller.select.JoinMeetingInfo

import app.binding.EventDetailBinding
import app.logging.InMeetingLogger
import app.meeting.BannerPriorities
import meetingbanner.MeetingAldaNix
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingUtil
import app.phone.module.PhoneModule

/**
 * Activity to show the details of a scheduled meeting, including its description,
 * attendees and the actions to join, invite people or delete it.
 */
class MeetingDetailActivity :
    AbstractBaseActivity(),
    SelectionListener,
    MeetingDetailView,
    FieldDialogCallback,
    JoinNowIxvaLorCallback {

    /**
     * The launching intent must carry a parcelable RcvMeetingInfoModel under
     * MEETING_INFO_MODEL_KEY, because initPresenters reads it from there.
     */
    companion object {
        const val MEETING_INFO_MODEL_KEY = "meeting_info_model_data"

        /**
         * onActivityResult matches this code to tell the Bluetooth enable request apart from other
         * results.
         */
        private const val REQUEST_CODE_ENABLE_BLUETOOTH = 20001
        /**
         * Passed to AttendeesFragment.newInstance in setupAttendeesFragment.
         */
        private const val PARTICIPANT_LIST_LIMIT = 5
        private const val TAG = "MeetingDetailActivity"
    }

    /**
     * Stays null until onCreate binds the inflated layout, so every view getter below goes through
     * a safe call.
     */
    private var binding: EventDetailBinding? = null

    private lateinit var meetingInfoModel: RcvMeetingInfoModel
    private lateinit var meetingDetailPresenter: MeetingDetailPresenter
    private lateinit var joinActionPresenter: JoinNowActionPresenter
    private lateinit var meetingInfoFragment: MeetingInfoFragment

    /**
     * Each getter reads binding when it is called, so it returns null before binding is set. The
     * property names differ from the binding ids: linkTeamView is the delete text view, and its
     * click runs handleDeleteAction.
     */
    private val joinButton: TextView?
        get() = binding?.eventDetailTextView

    private val invitePeopleView: TextView?
        get() = binding?.meetingOptionsTextView

    private val optionsLayout: LinearLayout?
        get() = binding?.deleteLayout

    private val linkTeamView: TextView?
        get() = binding?.deleteTextView

    private val descriptionContainer: ConstraintLayout?
        get() = binding?.descriptionLayout

    private val descriptionView: TextView?
        get() = binding?.descriptionTextView

    /**
     * The order matters: initPresenters has to set meetingInfoModel and both presenters before the
     * fragment and listener setup steps read those lateinit properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_detail_activity)
        // Binds to the content view that setContentView has just inflated, so the layout must
        // contain the views EventDetailBinding expects.
        binding = EventDetailBinding.bind(this.contentView)

        setupBanner()
        initPresenters()
        setupMeetingInfoFragment()
        setupJoinClickListener()
        setupAttendeesFragment()
        setupClickListeners()
    }

    /**
     * The presenter is released before super.onDestroy, while the activity is still a valid view
     * for it.
     */
    override fun onDestroy() {
        meetingDetailPresenter.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on creation, so the meeting data is loaded again each time
        // the screen comes back to the foreground.
        meetingDetailPresenter.loadMeetingData()
    }

    /**
     * Picks a path from the join action's original URL: an empty URL only logs, a webinar link
     * opens the link, and any other URL joins through the presenter. The analytics event fires in
     * all three cases.
     */
    override fun onLoadMore() {
        val action = joinActionPresenter.getJoinNowEvent()?.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
        // orEmpty turns both a missing event and a missing action URL into an empty string, so
        // both end in the warning branch.
        val meetingUrl = action?.originalMeetingURL.orEmpty()

        if (meetingUrl.isEmpty()) {
            Logger.w(TAG, "Meeting url is empty")
        } else if (WebinarManager.isWebinarLink(meetingUrl)) {
            meetingDetailPresenter.openMeetingLink(this, meetingUrl)
        } else {
            this.meetingDetailPresenter.joinMeeting(this)
        }
        MeetingAnalytics.trackVideoMeetingStarted(
            "Meeting details screen",
            true,
            WebinarManager.isWebinarLink(meetingUrl)
        )
    }

    /**
     * Returns early when the app permission check fails. Otherwise a call-type meeting opens the
     * share dialog on the info fragment, and any other type shows the permission alert on the
     * activity.
     */
    override fun showJoinNowIxvaLor(model: JoinNowDialModel, meetingUrl: String) {
        if (!AppUtil.checkAppPermissions(this)) {
            return
        }

        // The meeting type is found by mapping the display name back to a VideoServiceType and
        // comparing it with the call action type.
        val isCall = (VideoServiceType.fromDisplayName(model.meetingTypeName) == VideoServiceType.RCC_CALL_ACTION_NAME)
        if (isCall) {
            PhoneModule.getPhoneConfig()?.openShareDialog(
                meetingInfoFragment,
                model.getPhoneNumber(),
                model.getAccessCodePostfix()
            )
        } else {
            PhoneModule.getPhoneConfig()?.showPermissionAlert(
                this,
                model.getPhoneNumber(),
                model.getAccessCodePostfix()
            )
        }
        // The meeting ID history gets an entry only for call-type meetings that have a non-empty
        // access code.
        if (isCall && !model.accessCode.isNullOrEmpty()) {
            joinActionPresenter.updateMeetingIdHistory(model.accessCode, meetingUrl)
        }
    }

    override fun showJoinNowDialog(
        meetingTypeName: String,
        url: String,
        meetingCode: String,
        password: String,
        meetingToken: String
    ) {
        // Builds a launcher from the link's parts, then joins as the current profile's display
        // name with default MeetingOptions.
        val actions = MeetingLauncher.createFromLink(
            this,
            meetingTypeName,
            url,
            meetingCode,
            password,
            meetingToken
        )
        val myName = CommonProfileInformation.getUserDisplayName()
        actions.joinMeeting(
            myName,
            MeetingOptions()
        )
    }

    /**
     * The stored event is what getJoinNowEvent returns later. Before this runs,
     * handleLinkTeamAction, handleMoreAction and joinRoomMeeting find null and do nothing.
     */
    override fun showEvent(event: IJoinNowEvent?, shouldShowJoinButton: Boolean) {
        joinActionPresenter.setEvent(event)
        meetingInfoFragment.setJoinButtonVisible(shouldShowJoinButton)
    }

    override fun setJoinEnabled(enable: Boolean) {
        // The meeting options view shows only while joining is enabled.
        invitePeopleView?.visibility = if (enable) View.VISIBLE else View.GONE
        // The options row is shown for DEVICE events only while joining is enabled. For
        // IXLEVAN events it is always shown, whatever the value of enable. Any other provider
        // hides it.
        optionsLayout?.visibility = if (enable && meetingInfoModel.providerId == ECalendarProviderId.DEVICE) {
            View.VISIBLE
        } else if (meetingInfoModel.providerId == ECalendarProviderId.IXLEVAN) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // This only ever hides the join button for IXLEVAN events. Nothing here makes it
        // visible again when enable is true.
        if (meetingInfoModel.providerId == ECalendarProviderId.IXLEVAN) {
            joinButton?.visibility = View.GONE
        }
    }

    /**
     * Despite its name, this shows the delete confirmation. Deletion then runs only after
     * WRITE_CALENDAR is granted. hideJoinProgress deletes without asking for that permission.
     */
    override fun showJoinButton() {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete_meeting)
            .setMessage(R.string.delete_meeting_message)
            .setPositiveButton(R.string.delete) { _, _ ->
                requestCalendarPermission { meetingDetailPresenter.deleteEvent(this) }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun hideJoinProgress() {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete_meeting)
            .setMessage(R.string.delete_meeting_message)
            .setPositiveButton(R.string.delete) { _, _ ->
                meetingDetailPresenter.deleteEvent(this)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Hands the recipients, subject and body to IntentUtils.sendEmail. The last argument is passed
     * as null.
     */
    override fun showAccessCodes(prefilledEmails: Array<String>, title: String, body: String) {
        IntentUtils.sendEmail(this, prefilledEmails, title, body, null)
    }

    override fun showMessage(description: String) {
        // isBlank treats whitespace-only text as empty, so "   " hides the description container
        // too.
        if (description.isBlank()) {
            descriptionContainer?.visibility = View.GONE
        } else {
            descriptionContainer?.apply {
                visibility = View.VISIBLE
                descriptionView?.text = description
                // The listener is set again on each call, so it opens the meeting note with the
                // description from the latest call.
                setOnClickListener {
                    val model = meetingInfoModel
                    MeetingNavigator.openMeetingNote(
                        this@MeetingDetailActivity,
                        model.eventId,
                        model.eventInstanceId,
                        model.meetingStartTime,
                        description,
                        model.providerId
                    )
                }
            }
        }
    }

    /**
     * true starts the location permission flow and the room join. false first asks for Bluetooth
     * to be turned on. Once the user accepts, onActivityResult starts that same location flow.
     */
    override fun setLoading(loading: Boolean) {
        Logger.i(TAG, "isEnable = $loading")
        if (loading) {
            checkLocationPermissionThenJoin()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionChecker.from(this)
                .permissions(AppPermissions.BLUETOOTH_CONNECT)
                .onGranted { this.requestBluetoothEnable() }
                .check()
        } else {
            requestBluetoothEnable()
        }
    }

    override fun showIxvaLorNumbers(message: String, emails: List<String>) {
        // The emails are copied into an ArrayList because openNewMessageConversation takes that
        // type.
        MeetingUtil.openNewMessageConversation(this, message, ArrayList(emails))
    }

    override fun showIxvaLorField(field: FieldItem) {
        supportFragmentManager.apply {
            // Passes meetingInfoFragment as the third argument. setField passes null there
            // instead.
            DialogFragmentLauncher.show(this, field, meetingInfoFragment)
        }
    }

    override fun setSendEnabled(isVideo: Boolean) {
        // Picks the toast text: true shows the webinar URL message, false the meeting URL message.
        val messageRscId = if (isVideo) {
            R.string.webinar_url_copied
        } else {
            R.string.meeting_url_copied
        }
        ToastUtils.showToastShort(
            this,
            messageRscId
        )
    }

    override fun setField(field: FieldItem?) {
        supportFragmentManager.apply {
            DialogFragmentLauncher.show(this, field, null)
        }
    }

    override fun onIxvaLorInfoClicked(phoneNumber: String, accessCode: String) {
        // The phone config's showError runs only when MeetingUtil.checkMeetingAllowed passes.
        if (MeetingUtil.checkMeetingAllowed(this, null)) {
            PhoneModule.getPhoneConfig()?.showError(meetingInfoFragment, phoneNumber, accessCode)
        }
    }

    override fun showPhoneNumber(number: String, accessCode: String) {
        PhoneModule.getPhoneConfig()?.showDialog(meetingInfoFragment, number, accessCode)
    }

    /**
     * Shows an alert that the network is unstable and the request cannot be processed, with only
     * an OK button.
     */
    override fun showJoinProgress() {
        AlertDialog.Builder(this)
            .setTitle(R.string.network_not_stable)
            .setPositiveButton(R.string.ok, null)
            .setMessage(R.string.cannot_processing_your_request)
            .create()
            .show()
    }

    /**
     * Opens the meeting options screen with the full model, but only after the app permission
     * check passes.
     */
    override fun onJoinClicked() {
        if (!AppUtil.checkAppPermissions(this)) {
            return
        }
        MeetingNavigator.openMeetingOptions(this, meetingInfoModel)
    }

    override fun onRefresh() {
        // Asks the presenter for the more-actions list, which comes back through showBottomSheet
        // or updateIxvaLorOptions.
        meetingDetailPresenter.showMoreActions(this)
    }

    override fun onConfirmed(field: AbstractField?) {
        // A null field gives a null id, which falls to the else branch and logs "Unknown id null".
        val id: FieldId? = field?.id
        when (id) {
            FieldId.JOIN_NOW_REPLY_FIELD_ID -> {
                // Reply fields are handled only when they are OptionsField. Any other type with
                // this id is ignored without a log.
                if (field is OptionsField) {
                    joinActionPresenter.sendReplyEmails(field)
                }
            }

            FieldId.JOIN_NOW_SEND_MESSAGE_ID -> {
                if (field is OptionsField) {
                    joinActionPresenter.sendEmailTo(field)
                    JoinNowAnalytics.logMeetingDetailsReplyTapped(field)
                }
            }

            FieldId.JOIN_NOW_IXVALOR_FIELD_ID -> {
                // The dial-in handler runs only when every item is a JoinNowIxvaLorItemModel. A
                // null item list fails the `== true` check and is ignored. An empty list passes,
                // because all() on an empty list is true.
                if (field is ListField<*> && field.items?.all { it is JoinNowIxvaLorItemModel } == true) {
                    joinActionPresenter.onIxvaLorItemClicked(field as ListField<JoinNowIxvaLorItemModel>)
                }
            }

            // Follows the dial-in branch above: each item must be a JoinNowCallItemModel before
            // the unchecked cast. A null list is skipped, while an empty one passes.
            FieldId.JOIN_NOW_CALL_FIELD_ID -> {
                if (field is ListField<*> && field.items?.all { it is JoinNowCallItemModel } == true) {
                    joinActionPresenter.onCallItemClicked(field as ListField<JoinNowCallItemModel>)
                }
            }

            FieldId.DELETE_REPEAT_MEETING_FIELD_ID -> {
                // Deleting a repeating meeting goes on in handleRepeatMeetingChoice, which checks
                // the field type itself.
                handleRepeatMeetingChoice(field)
            }

            else -> {
                Logger.e(TAG, "Unknown id ${field?.id}")
            }
        }
    }

    private fun setupBanner() {
        // The five priorities are joined with bitwise or into one mask, so the controller accepts
        // banners of all these kinds.
        setBannerController(
            BannerController(
                BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
                    BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY or
                    BannerPriorities.MEETING_BANNER_PRIORITY or
                    MeetingAldaNix.ACTIVE_MEETING_BANNER_PRIORITY or
                    MeetingAldaNix.MEETING_REMINDER_BANNER_PRIORITY
            )
        )
    }

    private fun setupJoinClickListener() {
        // A tap on the join button opens the event detail screen through JoinNowUtil, with the
        // title, both ids and the provider.
        joinButton?.setOnClickListener {
            val model = meetingInfoModel
            JoinNowUtil.openEventDetail(
                this,
                model.meetingTitle,
                model.eventId,
                model.eventInstanceId,
                model.providerId
            )
        }
    }

    private fun setupMeetingInfoFragment() {
        val model = meetingInfoModel
        // The reference is kept because the phone dialogs and showIxvaLorField use this fragment
        // as their host or target.
        meetingInfoFragment = MeetingInfoFragment.newInstance(
            model.eventInstanceId,
            model.eventId,
            model.meetingStartTime,
            model.providerId,
            false
        )
        // commit is asynchronous, so the fragment attaches to meetingInfoContainer some time after
        // this call returns.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.meetingInfoContainer, meetingInfoFragment)
            .commit()
    }

    private fun initPresenters() {
        // When the intent or the extra is missing, this logs, calls finish and returns from
        // initPresenters, leaving the lateinit properties unset.
        val model = intent?.getParcelableExtra<RcvMeetingInfoModel>(MEETING_INFO_MODEL_KEY) ?: run {
            Logger.e(TAG, "Cannot find meeting info model")
            finish()
            return
        }
        meetingInfoModel = model
        meetingDetailPresenter = MeetingDetailPresenter(model, this)
        // This presenter holds no event yet. showEvent supplies one once the meeting data loads.
        joinActionPresenter = JoinNowActionPresenter(this)
    }

    private fun setupAttendeesFragment() {
        // The attendees list goes into participantListLayout, limited by PARTICIPANT_LIST_LIMIT
        // and tied to this event instance and provider.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.participantListLayout,
                AttendeesFragment.newInstance(
                    meetingInfoModel.eventId,
                    meetingInfoModel.eventInstanceId,
                    meetingInfoModel.meetingStartTime,
                    PARTICIPANT_LIST_LIMIT,
                    meetingInfoModel.providerId
                )
            )
            .commit()
    }

    private fun setupClickListeners() {
        invitePeopleView?.setOnClickListener {
            // The meeting options refresh runs only when the app permission check passes. The
            // delete view's tap runs with no such check.
            if (AppUtil.checkAppPermissions(this)) {
                meetingDetailPresenter.refreshMeetingOptions()
            }
        }
        linkTeamView?.setOnClickListener {
            meetingDetailPresenter.handleDeleteAction(this)
        }
    }

    /**
     * The action runs only once WRITE_CALENDAR is granted. A denial shows the cannot-delete dialog
     * through dismissBottomSheet. Every delete path that asks for permission goes through here.
     */
    private fun requestCalendarPermission(action: () -> Unit) {
        PermissionChecker.from(this)
            .permission("android.permission.WRITE_CALENDAR")
            .onGranted { action() }
            .onDenied { dismissBottomSheet() }
            .check()
    }

    private fun checkLocationPermissionThenJoin() {
        PermissionChecker.from(this)
            .permissions(AppPermissions.LOCATION)
            .onGranted {
                // Grant and denial are both logged and tracked, so each result is recorded.
                InMeetingLogger.logPermissionResult("android.permission.ACCESS_FINE_LOCATION", true)
                RoomControllerAnalytics.trackPermission(true)
                // With permission granted but location services off, the user sees a dialog
                // instead of room selection.
                if (PhoneAsController.isLocationEnabled(this)) {
                    joinRoomMeeting()
                } else {
                    showLocationOffDialog()
                }
            }
            .onDenied {
                InMeetingLogger.logPermissionResult("android.permission.ACCESS_FINE_LOCATION", false)
                RoomControllerAnalytics.trackPermission(false)
            }
            .check()
    }

    private fun showLocationOffDialog() {
        AlertDialog.Builder(this).run {
            setTitle(R.string.disconnected_from_room)
            setMessage(R.string.location_is_off)
            setPositiveButton(R.string.ok, null)
            show()
        }
    }

    private fun requestBluetoothEnable() {
        // Starts the system prompt that asks the user to turn Bluetooth on. onActivityResult
        // handles the answer.
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BLUETOOTH)
    }

    private fun joinRoomMeeting() {
        // Builds the room join info from the join action's meeting code and password. A missing
        // event gives null, and then no room selection starts.
        val joinMeetingInfo = joinActionPresenter.getJoinNowEvent()?.let {
            val action = it.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
            JoinMeetingInfo(action.meetingCode, action.meetingPassword)
        }
        joinMeetingInfo?.let {
            PhoneAsController.startSelectRooms(this, joinMeetingInfo)
        }
    }

    private fun startJoinFromRoom() {
        // The four checks run left to right and stop at the first failure, so later checks are
        // skipped once one fails.
        if (hasRequiredJoinPermissions()) {
            meetingDetailPresenter.joinFromRoom(this)
        } else {
            Logger.i(TAG, "Cannot join from room while in a meeting/call")
        }
    }

    /**
     * Hands the arguments over by position: url becomes the sheet title, code becomes its tag, and
     * isLongName becomes hasPhoneNumber.
     */
    override fun showBottomSheet(numbers: ArrayList<Int>, url: String, code: String, isLongName: Boolean) =
        updateIxvaLorOptions(numbers, url, code, isLongName)

    override fun updateIxvaLorOptions(
        modelIds: ArrayList<Int>,
        title: String,
        tag: String,
        hasPhoneNumber: Boolean
    ) {
        // The tag given to the sheet comes back in onItemSelected. Only "invite_people",
        // "link_team" and "more_action" are acted on there.
        val items = MeetingActionItemUtil.createActionItems(this, modelIds, hasPhoneNumber)
        RcBottomSheetFragment.Builder(items)
            .title(title)
            .tag(tag)
            .show(supportFragmentManager)
    }

    override fun dismissBottomSheet() {
        // Shows the cannot-delete dialog. requestCalendarPermission calls this when the calendar
        // permission is denied.
        DialogUtils.showDialogWithResIds(
            this,
            R.string.cannot_delete_meeting,
            R.string.cannot_delete_meeting_message
        )
    }

    override fun showErrorMessage(number: String, accessCode: String) {
        // The permission alert appears only when the app permission check passes.
        if (AppUtil.checkAppPermissions(this)) {
            PhoneModule.getPhoneConfig()?.showPermissionAlert(this, number, accessCode)
        }
    }

    private fun handleRepeatMeetingChoice(field: AbstractField?) {
        // Non-FieldItem results are ignored. field.value is compared with the RepeatOption string
        // forms, and any other value does nothing.
        if (field !is FieldItem) return
        val selectedItem = field.value

        when (selectedItem) {
            RepeatOption.ONLY_THIS_EVENT.toString() -> {
                // Both choices need WRITE_CALENDAR, and they differ only in how many instances the
                // presenter deletes.
                requestCalendarPermission { meetingDetailPresenter.deleteInstance(this) }
            }

            RepeatOption.THIS_AND_FUTURE.toString() -> {
                requestCalendarPermission { meetingDetailPresenter.deleteCurrentAndFutureInstance(this) }
            }
        }
    }

    /**
     * Cancelling a field dialog needs no action.
     */
    override fun onCancelled(field: AbstractField?) {}

    override fun onItemSelected(position: Int, tag: String) {
        // Unknown tags are ignored.
        when (tag) {
            "invite_people" -> handleInvitePeopleAction(position)
            "link_team" -> handleLinkTeamAction(position)
            "more_action" -> handleMoreAction(position)
        }
    }

    private fun handleInvitePeopleAction(position: Int) {
        // Only positions 8, 9 and 10 start an invite here, but the analytics call records every
        // position, including unmatched ones.
        when (position) {
            8 -> meetingDetailPresenter.sendMessageInvite(this)
            9 -> meetingDetailPresenter.sendEmailInvite(this)
            10 -> meetingDetailPresenter.inviteViaOtherApps(this)
        }
        MeetingAnalytics.trackInviteMenuOption(position)
    }

    override fun onInviteClicked() {
        this.meetingDetailPresenter.showInviteOptions()
    }

    private fun handleLinkTeamAction(position: Int) {
        // Without a current event this returns before the analytics call. Positions other than 12
        // and 13 are only logged.
        val joinNowEvent: IJoinNowEvent = this.joinActionPresenter.getJoinNowEvent() ?: return
        when (position) {
            12 -> {
                MeetingUtil.openAssociateNewMessage(this, joinNowEvent)
            }
            13 -> {
                MeetingUtil.openAssociateExistingMessage(this, joinNowEvent)
            }
        }
        JoinNowAnalytics.logMeetingDetailsActionTapped(joinNowEvent.getEventIdentifier(), position)
    }

    private fun handleMoreAction(position: Int) {
        val joinNowEvent: IJoinNowEvent = this.joinActionPresenter.getJoinNowEvent() ?: return
        // Positions 7, 15 and 16 are handled here, and any other one goes to the join presenter.
        // For example, position 3 calls handleMoreActions(this, 3).
        when (position) {
            7 -> this.meetingDetailPresenter.copyInviteLink(this)
            15 -> this.meetingDetailPresenter.showEventInCalendar(this)
            16 -> startJoinFromRoom()
            else -> this.joinActionPresenter.handleMoreActions(this, position)
        }
        JoinNowAnalytics.logMeetingDetailsActionTapped(joinNowEvent.getEventIdentifier(), position)
    }

    /**
     * All four checks must pass before a join from a room. Each gets null as its second argument.
     */
    private fun hasRequiredJoinPermissions(): Boolean {
        return (
            MeetingUtil.checkFeatureAllowed(this, null) &&
                MeetingUtil.checkMeetingAllowed(this, null) &&
                MeetingUtil.checkNotInVideoCall(this, null) &&
                PhoneAsController.ensureNotControllingRoom(this, null)
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Bluetooth request with RESULT_OK goes on to the location check, so a cancel
        // ends the flow without a message.
        if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH && resultCode == RESULT_OK) {
            checkLocationPermissionThenJoin()
        }
    }
}
