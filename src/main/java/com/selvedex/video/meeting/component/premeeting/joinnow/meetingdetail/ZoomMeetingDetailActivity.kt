/*
 * Shows the details screen for one calendar meeting passed in through the launch intent, and
 * routes the user's actions on it. onCreate reads the ZoomMeetingInfoModel from the intent and
 * builds two presenters. ZoomMeetingDetailPresenter loads and changes the meeting, and
 * JoinNowActionPresenter handles join, dial, reply and more actions; both call back into this
 * activity through the view and callback interfaces it implements. Bottom sheets are told apart by
 * string tags that come back through onItemSelected, and field dialogs come back by field id
 * through onConfirmed. Delete and join flows ask for calendar permissions before they call the
 * presenter.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import aldanix.AldaNix
import app.binding.EventDetailBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.foundation.app.AppPermissionManager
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
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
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
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RepeatOption
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.ZoomMeetingInfoModel
import app.meeting.BannerPriorities
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingUtil
import app.phone.module.PhoneModule

/**
 * Acts as the view for both presenters, as the callback for field dialogs and dial items, and as
 * the listener for bottom-sheet selections.
 */
class ZoomMeetingDetailActivity :
    AbstractBaseActivity(),
    MeetingDetailView,
    FieldDialogCallback,
    JoinNowIxvaLorCallback,
    SelectionListener {

    /**
     * Stays null until onCreate binds the content view, so the view getters below return null
     * before then and any update made through them does nothing.
     */
    private var binding: EventDetailBinding? = null

    /**
     * Set only in initPresenter; every later step in onCreate and every click handler reads it.
     */
    private lateinit var meetingInfoModel: ZoomMeetingInfoModel

    private lateinit var meetingDetailPresenter: ZoomMeetingDetailPresenter

    private lateinit var joinActionPresenter: JoinNowActionPresenter

    private val descriptionView: TextView?
        get() = binding?.descriptionTextView

    private val eventDetailView: TextView?
        get() = binding?.eventDetailTextView

    private val optionsView: TextView?
        get() = binding?.meetingOptionsTextView

    private val pairingRoomContainer: LinearLayout?
        get() = binding?.pairLayout

    private val pairingRoomView: TextView?
        get() = binding?.pairTextView

    private val deleteContainer: LinearLayout?
        get() = binding?.deleteLayout

    private val deleteView: TextView?
        get() = binding?.deleteTextView

    private val descriptionContainer: ConstraintLayout?
        get() = binding?.descriptionLayout

    /**
     * Assigned in showMeetingInfoFragment; the phone dialogs and dial fields use it as their host
     * or target.
     */
    private lateinit var meetingInfoFragment: MeetingInfoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before it is bound, because getContentView is what gets bound.
        setContentView(R.layout.zoom_meeting_detail_activity)

        binding = EventDetailBinding.bind(getContentView())

        // The banner controller receives several priority flags merged with bitwise or into one
        // value.
        addBanner(
            BannerController(
                AldaNix.bannerDurationB or AldaNix.bannerDurationC or
                    BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
                    BannerPriorities.MEETING_BANNER_PRIORITY or
                    BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY
            )
        )
        // Must run before the fragment and view setup below, because those steps read
        // meetingInfoModel.
        initPresenter()

        showMeetingInfoFragment()
        setupShareViews()
        showAttendees()
        setupClickListeners()
    }

    /**
     * The meeting is loaded only after the permission request completes, and it is reloaded on
     * each start, such as after returning from another screen.
     */
    override fun onStart() {
        super.onStart()
        val permissionCallback = object : PermissionCallback {
            override fun onComplete() {
                meetingDetailPresenter.loadMeeting()
            }
        }
        AppPermissionManager.getInstance().requestPermissionFromActivity(this, permissionCallback)
    }

    override fun setLoading(loading: Boolean) {
        // Do nothing
    }

    /**
     * Delete, pairing and options visibility all depend on the DELETED_FROM_ZOOM feature flag. For
     * example, a ZOOM provider shows delete even when enabled is false. A DEVICE provider shows it
     * only when enabled is true and the flag is off. Any other provider hides it.
     */
    override fun setJoinEnabled(enabled: Boolean) {
        val disableFoldingMeetings = RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.DELETED_FROM_ZOOM
        )
        deleteContainer?.visibility = if (enabled && !disableFoldingMeetings &&
            meetingInfoModel.providerId == ECalendarProviderId.DEVICE
        ) {
            View.VISIBLE
        } else if (meetingInfoModel.providerId == ECalendarProviderId.ZOOM) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Pairing and options share one condition: join is enabled and the feature flag is off.
        pairingRoomContainer?.visibility = if (enabled && !disableFoldingMeetings) {
            View.VISIBLE
        } else {
            View.GONE
        }
        optionsView?.visibility = if (enabled && !disableFoldingMeetings) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun showJoinNowDialog(
        meetingTypeName: String,
        url: String,
        meetingCode: String,
        password: String,
        meetingToken: String
    ) {
        // Builds a launcher from the link parts, then joins right away under the user's profile
        // display name with default options.
        val actions = MeetingLauncher.createFromLink(
            this,
            meetingTypeName,
            url,
            meetingCode,
            password,
            meetingToken
        )
        val userDisplayName = CommonProfileInformation.getUserDisplayName()
        actions.joinMeeting(userDisplayName, MeetingOptions())
    }

    override fun showPhoneNumber(number: String, accessCode: String) {
        // If no phone config is available, the safe call makes this a no-op.
        PhoneModule.getPhoneConfig()?.showDialog(meetingInfoFragment, number, accessCode)
    }

    override fun onItemSelected(itemId: Int, tag: String) {
        // The tag tells which bottom sheet sent the selection and must match the tag given in
        // updateIxvaLorOptions. Unknown tags are ignored.
        when (tag) {
            SHOW_LINK_TEAM_OPTIONS -> {
                handleLinkTeamAction(itemId)
            }
            INVITE_PEOPLE_OPTIONS -> {
                handleInviteAction(itemId)
            }
            SHOW_MORE_OPTIONS -> {
                handleMoreAction(itemId)
            }
        }
    }

    override fun onIxvaLorInfoClicked(phoneNumber: String, accessCode: String) {
        // The error dialog is shown only when MeetingUtil allows a meeting right now.
        if (MeetingUtil.checkMeetingAllowed(this, null)) {
            PhoneModule.getPhoneConfig()?.showError(meetingInfoFragment, phoneNumber, accessCode)
        }
    }

    /**
     * A blank description (empty or whitespace) hides the whole container. Otherwise, the text is
     * shown, and the click listener is replaced so that the meeting note opens with this exact
     * description.
     */
    override fun showMessage(description: String) {
        if (description.isBlank()) {
            descriptionContainer?.visibility = View.GONE
            return
        }
        descriptionContainer?.let {
            it.visibility = View.VISIBLE
            descriptionView?.text = description
            it.setOnClickListener {
                MeetingNavigator.openMeetingNote(
                    this,
                    meetingInfoModel.eventId,
                    meetingInfoModel.eventInstanceId,
                    meetingInfoModel.startTime,
                    description,
                    meetingInfoModel.providerId
                )
            }
        }
    }

    /**
     * Nothing happens unless the app permissions check passes.
     */
    override fun showJoinNowIxvaLor(model: JoinNowDialModel, meetingUrl: String) {
        if (AppUtil.checkAppPermissions(this)) {
            // RCC meetings open the share dialog on the info fragment; every other type gets the
            // permission alert instead.
            val shouldPlayForRcc = VideoServiceType.fromDisplayName(model.meetingTypeName) ==
                VideoServiceType.RCC_CALL_ACTION_NAME
            if (shouldPlayForRcc) {
                PhoneModule.getPhoneConfig()?.openShareDialog(
                    meetingInfoFragment,
                    model.phoneNumber,
                    model.accessCodePostfix
                )
            } else {
                PhoneModule.getPhoneConfig()?.showPermissionAlert(
                    this,
                    model.phoneNumber,
                    model.accessCodePostfix
                )
            }
            // Meeting id history is updated only for RCC meetings with a non-empty access code,
            // for example accessCode "1234" together with the meeting URL.
            if (shouldPlayForRcc && !model.accessCode.isNullOrEmpty()) {
                joinActionPresenter.updateMeetingIdHistory(model.accessCode, meetingUrl)
            }
        }
    }

    /**
     * Stores the event in the join presenter; handleLinkTeamAction and handleMoreAction later read
     * it back through getJoinNowEvent.
     */
    override fun showEvent(event: IJoinNowEvent?, join: Boolean) {
        joinActionPresenter.setJoinNowEvent(event)
        meetingInfoFragment.setJoinButtonVisible(join)
    }

    /**
     * Hides any progress bar left by the delete or subscribe flows before the screen closes.
     */
    override fun finish() {
        hideProgressBar()
        super.finish()
    }

    override fun setField(field: FieldItem?) {
        // The dialog has no target fragment, so its result reaches onConfirmed on this activity.
        DialogFragmentLauncher.showDialog(this.supportFragmentManager, field, null)
    }

    override fun onCancelled(field: AbstractField?) {
        // Do nothing
    }

    /**
     * Routes a confirmed field dialog by its id. The list branches check that every item has the
     * expected model type before the unchecked cast. A null item list fails the check and is
     * ignored, while an empty list passes, because all() is true on an empty list.
     */
    override fun onConfirmed(field: AbstractField) {
        when (field.id) {
            FieldId.JOIN_NOW_CALL_FIELD_ID -> {
                if (field is ListField<*>) {
                    val items = field.items
                    val isCallFields = items?.all { it is JoinNowCallItemModel } == true
                    if (isCallFields) {
                        joinActionPresenter.onCallItemClicked(field as ListField<JoinNowCallItemModel>)
                    }
                }
            }
            FieldId.JOIN_NOW_IXVALOR_FIELD_ID -> {
                if (field is ListField<*>) {
                    val items = field.items
                    val isDialFields = items?.all { it is JoinNowIxvaLorItemModel } == true
                    if (isDialFields) {
                        joinActionPresenter.onIxvaLorItemClicked(field as ListField<JoinNowIxvaLorItemModel>)
                    }
                }
            }
            FieldId.JOIN_NOW_REPLY_FIELD_ID -> {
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
            // The delete dialog for repeated meetings comes back here; the selected repeat option
            // decides the scope.
            FieldId.DELETE_REPEAT_MEETING_FIELD_ID -> handleRecurringEditField(field)
            else -> {
                val message = "Unknown id ${field.id}"
                // Unknown ids are only logged, and no action is taken.
                Logger2.log(TAG, "(ZoomMeetingDetailActivity.kt:217) onFieldCompleted" + ' ' + "$message")
            }
        }
    }

    /**
     * Hides the progress bar and shows the cannot-delete dialog; a denied WRITE_CALENDAR request
     * also ends up here.
     */
    override fun dismissBottomSheet() {
        hideProgressBar()
        DialogUtils.showDialogWithResIds(this, R.string.cannot_delete_meeting, R.string.cannot_delete_meeting_message)
    }

    override fun showIxvaLorField(field: FieldItem) {
        // Unlike setField, this targets the meeting info fragment, so that fragment receives the
        // result.
        DialogFragmentLauncher.showDialog(this.supportFragmentManager, field, meetingInfoFragment)
    }

    override fun showAccessCodes(prefilledEmails: Array<String>, title: String, body: String) {
        IntentUtils.sendEmail(this, prefilledEmails, title, body, null)
    }

    override fun hideJoinProgress() {
        // Do nothing
    }

    override fun showJoinProgress() {}

    override fun showErrorMessage(number: String, accessCode: String) {
        if (AppUtil.checkAppPermissions(this)) {
            PhoneModule.getPhoneConfig()?.showPermissionAlert(this, number, accessCode)
        }
    }

    /**
     * Forwards url as the sheet title and code as the sheet tag. The code must therefore equal one
     * of the three companion tags, or onItemSelected ignores the selection.
     */
    override fun showBottomSheet(numbers: ArrayList<Int>, url: String, code: String, isLongName: Boolean) =
        updateIxvaLorOptions(numbers, url, code, isLongName)

    override fun updateIxvaLorOptions(
        modelIds: ArrayList<Int>,
        title: String,
        tag: String,
        allowInvite: Boolean
    ) {
        // Builds one action item per id, and tags the sheet so that the selection can be routed
        // back through onItemSelected.
        RcBottomSheetFragment.Builder(MeetingActionItemUtil.createActionItems(this, modelIds))
            .setTitle(title)
            .setTag(tag)
            .show(this.supportFragmentManager)
    }

    override fun setSendEnabled(enabled: Boolean) {
        // Always shows the link-copied toast, whatever enabled says.
        ToastUtils.showToastShort(this, R.string.meeting_url_copied)
    }

    override fun showIxvaLorNumbers(message: String, emails: List<String>) {
        // Copies the list into an ArrayList for the conversation call.
        MeetingUtil.openNewMessageConversation(this, message, ArrayList(emails))
    }

    override fun onInviteClicked() {
        meetingDetailPresenter.showInviteOptions()
    }

    override fun onJoinClicked() {
        // Non-numeric event ids, for example "abc", become 0L instead of throwing.
        val eventStartTime = meetingInfoModel.endTime
        val eventId = meetingInfoModel.eventId.toLongOrNull() ?: 0L
        MeetingNavigator.openMeetingOptionsForEvent(
            this,
            eventStartTime,
            eventId
        )
    }

    override fun onRefresh() {
        meetingDetailPresenter.handleMoreActionClicked(this)
    }

    override fun onLoadMore() {
        // Logs a video-meeting start from this screen before asking the presenter for the join
        // action.
        MeetingAnalytics.trackVideoMeetingStarted("Meeting details screen", false)
        meetingDetailPresenter.showJoinAction(this)
    }

    /**
     * Returns early when the field is not a FieldItem or has no value; values that match neither
     * repeat option are ignored. ONLY_THIS_EVENT needs only WRITE_CALENDAR. THIS_AND_FUTURE also
     * passes through the app permission manager before it deletes. Both show the progress bar just
     * before the presenter call.
     */
    private fun handleRecurringEditField(field: AbstractField) {
        val selectedId = (field as? FieldItem)?.getValue() ?: return
        if (selectedId == RepeatOption.ONLY_THIS_EVENT.toString()) {
            requestWriteCalendarPermission {
                showProgressBar()
                meetingDetailPresenter.deleteRepeatMeetingEventInstance(this, meetingInfoModel)
            }
        } else if (selectedId == RepeatOption.THIS_AND_FUTURE.toString()) {
            requestWriteCalendarPermission {
                val permissionCallback = object : PermissionCallback {
                    override fun onComplete() {
                        showProgressBar()
                        meetingDetailPresenter.deleteRepeatMeetingEventFuture(
                            this@ZoomMeetingDetailActivity,
                            meetingInfoModel
                        )
                    }
                }
                AppPermissionManager.getInstance().requestPermissionFromActivity(this, permissionCallback)
            }
        }
    }

    /**
     * Replaces any previous attendees fragment in the container, limited to MAX_PARTICIPANTS
     * entries.
     */
    private fun showAttendees() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.participantListLayout,
                AttendeesFragment.newInstance(
                    meetingInfoModel.eventId,
                    meetingInfoModel.eventInstanceId,
                    meetingInfoModel.startTime,
                    MAX_PARTICIPANTS,
                    meetingInfoModel.providerId
                )
            )
            .commit()
    }

    private fun handleInviteAction(actionId: Int) {
        // Ids 8, 9 and 10 start the three share paths. Any other id runs no action but is still
        // tracked below.
        when (actionId) {
            8 -> {
                meetingDetailPresenter.sendInviteMessage(this)
            }
            9 -> {
                meetingDetailPresenter.shareByEmail(this)
            }
            10 -> {
                meetingDetailPresenter.shareViaOtherApps(this)
            }
        }
        MeetingAnalytics.trackInviteMenuOption(actionId)
    }

    private fun setupShareViews() {
        // ZOOM meetings hide the event detail link; every other provider shows it and opens the
        // event detail on click.
        val isZoomMeeting = meetingInfoModel.providerId == ECalendarProviderId.ZOOM
        if (isZoomMeeting) {
            eventDetailView?.visibility = View.GONE
        } else {
            eventDetailView?.visibility = View.VISIBLE
            eventDetailView?.setOnClickListener {
                JoinNowUtil.openEventDetail(
                    this,
                    meetingInfoModel.meetingInfoTopic,
                    meetingInfoModel.eventId,
                    meetingInfoModel.eventInstanceId,
                    meetingInfoModel.providerId
                )
            }
        }
    }

    private fun handleLinkTeamAction(actionId: Int) {
        // Without a stored event, neither the action nor the analytics runs.
        val event = joinActionPresenter.getJoinNowEvent() ?: return
        // Only ids 12 and 13 open a conversation; other ids are logged without any action.
        if (actionId == 12) {
            MeetingUtil.openAssociateNewMessage(this, event)
        } else if (actionId == 13) {
            MeetingUtil.openAssociateExistingMessage(this, event)
        }
        JoinNowAnalytics.logEventActionTapped(event.eventIdentifier, actionId)
    }

    private fun handleMoreAction(actionId: Int) {
        // Id 7 copies the meeting link, and every other id goes to the join presenter. That action
        // runs even when no event is stored, and only the analytics call is then skipped.
        if (actionId == 7) {
            meetingDetailPresenter.copyMeetingLink(this)
        } else {
            joinActionPresenter.handleMoreActions(this, actionId)
        }
        val event = joinActionPresenter.getJoinNowEvent() ?: return
        JoinNowAnalytics.logEventActionTapped(event.eventIdentifier, actionId)
    }

    private fun setupClickListeners() {
        // With isJoinVideo set, the presenter loads the delete options. Otherwise, a delete
        // confirmation dialog whose positive button runs joinMeeting is shown.
        deleteView?.setOnClickListener {
            if (meetingInfoModel.isJoinVideo) {
                meetingDetailPresenter.loadDeleteOptions(this, meetingInfoModel)
            } else {
                showJoinButton()
            }
        }
        pairingRoomView?.setOnClickListener {
            MeetingNavigator.openPairingRoomForMeeting(this, meetingInfoModel.meetingId)
        }
        optionsView?.setOnClickListener {
            onJoinClicked()
        }
    }

    /**
     * Cancel only closes the dialog; the positive button starts the permission chain in
     * joinMeeting.
     */
    override fun showJoinButton() {
        val alertBuilder = AlertDialog.Builder(this)
            .setTitle(R.string.delete_meeting)
            .setMessage(R.string.delete_meeting_message)
            .setPositiveButton(
                R.string.delete
            ) { _: DialogInterface?, _: Int ->
                joinMeeting()
            }
            .setNegativeButton(R.string.cancel, null)
        alertBuilder.show()
    }

    private fun joinMeeting() {
        // ZOOM meetings skip the WRITE_CALENDAR request. Other providers must grant it first, and
        // a denial shows the cannot-delete dialog through dismissBottomSheet.
        if (AppUtil.checkAppPermissions(this)) {
            if (meetingInfoModel.providerId == ECalendarProviderId.ZOOM) {
                requestCalendarPermissionThenJoin()
            } else {
                requestWriteCalendarPermission {
                    requestCalendarPermissionThenJoin()
                }
            }
        }
    }

    /**
     * The progress bar is shown only after the permission flow completes; finish hides it again.
     */
    private fun requestCalendarPermissionThenJoin() {
        val permissionCallback = object : PermissionCallback {
            override fun onComplete() {
                showProgressBar()
                meetingDetailPresenter.subscribeZoomEvents(this@ZoomMeetingDetailActivity, meetingInfoModel)
            }
        }
        AppPermissionManager.getInstance().requestPermissionFromActivity(this, permissionCallback)
    }

    /**
     * The fragment must be assigned here, before any dialog or phone config call that uses
     * meetingInfoFragment.
     */
    private fun showMeetingInfoFragment() {
        meetingInfoFragment = MeetingInfoFragment.newInstance(
            meetingInfoModel.eventInstanceId,
            meetingInfoModel.eventId,
            meetingInfoModel.startTime,
            meetingInfoModel.providerId,
            meetingInfoModel.isRepeated
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.meetingInfoContainer, meetingInfoFragment)
            .commit()
    }

    /**
     * Runs the callback only when WRITE_CALENDAR is granted; a denial goes to dismissBottomSheet
     * instead.
     */
    private fun requestWriteCalendarPermission(callback: () -> Unit) {
        PermissionChecker.from(this)
            .permission(Manifest.permission.WRITE_CALENDAR)
            .onGranted {
                callback()
            }
            .onDenied {
                dismissBottomSheet()
            }
            .request()
    }

    private fun initPresenter() {
        // A missing or unparcelable extra logs the problem and finishes the activity, leaving
        // meetingInfoModel and both presenters unset.
        val model = intent?.getParcelableExtra<ZoomMeetingInfoModel>(EXTRA_MEETING_INFO_MODEL)
        if (model == null) {
            Logger2.log(
                TAG,
                "(ZoomMeetingDetailActivity.kt:324) initPresenter" + ' ' + "Cannot find meeting info model"
            )
            finish()
            return
        }
        meetingInfoModel = model
        meetingDetailPresenter = ZoomMeetingDetailPresenter(
            meetingInfoModel,
            this
        )
        joinActionPresenter = JoinNowActionPresenter(this)
    }

    /**
     * The three option tags must match the tags used when the bottom sheets are built.
     * EXTRA_MEETING_INFO_MODEL is the key under which callers must put the parcelable model.
     */
    companion object {

        private const val TAG = "ZoomMeetingDetailActivity"
        private const val INVITE_PEOPLE_OPTIONS = "invite_people"
        private const val SHOW_LINK_TEAM_OPTIONS = "link_team"
        private const val SHOW_MORE_OPTIONS = "more_action"
        private const val MAX_PARTICIPANTS = 5
        const val EXTRA_MEETING_INFO_MODEL = "meeting_info_model_data"
    }
}
