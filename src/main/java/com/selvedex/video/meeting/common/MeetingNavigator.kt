/*
 * Turns navigation requests from meeting screens into started activities, a service or a bottom
 * sheet, and holds no state of its own apart from constants. Each method packs its arguments into
 * Intent extras, or into a RouteRequest addressed by a path string, under keys the target screen
 * must read with the same names and types. Screens are started through Context.startActivity,
 * through Fragment.startActivityForResult, where the result returns to that fragment with the
 * given request code, or through the router. The methods that enter a meeting first run
 * MeetingUtil checks and read shared meeting state from the RcvMeetingsManager singleton, so the
 * outcome depends on what else is running in the app.
 */
package com.selvedex.video.meeting.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import routing.FragmentScheduleResultCallback as FragmentResultCallback
import routing.ScheduleResultCallback

import com.attofficeathand.android.R
import com.selvedex.auth.api.RcUtmParam
import com.selvedex.core.EContactType
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.core.rcv.RecordingModelState
import com.selvedex.foundation.app.thirdparty.DynamicLinkHelper
import com.selvedex.foundation.fcm.video.IncomingVideoCallService
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.putEnumExtra
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingJoinAction
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.assign.AssignModeratorActivity
import com.selvedex.video.meeting.component.inmeeting.callmeout.callme.RcvCallMeActivity
import com.selvedex.video.meeting.component.inmeeting.callmeout.callout.RcvCallOutActivity
import com.selvedex.video.meeting.component.inmeeting.ixvalor.RcvIxvaLorActivity
import com.selvedex.video.meeting.component.inmeeting.ixvalor.selectcountry.RcvIxvaLorCountrySelectorActivity
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage
import com.selvedex.video.meeting.component.inmeeting.inmeeting.profile.RcvViewProfileActivity
import com.selvedex.video.meeting.component.inmeeting.inmeeting.profile.toProfileInfo
import com.selvedex.video.meeting.component.inmeeting.inmeeting.sharefile.DriveFilePickerActivity
import com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription.TranscriptActivity
import com.selvedex.video.meeting.component.inmeeting.invite.InviteParticipantsActivity
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.inmeeting.participantlist.ParticipantListActivity
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoActivity
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat.PrivateChatActivity
import com.selvedex.video.meeting.component.inmeeting.participantlist.search.SearchParticipantActivity
import com.selvedex.video.meeting.component.postmeeting.feedback.DismissAnalytics
import com.selvedex.video.meeting.component.postmeeting.feedback.FeedbackActivity
import com.selvedex.video.meeting.component.postmeeting.feedback.QualityFeedbackActivity
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsMeetingModel
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsMeetingsActivity
import com.selvedex.video.meeting.component.postmeeting.recents.details.RecentsMeetingsDetailsActivity
import com.selvedex.video.meeting.component.postmeeting.recents.details.RecentsMeetingsDetailsRecordingActivity
import com.selvedex.video.meeting.component.postmeeting.recents.share.ShareRecordingActivity
import com.selvedex.video.meeting.component.premeeting.join.JoinMeetingByIdActivity
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.MeetingDetailActivity
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.ZoomMeetingDetailActivity
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees.AttendeesListActivity
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.note.MeetingNoteActivity
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.ZoomMeetingInfoModel
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.options.MeetingOptionsActivity
import com.selvedex.video.meeting.component.premeeting.pmi.ShareMeetingLinkWithContactsActivity
import com.selvedex.video.meeting.rcv.inmeeting.breakoutroom.MeetingTransitionActivity
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomActivity
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import com.selvedex.video.meeting.rcv.schedule.ScheduleMeetingActivity
import com.selvedex.video.meeting.zoom.ScheduleOptions
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.video.meeting.zoom.dialincountries.edit.IxvaLorCountryActivity
import com.selvedex.video.meeting.zoom.dialincountries.selector.IxvaLorCountriesSelectorActivity
import com.selvedex.video.meeting.zoom.pair.PairingRoomActivity
import com.selvedex.video.roomcontroller.PhoneAsController

import app.logging.InMeetingLogger

import meeting.parcel.isInstanceOrSoloOrGroup
import meeting.parcel.isJoinType

import app.meeting.util.MeetingUtil

object MeetingNavigator {

    const val MAX_AVATAR_COUNT = 4
    /**
     * 30 minutes × 60 seconds × 1000 = 1,800,000 ms.
     */
    const val THIRTY_MINUTES_IN_MILLIS = 1800000L
    const val MAX_DISPLAY_COUNT = 10
    const val MAX_TITLE_LENGTH = 40
    /**
     * The portrait grid is 4 columns by 3 rows, which gives 12 cells; the landscape grid is 5 by
     * 4, which gives 20 cells.
     */
    const val PORTRAIT_COLUMN_COUNT = 4
    const val LANDSCAPE_COLUMN_COUNT = 5
    const val PORTRAIT_ROW_COUNT = 3
    const val LANDSCAPE_ROW_COUNT = 4
    const val MAX_GALLERY_TILE_COUNT = 9
    const val MAX_THUMBNAIL_TILE_COUNT = 8

    /**
     * The value is the same as the constant's name, so any code that compares against the literal
     * string keeps matching.
     */
    const val LEAVE_ACTIVE_MEETING = "LEAVE_ACTIVE_MEETING"

    // Action codes; the first four also identify the audio join options.
    const val ACTION_CODE_ONE = 1
    /**
     * In showAudioJoinOptions, ONE is internet audio, TWO is dial-in, FOUR is call-me and THREE is
     * continue without audio; FIVE to SEVEN are not used by that sheet.
     */
    const val ACTION_CODE_TWO = 2
    const val ACTION_CODE_THREE = 3
    const val ACTION_CODE_FOUR = 4
    const val ACTION_CODE_FIVE = 5
    const val ACTION_CODE_SIX = 6
    const val ACTION_CODE_SEVEN = 7

    /**
     * Used as the log tag by every Logger call in this object.
     */
    const val TAG = "Meetings"
    /**
     * These are the two- and three-digit caps for badge counts: 99 and 999.
     */
    const val MAX_BADGE_COUNT = 99
    const val MAX_LARGE_BADGE_COUNT = 999
    const val FIVE_SECONDS_IN_MILLIS = 5000L
    const val WEBINAR_URL_PATH = "webinar.example/w/"

    @JvmStatic
    fun startParticipantListForResult(
        fragment: Fragment,
        requestCode: Int,
        hasContact: Boolean,
        meetingUiModelValue: String,
        shouldTurnOnRaiseHandFilter: Boolean
    ) {
        // The Intent is built on the hosting activity, but the result is delivered to the
        // fragment's onActivityResult under requestCode. The UI mode string is passed through as
        // given, without being parsed.
        val intent = Intent(fragment.activity, ParticipantListActivity::class.java)
        intent.putExtra("extra_has_contact", hasContact)
        intent.putExtra("extra_meeting_ui_mode", meetingUiModelValue)
        intent.putExtra(
            "extra_should_turn_on_raise_hand_filter",
            shouldTurnOnRaiseHandFilter
        )
        fragment.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun openViewProfile(context: Context, participant: IParticipant) {
        val intent = Intent(context, RcvViewProfileActivity::class.java)

        // The participant is converted with toProfileInfo first, so the profile screen receives
        // the converted value and not the IParticipant itself.
        intent.putExtra(
            "extra_rcv_profile_info",
            participant.toProfileInfo()
        )

        context.startActivity(intent)
    }

    @JvmStatic
    fun openContactProfile(context: Context, itemId: Long, contactType: EContactType) {
        // The target is resolved by the router from the path, not by class. The contact type is
        // sent by enum name, so the receiver must parse it against the same constant names, and
        // renaming an EContactType constant breaks the lookup.
        RouteRequest(context, "/contacts/contactProfile")
            .setCaller(ScheduleResultCallback(context))
            .putLong("extra_contact_id", itemId)
            .putString("extra_contact_type", contactType.name)
            .navigate()
    }

    @JvmStatic
    fun openQualityFeedback(context: Context, meetingId: String, sessionId: String) {
        // While feedback is snoozed the call does nothing, and the caller receives no signal that
        // the screen was skipped.
        if (!DismissAnalytics().isSnoozed()) {
            val intent = Intent(context, QualityFeedbackActivity::class.java)
            intent.putExtra("meeting_id", meetingId)
            intent.putExtra("session_id", sessionId)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openIxvaLorCountrySelector(context: Context) {
        context.startActivity(
            Intent(
                context,
                RcvIxvaLorCountrySelectorActivity::class.java
            )
        )
    }

    @JvmStatic
    fun openIxvaLor(context: Context, meetingId: String?) {
        val intent = Intent(context, RcvIxvaLorActivity::class.java)
        // A null meetingId is stored as a null String extra, so the receiver reads null under this
        // key.
        intent.putExtra("meeting_id", meetingId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMeetingDetail(
        context: Context,
        meetingInfoModel: RcvMeetingInfoModel
    ) {
        context.startActivity(
            Intent(context, MeetingDetailActivity::class.java)
                .putExtra(
                    "meeting_info_model_data",
                    meetingInfoModel
                ).apply {
                    // Setting the model's own class loader lets the receiving side unmarshal the
                    // Parcelable RcvMeetingInfoModel when it reads the extras.
                    setExtrasClassLoader(
                        RcvMeetingInfoModel::class.java.classLoader
                    )
                }
        )
    }

    @JvmStatic
    fun openMeetingOptions(
        context: Context,
        meetingInfoModel: RcvMeetingInfoModel
    ) {
        // Unlike openMeetingDetail, this call does not set an extras class loader. The model uses
        // a different key here, "rcv_meeting_info_model".
        context.startActivity(
            Intent(
                context,
                MeetingOptionsActivity::class.java
            )
                .putExtra(
                    "rcv_meeting_info_model",
                    meetingInfoModel
                )
        )
    }

    @JvmStatic
    fun openScheduleMeeting(
        context: Context,
        meetingId: String? = null,
        options: ScheduleOptions? = null
    ) {
        context.startActivity(
            Intent(context, ScheduleMeetingActivity::class.java).also {
                it.putExtra("remove_pre_enter_email", false)
                it.putExtra("extra_schedule_from", 4)
                options?.let { op ->
                    it.putExtra("schedule_meeting_options", op)
                }
                // When a meetingId is given, it becomes the only entry of the member email list.
                // When it is null, the extra is absent rather than an empty list.
                meetingId?.let { email ->
                    it.putStringArrayListExtra(
                        "extra_member_emails",
                        arrayListOf(email)
                    )
                }
            }
        )
    }

    @JvmStatic
    fun openScheduleMeetingFromInvite(
        context: Context,
        meetingId: String? = null,
        options: ScheduleOptions? = null
    ) {
        context.startActivity(
            Intent(context, ScheduleMeetingActivity::class.java).also {
                it.putExtra("remove_pre_enter_email", false)
                it.putExtra("extra_schedule_from", 5)
                options?.let { op ->
                    it.putExtra("schedule_meeting_options", op)
                }
                meetingId?.let { email ->
                    it.putStringArrayListExtra(
                        "extra_member_emails",
                        arrayListOf(email)
                    )
                }
            }
        )
    }

    @JvmStatic
    fun openScheduleMeetingForResult(
        fragment: Fragment,
        requestCode: Int,
        options: ScheduleOptions?
    ) {
        // A detached fragment has no context. In that case nothing starts and only an error is
        // logged. Unlike the other schedule entry points, this one sends source 1 and no member
        // email list.
        fragment.context?.let { context ->
            val intent = Intent(context, ScheduleMeetingActivity::class.java)
            intent.putExtra("extra_schedule_from", 1)
            options?.let {
                intent.putExtra("schedule_meeting_options", it)
            }
            fragment.startActivityForResult(intent, requestCode)
        } ?: run {
            val message = "context is null, $fragment is not attached"
            Logger.error(TAG, "(Meetings.kt:207) showScheduleMeetingFormVideoTab $message")
        }
    }

    @JvmStatic
    fun shareMeetingLinkWithContacts(context: Context, pmiLink: String) {
        val intent = Intent(context, ShareMeetingLinkWithContactsActivity::class.java)
        intent.putExtra("pmi_link", pmiLink)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openTeamMemberSelection(fragment: Fragment, groupId: Long, requestCode: Int) {
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // method must be called only while the fragment is attached.
        val context = fragment.requireContext()
        // run returns its last expression, so navigate() is called on whatever withRequestCode
        // returns. The chained form in openCreateTeamMemberSelection relies on it returning the
        // request, and moving a different call to the end of this block would change what
        // navigate() is called on.
        RouteRequest(context, "/message/team/memberSelection").run {
            setCaller(FragmentResultCallback(fragment))
            putLong("group_id", groupId)
            withRequestCode(requestCode)
        }.navigate()
    }

    @JvmStatic
    fun openZoomMeetingDetail(
        context: Context,
        meetingInfoModel: ZoomMeetingInfoModel
    ) {
        context.startActivity(
            Intent(context, ZoomMeetingDetailActivity::class.java)
                .putExtra(
                    "meeting_info_model_data",
                    meetingInfoModel
                ).apply {
                    // This does the same as openMeetingDetail but for the Zoom model, so its class
                    // loader is set before the extras are read.
                    setExtrasClassLoader(
                        ZoomMeetingInfoModel::class.java.classLoader
                    )
                }
        )
    }

    @JvmStatic
    fun startSoloMeeting(
        activity: Activity,
        pmi: Long,
        isShowing: Boolean
    ): MeetingActions {
        val action = MeetingLauncher.createDefaultAction(activity)
        // The checks run only for a MeetingJoinAction. && short-circuits in order: allowed, then
        // not already in a video call, then video service available. The first false skips the
        // rest, and any other action type counts as passing.
        val checkConditions = activity.run {
            if (action is MeetingJoinAction) MeetingUtil.checkMeetingAllowed(this, null) &&
                    MeetingUtil.checkNotInVideoCall(this, null) &&
                    MeetingUtil.ensureVideoServiceAvailable(this)
            else true
        }
        if (checkConditions) {
            if (action is MeetingJoinAction) {
                // The solo model uses the personal meeting id, the user's display name as subject,
                // connected audio, and sharing set from isShowing. enterEmbeddedMeetingRoom
                // applies its own gates again before starting the screen.
                enterEmbeddedMeetingRoom(
                    activity,
                    RcvModel.RcvModelBuilder(MeetingType.SoloMeeting)
                        .configure { builder ->
                            builder.setPersonalMeetingId(pmi)
                            builder.setSubject(CommonProfileInformation.getUserDisplayName())
                            builder.setAudioOption(EAudioConnectOption.CONNECT)
                            builder.setSharingEnabled(isShowing)
                        }
                        .build()
                )
            } else {
                action.joinVideoById(pmi, isShowing)
            }
        }
        // The action is returned whether or not the checks passed, so callers cannot use the
        // return value to tell if a meeting started.
        return action
    }

    @JvmStatic
    fun startIncomingVideoCallService(context: Context, meetingId: String) {
        // With push disabled this returns silently and no service is started.
        if (!MeetingUtil.isPushEnabled()) {
            return
        }
        val intent = Intent(context, IncomingVideoCallService::class.java)
        // The service tells requests apart by the meeting_action value. This call sends 6 together
        // with a meeting id, and notifyIncomingVideoCall sends 2 without one.
        intent.putExtra("meeting_action", 6)
        intent.putExtra("meeting_id", meetingId)
        context.startService(intent)
    }

    @JvmStatic
    fun startHomeScreenWith(context: Context, block: Intent.() -> Intent) {
        // The block runs on the home Intent and must return the Intent that gets started. A block
        // such as { putExtra("k", v) } works because putExtra returns its receiver.
        context.startActivity(HomeNavigator.newHomeIntent(context).block())
    }

    @JvmStatic
    fun startInstantMeeting(activity: Activity, isWaitingRoomOn: Boolean) {
        // Both checks run before any action is created. Each one returns with nothing started, and
        // the video-call check comes before the allowed check.
        if (!MeetingUtil.checkNotInVideoCall(activity, null)) return
        if (!MeetingUtil.checkMeetingAllowed(activity, null)) return

        val action = MeetingLauncher.createDefaultAction(activity)
        if (action is MeetingJoinAction) {
            // The instant meeting starts minimized, and the waiting room follows the caller's
            // flag. Success still depends on the gates in enterEmbeddedMeetingRoom.
            enterEmbeddedMeetingRoom(
                activity,
                RcvModel(
                    meetingType = MeetingType.InstanceMeeting,
                    minimizeOnEnter = true,
                    waitingRoomEnabled = isWaitingRoomOn
                )
            )
        } else {
            action.leaveMeeting()
        }
    }

    @JvmStatic
    fun notifyIncomingVideoCall(context: Context) {
        if (!MeetingUtil.isPushEnabled()) {
            return
        }
        val intent = Intent(context, IncomingVideoCallService::class.java)
        intent.putExtra("meeting_action", 2)
        context.startService(intent)
    }

    /**
     * Starts the embedded meeting room in [ActiveMeetingActivity].
     *
     * @return Whether the Activity started
     */
    @JvmStatic
    fun enterEmbeddedMeetingRoom(context: Context, rcvModel: RcvModel): Boolean {
        val type = rcvModel.meetingType
        // A null meetingType makes both ?. tests yield null, which is not == true, so it passes
        // the first two gates. A join-type model while a video call is active returns false at
        // this gate.
        if ((type?.isInstanceOrSoloOrGroup() == true || type?.isJoinType() == true) &&
            !MeetingUtil.checkNotInVideoCall(context, null)
        ) {
            return false
        }
        // Only instance, solo and group types need the video service check; join types skip it.
        if (type?.isInstanceOrSoloOrGroup() == true &&
            !MeetingUtil.ensureVideoServiceAvailable(context)
        ) {
            return false
        }
        // The remaining gates apply to every type. If the meeting is not allowed, or the phone is
        // controlling a room, the method logs and returns false without starting anything.
        if (MeetingUtil.checkMeetingAllowed(context, null) &&
            PhoneAsController.ensureNotControllingRoom(context, null)
        ) {
            ActiveMeetingActivity.start(context, rcvModel)
            return true
        }
        Logger.info(TAG, "(Meetings.kt:180) enterRcvEmbeddedMeetingRoom The NetWork is error or there is a VoIP call")
        return false
    }

    @JvmStatic
    fun openBralaNo(context: Context, meetingId: String, type: EInBralaNoDescribeType?) {
        val intent = Intent(context, BralaNoActivity::class.java)
        // The tab is sent by enum name, or as null when no type is given. Logging happens after
        // startActivity, so it records the request even if the screen fails to open.
        intent.putExtra("EXTRA_SELECT_CHAT_TAB", type?.name)
        intent.putExtra("EXTRA_MEETING_ID", meetingId)
        context.startActivity(intent)
        InMeetingLogger.logChatDescription(type, meetingId = meetingId)
    }

    @JvmStatic
    fun openPrivateChat(context: Context, chatId: String) {
        // The same chat screen is opened either by one chat id here or by a participant id list in
        // the next method. Both cases are logged as PRIVATE, with the identifier in a different
        // parameter.
        val intent = Intent(context, PrivateChatActivity::class.java)
        intent.putExtra("EXTRA_CHAT_ID", chatId)
        context.startActivity(intent)
        InMeetingLogger.logChatDescription(
            EInBralaNoDescribeType.PRIVATE,
            chatId = chatId
        )
    }

    @JvmStatic
    fun openPrivateChatWithParticipants(context: Context, participantIds: ArrayList<String>) {
        val intent = Intent(context, PrivateChatActivity::class.java)
        intent.putStringArrayListExtra(
            "EXTRA_PARTICIPANT_IDS",
            participantIds
        )
        context.startActivity(intent)
        InMeetingLogger.logChatDescription(
            EInBralaNoDescribeType.PRIVATE,
            chatIdList = participantIds
        )
    }

    @JvmStatic
    fun openAssignModerator(context: Context, leaveType: String) {
        val intent = Intent(context, AssignModeratorActivity::class.java)
        intent.putExtra("leave_type", leaveType)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openAppDownloadPage(context: Context, rcUtmParam: RcUtmParam?) {
        // When account creation is hidden, this is a no-op.
        if (!DynamicLinkHelper.shouldHideAccountCreation()) {
            MeetingUtil.openSignUpGuide(context, false, rcUtmParam)
        }
    }

    @JvmStatic
    fun openCreateTeamMemberSelection(
        fragment: Fragment,
        teamName: String?,
        preEnteredEmails: ArrayList<String>?,
        removePreEnterEmail: Boolean,
        requestCode: Int
    ) {
        // preEnteredEmails may be null and is sent as Serializable. The request code travels with
        // the route, so the result returns to the given fragment.
        RouteRequest(fragment.requireContext(), "/message/team/memberSelectionCreate")
            .setCaller(FragmentResultCallback(fragment))
            .putString("extra_team_name", teamName)
            .putSerializable("pre_entered_email", preEnteredEmails)
            .putBoolean("remove_pre_enter_email", removePreEnterEmail)
            .withRequestCode(requestCode)
            .navigate()
    }

    fun openJoinMeetingById(context: Context) {
        context.startActivity(Intent(context, JoinMeetingByIdActivity::class.java))
    }

    @JvmStatic
    fun joinMeetingById(
        context: Context,
        meetingId: String,
        meetingPassword: String?,
        meetingUrl: String?
    ) {
        // The password and url may be null and are then stored as null extras. openJoinMeetingById
        // opens the same screen with no extras.
        val intent = Intent(context, JoinMeetingByIdActivity::class.java)
        intent.putExtra("meeting_id", meetingId)
        intent.putExtra("meeting_password", meetingPassword)
        intent.putExtra("meeting_url", meetingUrl)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openTranscript(fragment: Fragment) {
        val intent = Intent(fragment.requireContext(), TranscriptActivity::class.java)
        // The request code is fixed at 10023, so the fragment's onActivityResult has to match this
        // exact value.
        fragment.startActivityForResult(intent, 10023)
    }

    @JvmStatic
    fun openAttendeesList(
        context: Context,
        eventId: String,
        eventInstanceId: String,
        startTime: Long,
        participantCount: Int,
        providerId: ECalendarProviderId
    ) {
        // The provider id is an enum written with putEnumExtra, so it must be read back by the
        // matching helper under the same key.
        val intent = Intent(context, AttendeesListActivity::class.java)
        intent.putExtra("extra_event_id", eventId)
        intent.putExtra("extra_event_instance_id", eventInstanceId)
        intent.putExtra("extra_event_start_time", startTime)
        intent.putExtra("extra_participant_count", participantCount)
        intent.putEnumExtra("extra_event_provider_id", providerId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMeetingNote(
        context: Context,
        eventId: String,
        instanceId: String,
        startTime: Long,
        cachedContent: String?,
        providerId: ECalendarProviderId
    ) {
        // The keys here are unprefixed ("event_id", "instance_id"), unlike the "extra_" keys of
        // openAttendeesList. cachedContent may be null.
        val intent = Intent(context, MeetingNoteActivity::class.java)
        intent.putExtra("event_id", eventId)
        intent.putExtra("instance_id", instanceId)
        intent.putExtra("start_time", startTime)
        intent.putExtra("cached_content", cachedContent)
        intent.putEnumExtra("provider_id", providerId)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMeetingTransition(context: Context) {
        context.startActivity(Intent(context, MeetingTransitionActivity::class.java))
    }

    fun openCallMe(context: Context) {
        context.startActivity(Intent(context, RcvCallMeActivity::class.java))
    }

    fun openCallOut(context: Context) {
        context.startActivity(Intent(context, RcvCallOutActivity::class.java))
    }

    fun openRecentMeetingsList(context: Context, recentListState: RecentsListState) {
        val intent = Intent(context, RecentsMeetingsActivity::class.java)
        intent.putEnumExtra("EXTRA_RECENT_LIST_STATE", recentListState)
        context.startActivity(intent)
    }

    fun openRecentMeetingDetails(context: Context, model: RecentsMeetingModel) {
        // The recording details screen is chosen only when a recording exists and its state is
        // HAS_VIDEO. A null recording, or any other state, opens the plain details screen. Both
        // screens use the same key.
        val intent = if (model.recording?.state == RecordingModelState.HAS_VIDEO) {
            Intent(context, RecentsMeetingsDetailsRecordingActivity::class.java).apply {
                putExtra("meeting_history_data", model)
            }
        } else {
            Intent(context, RecentsMeetingsDetailsActivity::class.java).apply {
                putExtra("meeting_history_data", model)
            }
        }
        context.startActivity(intent)
    }

    fun openSearchParticipant(context: Context, meetingId: String) {
        val intent = Intent(context, SearchParticipantActivity::class.java).apply {
            putExtra("meeting_id", meetingId)
        }
        context.startActivity(intent)
    }

    fun openFeedback(context: Context, screen: String) {
        val intent = Intent(context, FeedbackActivity::class.java).apply {
            putExtra("screen", screen)
        }
        context.startActivity(intent)
    }

    fun shareRecording(context: Context, model: RecentsMeetingModel) {
        val intent = Intent(context, ShareRecordingActivity::class.java).apply {
            // The whole meeting model is passed under the same key used by the two details
            // screens.
            putExtra("meeting_history_data", model)
        }
        context.startActivity(intent)
    }

    fun showWaitingRoom(activity: Activity, model: RcvModel?, waitingMode: WaitingRoomMode) {
        Logger.debug(TAG, "(Meetings.kt:431) showWaitingPage mode: $waitingMode, model: $model")

        val intent = Intent(activity, WaitingRoomActivity::class.java)
        // Both extras are written only when a model is given. With a null model the waiting room
        // opens with neither the model nor the mode.
        model?.run {
            intent.putExtra("rcv_model", this)
            // The mode is sent as its ordinal, so the receiver must map it back through
            // WaitingRoomMode's order. Reordering that enum's constants changes which mode
            // arrives.
            intent.putExtra("waiting_mode", waitingMode.ordinal)
        }
        activity.startActivity(intent)
    }

    fun openMeetingOptionsForEvent(context: Context, eventId: Long, joinNowEventId: Long) {
        // MeetingOptionsActivity is also opened by openMeetingOptions with a model extra. Here it
        // receives two Long ids, and "meeting_id" carries a Long, whereas other methods in this
        // object put a String under that key.
        val intent = Intent(context, MeetingOptionsActivity::class.java)
        intent.putExtra("meeting_id", eventId)
        intent.putExtra("join_now_event_id", joinNowEventId)
        context.startActivity(intent)
    }

    fun startActiveMeeting(
        context: Context,
        meetingId: String,
        willPlayAudio: Boolean,
        unreadChatContent: UnreadChatMessage? = null,
        muteOnEntry: Boolean? = null,
        disableCamera: Boolean? = null,
        considerVoip: Boolean = true,
        audioOption: EAudioConnectOption = EAudioConnectOption.USE_DEFAULT,
        videoOption: EVideoConnectOption = EVideoConnectOption.USE_DEFAULT
    ) {
        if (considerVoip && MeetingUtil.checkMeetingAllowed(context, null)) return

        val inWaiting = RcvMeetingsManager.getInstance().isInWaitingRoom
        // The manager's waiting-room state picks the type: while waiting, the model is
        // IsJoiningMeeting, otherwise AlreadyJoinedMeeting. The minimized flag is copied from the
        // manager, so the reopened screen keeps the current minimized state.
        val type = if (inWaiting) MeetingType.IsJoiningMeeting else MeetingType.AlreadyJoinedMeeting
        val minimizeOnEnter = RcvMeetingsManager.getInstance().isMinimized
        val model = RcvModel(
            meetingType = type,
            meetingId = meetingId,
            joinWithAudio = willPlayAudio,
            unreadChatMessage = unreadChatContent,
            muteOnEntry = muteOnEntry,
            videoMuted = disableCamera,
            audioOption = audioOption,
            videoOption = videoOption,
            minimizeOnEnter = minimizeOnEnter
        )
        // This starts ActiveMeetingActivity directly and does not go through the gates in
        // enterEmbeddedMeetingRoom. The nullable mute and camera values pass through unchanged.
        Intent(context, ActiveMeetingActivity::class.java).apply {
            putExtra("EXTRA_RCV_MODEL", model)
            context.startActivity(this)
        }
    }

    fun leaveWaitingRoom(activity: Activity) {
        // When the activity is any other screen, this does nothing.
        if (activity is WaitingRoomActivity) {
            activity.finish()
        }
    }

    fun isNotWaitingRoom(activity: Activity) = activity !is WaitingRoomActivity

    fun showAudioJoinOptions(context: Context, fragmentManager: FragmentManager): RcBottomSheetFragment {
        val actions = mutableListOf<BottomItemModel>()
        // The flag is read from isE2eeEnabled alone and hides both dial-in and call-me.
        val isInWaitingRoomOrE2ee = RcvMeetingsManager.getInstance().isE2eeEnabled

        actions.add(
            BottomItemModel(
                id = ACTION_CODE_ONE,
                iconRes = R.string.icon_speaker,
                titleRes = R.string.use_internet_audio
            )
        )

        if (!isInWaitingRoomOrE2ee) {
            actions.add(
                BottomItemModel(
                    id = ACTION_CODE_TWO,
                    iconRes = R.string.icon_dial_in_using_cell_phone,
                    titleRes = R.string.dial_in
                )
            )
        }

        // allowDials is compared with == true, so null counts as not allowed.
        if (RcvMeetingsManager.getInstance().allowDials == true && !isInWaitingRoomOrE2ee) {
            actions.add(
                BottomItemModel(
                    id = ACTION_CODE_FOUR,
                    iconRes = R.string.icon_call_me,
                    titleRes = R.string.call_me
                )
            )
        }

        // Items appear in the order 1, 2, 4, 3. With E2EE on, the sheet holds only [1, 3], so
        // "continue without audio" moves to position 1. Selection handling must therefore use the
        // id, not the position.
        actions.add(
            BottomItemModel(
                id = ACTION_CODE_THREE,
                iconRes = R.string.icon_do_not_join_audio,
                titleRes = R.string.continue_without_audio,
                isWarning = true
            )
        )

        // The shown fragment is returned so the caller can keep a reference to it and dismiss it.
        return RcBottomSheetFragment.Builder(actions)
            .setCancelable(true)
            .setTitle(context.getString(R.string.choose_how_to_join_audio))
            .show(fragmentManager)
    }

    fun openIxvaLorCountryList(
        fragment: Fragment,
        list: ArrayList<IxvaLorCountryModel>,
        requestCode: Int
    ) {
        val intent = Intent(fragment.activity, IxvaLorCountryActivity::class.java)
        // The country list is sent as a Parcelable ArrayList, and the result comes back to the
        // fragment under requestCode. The selector below uses a different key for the same kind of
        // list.
        intent.putParcelableArrayListExtra("dial_in_country_list", list)
        fragment.startActivityForResult(intent, requestCode)
    }

    fun openIxvaLorCountriesSelector(
        fragment: Fragment,
        list: ArrayList<IxvaLorCountryModel>,
        requestCode: Int
    ) {
        val intent = Intent(fragment.activity, IxvaLorCountriesSelectorActivity::class.java)
        intent.putParcelableArrayListExtra(
            "arg_dial_in_selector_countries",
            list
        )
        fragment.startActivityForResult(intent, requestCode)
    }

    fun openDriveFilePicker(
        fragment: Fragment,
        uri: String,
        title: String,
        requestCode: Int
    ) {
        // Uri.parse does not validate its input, so a malformed string reaches the picker as a Uri
        // without raising an error here.
        DriveFilePickerActivity.start(fragment, Uri.parse(uri), title, requestCode)
    }

    fun openInviteParticipants(
        context: Context,
        meetingId: String,
        inviteText: String,
        loadRcOnlyPerson: Boolean = false,
        sendMessageOnly: Boolean = false,
        inviteSuccessfulInfoText: String? = null
    ) {
        // Defaults: loadRcOnlyPerson and sendMessageOnly are false, and the success text is null,
        // which is stored as a null extra.
        val intent = Intent(context, InviteParticipantsActivity::class.java)
        intent.putExtra("meeting_id", meetingId)
        intent.putExtra("invite_text", inviteText)
        intent.putExtra("load_rc_only_person", loadRcOnlyPerson)
        intent.putExtra("invite_with_send_message_only", sendMessageOnly)
        intent.putExtra("invite_successful_info_text", inviteSuccessfulInfoText)
        context.startActivity(intent)
    }

    fun openPairingRoomForMeeting(activity: Activity, meetingId: String) {
        // This variant needs an Activity and passes the meeting id. openPairingRoom opens the same
        // screen with no id.
        val intent = Intent(activity, PairingRoomActivity::class.java).apply {
            putExtra("meeting_id", meetingId)
        }
        activity.startActivity(intent)
    }

    fun openPairingRoom(context: Context) {
        context.startActivity(Intent(context, PairingRoomActivity::class.java))
    }
}
