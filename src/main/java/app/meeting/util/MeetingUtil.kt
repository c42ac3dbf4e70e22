/*
 * Stateless helpers for the meeting flows. Gating checks may show a dialog and return whether the
 * caller may proceed, and most of them treat a missing PhoneModule.getPhoneSettings() as
 * permission to continue. Readers of meeting state consult RcvMeetingsManager, ZoomMeetingManager
 * and WebinarManager. RouteRequest builders open contact, messaging and auth screens; all but the
 * Zoom host picker (which reports to its fragment) report back through ScheduleResultCallback. A
 * mapper turns meeting error types into alert dialogs. ensureVideoServiceAvailable hands off to
 * MeetingAppInstaller when the current video service is neither embedded nor video.
 */
package app.meeting.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.auth.api.RcUtmParam
import com.selvedex.common.utils.ContactValidator
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.webinar.WebinarManager
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.widgets.tokenautocomplete.Contact
import contacts.ContactsServiceProvider
import app.logging.LogInsightHelper
import app.phone.module.PhoneModule
import routing.FragmentScheduleResultCallback as FragmentResultCallback
import routing.ScheduleResultCallback
import videoconfig.VideoConfigurationCenter
import video.isMeetingsEmbedded
import video.isVideoOrEmbedded

object MeetingUtil {

    private const val TAG = "MeetingUtil"

    const val LINE_BREAK_HTML = "<br/>"

    /**
     * A letter followed by 4 to 39 characters from the class, so a matching link is 5 to 40
     * characters long. For example "team.sync" (9 characters) matches, while "ab.c" (4 characters)
     * and "9abcde" (leading digit) do not.
     */
    private val PERSONAL_LINK_PATTERN = Regex("^[a-zA-Z][a-zA-Z0-9\\\\.]{4,39}\$")

    /**
     * The activity is nullable because checkPersonalLinkFormat defaults it to null; with no
     * activity, nothing is logged or shown.
     */
    private fun showInvalidPersonalLinkAlert(activity: Activity?) {
        if (activity != null) {
            LogInsightHelper.logError("Show Invalid personal link alert, reason: personal link is Invalid")
            DialogUtils.showDialogWithResIds(
                activity,
                R.string.invalid_personal_link_name,
                R.string.invalid_personal_link_name_message
            )
        }
    }

    /**
     * Defers to the phone settings' showDialog when phone settings exist and returns its answer.
     * With no phone settings the meeting is allowed, and the listener is never handed on.
     */
    @JvmStatic
    fun checkMeetingAllowed(
        context: Context,
        listener: DialogInterface.OnDismissListener?
    ): Boolean {
        var allowed = false
        PhoneModule.getPhoneSettings()?.let {
            allowed = it.showDialog(context, listener)
        } ?: run {
            allowed = true
        }
        return allowed
    }

    /**
     * Shows the on-video-call dialog and returns false when isInMeetingOrWebinar reports any of
     * its four states; otherwise returns true without showing anything.
     */
    @JvmStatic
    fun checkNotInVideoCall(
        context: Context,
        listener: DialogInterface.OnDismissListener?
    ): Boolean {
        var allowed = true
        if (isInMeetingOrWebinar()) {
            DialogUtils.showDialogWithResIdsAndDismiss(
                context,
                R.string.on_video_call,
                R.string.on_video_call_message,
                listener
            )
            allowed = false
        }
        return allowed
    }

    /**
     * Same shape as checkMeetingAllowed, but calls showDialogIfNeeded and starts from true, so
     * missing phone settings allow the feature.
     */
    @JvmStatic
    fun checkFeatureAllowed(
        context: Context,
        listener: DialogInterface.OnDismissListener?
    ): Boolean {
        var allowed = true
        PhoneModule.getPhoneSettings()?.let {
            allowed = it.showDialogIfNeeded(context, listener)
        }
        return allowed
    }

    /**
     * Digit-only IDs are accepted before the pattern is tried, so numeric meeting numbers of any
     * length pass. A non-matching ID is logged and alerted only when showAlert is true; the return
     * value is the same either way.
     */
    @JvmStatic
    fun checkPersonalLinkFormat(
        meetingId: String,
        activity: Activity? = null,
        showAlert: Boolean = true
    ): Boolean {
        if (TextUtils.isDigitsOnly(meetingId)) {
            return true
        }
        val result = PERSONAL_LINK_PATTERN.matches(meetingId)
        if (!result && showAlert) {
            val stringBuffer = StringBuffer()
            stringBuffer.append("(MeetingUtil.kt:426) checkPersonalLinkFormat ")
            stringBuffer.append("Error personal link format:")
            stringBuffer.append(meetingId)
            Logger2.error(TAG, stringBuffer.toString())
            showInvalidPersonalLinkAlert(activity)
        }
        return result
    }

    /**
     * Whole seconds elapsed since a millisecond timestamp, truncated by integer division: a
     * timestamp 2,999 ms ago gives 2. Zero is treated as no timestamp and gives 0, and a timestamp
     * in the future gives a negative result.
     */
    @JvmStatic
    fun secondsSince(timestamp: Long): Long {
        if (timestamp != 0L) {
            return (System.currentTimeMillis() - timestamp) / 1_000
        }
        return 0
    }

    /**
     * An active RCV meeting takes precedence over a Zoom meeting. An empty string means neither is
     * in progress, or Zoom has no current ID. Unlike isInMeetingOrWebinar, this does not consult
     * waiting-room or webinar states.
     */
    @JvmStatic
    fun getCurrentMeetingId(): String {
        return if (RcvMeetingsManager.getInstance().isActiveMeetingInProgress()) {
            RcvMeetingsManager.getInstance().meetingId
        } else if (ZoomMeetingManager.isCurrentlyInMeeting()) {
            ZoomMeetingManager.currentMeetingId ?: ""
        } else {
            ""
        }
    }

    /**
     * When PhoneSettingsHelper.containsLowerCase accepts the ID and the current video service is
     * video or embedded, the ID is classified as RCV. Every other ID is left to
     * MeetingCommonUtils, whose result may be null.
     */
    @JvmStatic
    fun getMeetingType(meetingId: String): EMeetingType? {
        if (PhoneSettingsHelper.containsLowerCase(meetingId) &&
            CommonProfileInformation.currentVideoService().isVideoOrEmbedded()
        ) {
            return EMeetingType.RCV
        }
        return MeetingCommonUtils.checkMeetingTypeById(meetingId)
    }

    /**
     * Falls back to the generic phone label both when no contacts service is available and when
     * the service has no tag for the type.
     */
    @JvmStatic
    fun getPhoneNumberTypeLabel(context: Context, phoneNumberType: String): String {
        val contactsSettings = ContactsServiceProvider.get() ?: return context.getString(
            R.string.phone
        )
        return contactsSettings.getPhoneNumberTag(phoneNumberType) ?: context.getString(R.string.phone)
    }

    /**
     * Serves as a dismiss listener, so closing the dialog finishes the activity; the dialog handle
     * itself is not needed.
     */
    private fun finishActivityOnDismiss(
        activity: Activity,
        @Suppress("UNUSED_PARAMETER") di: DialogInterface
    ) {
        activity.finish()
    }

    /**
     * Reports whether the phone settings currently have a dialog showing. With no phone settings,
     * nothing can be blocking, so the result is false.
     */
    @JvmStatic
    fun isCallBlocked(): Boolean {
        val phoneSetting = PhoneModule.getPhoneSettings()
        if (phoneSetting == null) {
            return false
        } else {
            return phoneSetting.isDialogShowing()
        }
    }

    @JvmStatic
    fun isPushEnabled(): Boolean {
        return GlipNotificationHub.instance.videoMeetingHandler.isEnabled()
    }

    /**
     * True in any of four states. The RCV waiting room counts even though it is checked separately
     * from an active meeting.
     */
    @JvmStatic
    fun isInMeetingOrWebinar(): Boolean {
        return RcvMeetingsManager.getInstance().isActiveMeetingInProgress() ||
                RcvMeetingsManager.getInstance().isInWaitingRoomState() ||
                ZoomMeetingManager.isCurrentlyInMeeting() ||
                WebinarManager.isWebinarActive()
    }

    /**
     * Returns true at once when the current video service is embedded or video. Otherwise the
     * outcome depends on MeetingAppInstaller.launchMeetingApp for the default brand. If that
     * returns false, the install prompt is shown in its start wording and the caller is told not
     * to proceed.
     */
    @JvmStatic
    fun ensureVideoServiceAvailable(context: Context): Boolean {
        if (!CommonProfileInformation.currentVideoService().isMeetingsEmbedded() &&
            !CommonProfileInformation.currentVideoService().isVideoOrEmbedded()
        ) {
            if (!MeetingAppInstaller.launchMeetingApp(context)) {
                MeetingAppInstaller.promptInstallMeetingApp(context, true)
                return false
            }
        }
        return true
    }

    /**
     * Navigates back into an RCV meeting that is already active and returns true; with no active
     * meeting it does nothing and returns false. The meeting ID is read before the active check,
     * and a null ID becomes empty.
     */
    @JvmStatic
    fun joinCurrentMeeting(
        context: Context,
        unreadChatMessage: UnreadChatMessage?,
        audioMuted: Boolean?,
        videoMuted: Boolean?
    ): Boolean {
        val meetingId = RcvMeetingsManager.getInstance().meetingId.orEmpty()
        if (RcvMeetingsManager.getInstance().isActiveMeetingInProgress()) {
            // An active meeting with no ID is entered through the embedded room with a joining
            // model, rather than started by ID.
            if (meetingId.isEmpty()) {
                // Only an explicit true on the pending model enables the waiting room; a missing
                // model or a null flag gives false.
                val waitingRoomEnabled = RcvMeetingsManager.getInstance().pendingModel?.let {
                    it.waitingRoomEnabled ?: false
                } == true

                val model = RcvModel(
                    meetingType = MeetingType.IsJoiningMeeting,
                    waitingRoomEnabled = waitingRoomEnabled
                )
                MeetingNavigator.enterEmbeddedMeetingRoom(context, model)
            } else {
                // The two literal false arguments are passed unchanged to MeetingNavigator. The
                // unread chat message and both mute states may be null.
                MeetingNavigator.startActiveMeeting(
                    context,
                    meetingId,
                    false,
                    unreadChatMessage,
                    audioMuted,
                    videoMuted,
                    false
                )
            }
            return true
        }
        return false
    }

    /**
     * Opens the Zoom host picker with the contacts already selected. Its result comes back to the
     * fragment under requestCode through FragmentResultCallback. requireContext throws if the
     * fragment is not attached.
     */
    @JvmStatic
    fun openAddZoomHostPicker(fragment: Fragment, requestCode: Int, addHostContactList: ArrayList<Contact>) {
        val context = fragment.requireContext()
        val requestByRouteName: RouteRequest = RouteRequest(context, "/contacts/addZoomHost")
        requestByRouteName.setCaller(FragmentResultCallback(fragment))
        requestByRouteName.withRequestCode(requestCode)
        requestByRouteName.putSerializable("selected_contacts", addHostContactList)
        requestByRouteName.navigate()
    }

    /**
     * Only addresses that ContactValidator accepts are passed. The title and the email list are
     * each left out of the request when empty, so a null title becomes "" and is omitted.
     */
    @JvmStatic
    fun openAssociateNewMessage(context: Context, event: IJoinNowEvent) {
        val title = event.getTitle() ?: ""
        val replyEmails = event.getReplyEmails(false)

        val validEmails = ArrayList<String>()
        replyEmails.forEach {
            if (ContactValidator.isValidEmail(it)) {
                validEmails.add(it)
            }
        }

        val request = RouteRequest(context, "/message/associate/create")
        request.setCaller(ScheduleResultCallback(context))
        request.putString("event_id", event.getEventIdentifier())
        if (title.isNotEmpty()) {
            request.putString("team_name", title)
        }
        if (validEmails.isNotEmpty()) {
            request.putStringArrayList("emails", ArrayList(validEmails))
        }
        request.navigate()
    }

    /**
     * Unlike openAssociateNewMessage, this passes the title even when null and sends the reply
     * emails unfiltered.
     */
    @JvmStatic
    fun openAssociateExistingMessage(context: Context, event: IJoinNowEvent) {
        val request = RouteRequest(context, "/message/associate/existing")
        request.setCaller(ScheduleResultCallback(context))
        request.putString("event_id", event.getEventIdentifier())
        request.putString("event_title", event.getTitle())
        request.putSerializable("reply_emails", event.getReplyEmails(false))
        request.navigate()
    }

    /**
     * Opens a conversation in new-message mode. The pre-entered message and emails are added only
     * when non-null, and the email list goes as a Serializable extra.
     */
    @JvmStatic
    fun openNewMessageConversation(context: Context, preEnteredMessage: String?, preEnteredEmails: ArrayList<String>?) {
        val request = RouteRequest(context, "/message/conversation")
        request.setCaller(ScheduleResultCallback(context))
        request.putBoolean("is_new_message_mode", true)
        preEnteredMessage?.let {
            request.putString("pre_entered_message", it)
        }
        preEnteredEmails?.let {
            request.putSerializable("pre_entered_email", it)
        }
        request.navigate()
    }

    @JvmStatic
    fun showNoMatchingMeetingAlert(context: Context) {
        DialogUtils.showDialogWithResIds(
            context,
            R.string.no_matching_meeting,
            R.string.invalid_meeting_message
        )
    }

    /**
     * The title extra is fixed to the sign-in string, and showSignUp is passed through as
     * SHOW_SIGN_UP; the result returns through ScheduleResultCallback.
     */
    @JvmStatic
    fun openSignIn(context: Context, showSignUp: Boolean) {
        val request = RouteRequest(context, "/auth/signIn")
        request.setCaller(ScheduleResultCallback(context))
        request.putInt("TITLE_ID", R.string.sign_in)
        request.putBoolean("SHOW_SIGN_UP", showSignUp)
        request.navigate()
    }

    /**
     * param may be null and is put into the request as the parcelable extra without a check.
     */
    @JvmStatic
    fun openSignUpGuide(context: Context, isRcmMeeting: Boolean, param: RcUtmParam?) {
        val request = RouteRequest(context, "/auth/signUpGuide")
        request.setCaller(ScheduleResultCallback(context))
        request.putBoolean("IS_RCM_MEETING", isRcmMeeting)
        request.putParcelable("EXTRA_MEETING_PARAMS", param)
        request.navigate()
    }

    /**
     * Logs the error type, then shows at most one dialog chosen by that type. Every dialog except
     * the no-network one receives listener as its dismiss listener. STATUS_OK shows nothing, so
     * listener is not called in that case.
     */
    fun handleRcvMeetingError(
        activity: Activity,
        error: IMeetingError,
        isJoinFlow: Boolean,
        listener: DialogInterface.OnDismissListener?
    ) {
        val stringBuffer = StringBuffer()
        stringBuffer.append("(MeetingUtil.kt:195) handleRcvMeetingError ")
        stringBuffer.append("error type = ")
        stringBuffer.append(error.type())
        Logger2.info(TAG, stringBuffer.toString())
        when (error.type()) {
            MeetingErrorType.STATUS_OK -> {
                // noOp
            }
            // pop up the video call cannot be completed
            MeetingErrorType.PLAN_LIMITS_EXCEEDED -> {
                LogInsightHelper.logError("Show video call cannot be completed alert, reason: PLAN_LIMITS_EXCEEDED")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    R.string.video_call_can_not_be_completed,
                    R.string.video_chat_can_not_be_completed_message,
                    listener
                )
            }
            // pop up the start video chat failed
            MeetingErrorType.TAP_NOT_AUTHORIZED_ERROR -> {
                LogInsightHelper.logError("Show start video chat failed alert, reason: TAP_NOT_AUTHORIZED_ERROR")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    R.string.start_video_chat_failed,
                    R.string.start_video_chat_failed_message,
                    listener
                )
            }
            // will pop up the limit to x meetings at a time
            MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER -> {
                // The owner's hosting limit defaults to 1 when the payload or its limit is
                // missing. With a limit of 3, both the title and message templates are formatted
                // with 3.
                val hostingLimit = error.exceededConcurentConfForOnwerPayload?.hostingLimit ?: 1
                LogInsightHelper.logError(
                    "Show Limit to $hostingLimit meetings at a time alert, reason: TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER"
                )

                // Built with AlertDialog.Builder rather than DialogUtils because both strings need
                // the limit formatted in. The OK button has no handler, so the dialog just
                // dismisses.
                AlertDialog.Builder(activity).let {
                    it.setTitle(
                        String.format(
                            activity.getString(VideoConfigurationCenter.copy().joinMeetingExceededMaxConcurrentConferenceForOwnerTitle()),
                            hostingLimit
                        )
                    )
                    it.setMessage(
                        String.format(
                            activity.getString(VideoConfigurationCenter.copy().joinMeetingExceededMaxConcurrentConferenceForOwnerDescription()),
                            hostingLimit
                        )
                    )
                    it.setOnDismissListener(listener)
                    it.setPositiveButton(R.string.ok, null)
                    it.show()
                }
            }
            MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR -> {
                LogInsightHelper.logError("Show join invalid meeting alert, reason: TAP_NOT_FOUND_BRIDGE_ERROR.")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    VideoConfigurationCenter.copy().cantJoinMeeting(),
                    VideoConfigurationCenter.copy().invalidMeetingMessage(),
                    listener
                )
            }
            // Unlike the other alerting branches, this one writes no insight log entry.
            MeetingErrorType.TAP_LOCKED_CONFERENCE -> DialogUtils.showDialogWithResIdsAndDismiss(
                activity,
                VideoConfigurationCenter.copy().joinMeetingLockedMeetingTitle(),
                VideoConfigurationCenter.copy().joinMeetingLockedMeetingText(),
                listener
            )
            MeetingErrorType.TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED -> {
                LogInsightHelper.logError("Show meeting has reached its maximum capacity alert, reason: TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED.")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    VideoConfigurationCenter.copy().joinMeetingExceededMaxCapacityTitle(),
                    VideoConfigurationCenter.copy().joinMeetingExceededMaxCapacityDescription(),
                    listener
                )
            }
            MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF -> {
                LogInsightHelper.logError("Show exceeded max concurrent conference alert, reason: TAP_LOCKED_EXCEEDED_CONCURENT_CONF")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    VideoConfigurationCenter.copy().joinMeetingExceededMaxConcurrentConferenceForOwnerTitle(),
                    VideoConfigurationCenter.copy().joinMeetingExceededMaxConcurrentConferenceForOwnerDescription(),
                    listener
                )
            }
            MeetingErrorType.JOIN_MEETING_NON_COWORKER -> {
                LogInsightHelper.logError("Show meeting is restricted alert, reason: JOIN_MEETING_NON_COWORKER")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    VideoConfigurationCenter.copy().meetingIsRestricted(),
                    VideoConfigurationCenter.copy().conferenceRestrictedByCoworkerOnly(),
                    listener
                )
            }
            MeetingErrorType.JOIN_MEETING_HOST_DISABLED -> {
                LogInsightHelper.logError("show host account has been disabled alert, reason: JOIN_MEETING_HOST_DISABLED")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    VideoConfigurationCenter.copy().canNotJoinMeeting(),
                    VideoConfigurationCenter.copy().hostAccountDisabledMessage(),
                    listener
                )
            }
            MeetingErrorType.CURRENT_VERSION_E2EE_INCONOATIBLE -> {
                LogInsightHelper.logError("Show app upgrade needed dialog, reason: CURRENT_VERSION_E2EE_INCONOATIBLE")
                DialogUtils.showDialogWithResIdsAndDismiss(
                    activity,
                    R.string.app_upgrade_need,
                    VideoConfigurationCenter.copy().messageUpgradeNeed(),
                    listener
                )
            }
            // The supplied listener is not used here; dismissing this dialog finishes the activity
            // instead.
            MeetingErrorType.TAP_NO_NETWORK_ERROR -> {
                LogInsightHelper.logError("show net work error alert, reason: TAP_NO_NETWORK_ERROR")
                DialogUtils.showDialogWithDismissListener(activity) { di ->
                    finishActivityOnDismiss(activity, di)
                }
            }
            else -> {
                // Any other type falls back by flow: a join shows the cannot-join texts from
                // VideoConfigurationCenter, and a start shows the cannot-initiate video chat
                // texts.
                if (isJoinFlow) {
                    LogInsightHelper.logError("Show cannot join alert, reason: ${error.type()}.")
                    DialogUtils.showDialogWithResIdsAndDismiss(
                        activity,
                        VideoConfigurationCenter.copy().canNotJoinMeeting(),
                        VideoConfigurationCenter.copy().canNotJoinMeetingMessage(),
                        listener
                    )
                } else {
                    LogInsightHelper.logError("Show cannot initiate video call alert, reason: ${error.type()}.")
                    DialogUtils.showDialogWithResIdsAndDismiss(
                        activity,
                        R.string.can_not_initiate_video_chat,
                        R.string.can_not_initiate_video_chat_message,
                        listener
                    )
                }
            }
        }
    }
}
