/*
 * Routes deep-link URIs to meeting flows. handleUri turns the integer code from
 * VideoUrlMatcher.matchUri into one of several flows: a meeting join, a recording in recents, an
 * attachment join, the default join screen or the meetings tab. Join flows depend on login state.
 * Signed-in users reach the home screen with an ACTION_JOIN_MEETING intent that carries a
 * MeetingModel. Everyone else goes through MeetingNavigator.joinMeetingById. isAvailable is not a
 * pure check, because it leaves or interrupts any meeting that is running.
 */
package com.selvedex.video.impl

import app.meeting.util.MeetingAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.foundation.sign.SignNavigation
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingModel
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import app.deeplink.DeepLinkHandler
import navigation.HomeTab

class DeeplinkService : DeepLinkHandler {
    override fun isAvailable(context: Context): Boolean {
        // This has side effects: it leaves any active meeting or Zoom session, and it returns true
        // only when one of them was in progress.
        return handleActiveMeeting(context)
    }

    override fun handleUri(activity: Activity, uri: Uri): Boolean {
        // handled decides whether the activity finishes here. finishActivity becomes the return
        // value, which is true for every recognised code, even when code 17 reports false.
        var handled = false
        var finishActivity = true

        // Several codes can share one service type: 12 and 13 both join as RC_MEETING_EMBEDDED.
        when (VideoUrlMatcher.matchUri(uri)) {
            4 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RCV_BT)
            }

            5 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RCV_ATOS)
            }

            3 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RCV_AVAYA)
            }

            6 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RCV_RAINBOW)
            }

            7 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RCV_VODAFONE)
            }

            8 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RCV_TELUS)
            }

            9 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RCV_DYNAMIC)
            }

            10 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.IXLEVAN_MEETINGS)
            }

            2 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.IXLEVAN_VIDEO_CONFERENCE)
            }

            12, 13 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RC_MEETING_EMBEDDED)
            }

            14 -> {
                handled = true
                handleMeetingLink(activity, uri, VideoServiceType.RC_VIDEO_EMBEDDED)
            }

            11 -> {
                handled = true
                handleRecentsLink(activity, uri)
            }

            15 -> {
                handled = true
                handleAttachmentLink(activity, uri)
            }

            16 -> {
                handled = true
                openMeetingsDefault(activity)
            }

            17 -> {
                // handleMeetingsTab returns false when it shows the "not enabled" dialog, so the
                // activity stays open until the dialog is dismissed.
                handled = handleMeetingsTab(activity, uri)
            }

            else -> finishActivity = false
        }
        if (handled) {
            activity.finish()
        }
        return finishActivity
    }

    /**
     * When the user is signed out, it can rewrite the activity's own intent in place to
     * ACTION_JUMP_ONE_ONE_GROUP and store it as SignedInRouter's startIntent. It then starts the
     * product tour with startCause. It returns the login state it read before any of this.
     */
    private fun requireLogin(activity: Activity, jumpToGroup: Boolean, startCause: Int = 0): Boolean {
        val isLoggedIn = CommonProfileInformation.isLoggedIn()
        if (!isLoggedIn) {
            if (jumpToGroup) {
                val intent = activity.intent.apply {
                    setAction("ACTION_JUMP_ONE_ONE_GROUP")
                }
                SignedInRouter.instance.startIntent = intent
            }
            SignNavigation.startProductTour(activity, startCause)
        }
        return isLoggedIn
    }

    private fun handleActiveMeeting(context: Context): Boolean {
        var handled = false
        if (RcvMeetingsManager.getInstance().isActiveMeetingInProgress) {
            RcvMeetingsManager.getInstance().leaveActiveMeeting(context)
            handled = true
        }
        // Interrupting the waiting room does not count as a handled meeting
        if (RcvMeetingsManager.getInstance().isInWaitingRoomState) {
            RcvMeetingsManager.getInstance().interruptMeeting()
        }
        if (ZoomMeetingManager.isCurrentlyInMeeting()) {
            ZoomMeetingManager.getMeetingSession()?.j(true)
            handled = true
        }
        return handled
    }

    private fun handleRecentsLink(activity: Activity, uri: Uri) {
        // Login is required, with start cause 6. A signed-out user gets the product tour instead
        // and nothing else happens.
        if (!requireLogin(activity, true, 6)) {
            return
        }

        // The recording id is the last path segment: a path ending "/recordings/abc" yields "abc".
        val recordingId = uri.lastPathSegment
        MeetingNavigator.startHomeScreenWith(activity) {
            apply {
                action = "ACTION_SHOW_RECENTS"
                putExtra("recents_id", recordingId)
            }
        }
        MeetingAnalytics.trackRecordingAccessLink()
    }

    private fun extractPassword(uri: Uri): String? {
        // Prefers "pwd" and falls back to "pw" when pwd is absent or empty. For "?pw=123" the
        // result is "123", and with neither parameter the result is null.
        return uri.getQueryParameter("pwd").let {
            if (TextUtils.isEmpty(it)) {
                uri.getQueryParameter("pw")
            } else {
                it
            }
        }
    }

    private fun navigateToHome(activity: Activity) {
        HomeNavigator.launchApplication(activity)
        activity.finish()
    }

    private fun handleAttachmentLink(context: Context, uri: Uri) {
        // Unlike meeting links, the id always comes from the last path segment, only "pw" is read
        // for the password, and the token is passed as "".
        val attachmentId = uri.lastPathSegment
        if (CommonProfileInformation.isLoggedIn()) {
            val password = uri.getQueryParameter("pw")
            // A missing id or password becomes "" via orEmpty, so MeetingModel never receives null
            // for them.
            val model = MeetingModel(VideoServiceType.RCV_ATT, uri.toString(), attachmentId.orEmpty(), password.orEmpty(), "")
            MeetingNavigator.startHomeScreenWith(context) {
                apply {
                    action = "ACTION_JOIN_MEETING"
                    putExtra("meeting_model", model)
                    // The home screen is also told to select the MEETINGS tab, which
                    // handleMeetingLink does not do.
                    putExtra("selected_navigation_item_id_name", HomeTab.MEETINGS.name)
                }
            }
        } else {
            MeetingNavigator.joinMeetingById(
                context = context,
                meetingId = attachmentId.orEmpty(),
                meetingPassword = uri.getQueryParameter("pw"),
                meetingUrl = uri.toString()
            )
        }
    }

    private fun handleMeetingLink(context: Context, uri: Uri, serviceType: VideoServiceType) {
        // Lookup order is jid, then confno, then the last path segment. For ".../j/987?confno=555"
        // the id is "555", and without confno it is "987".
        var meetingId = uri.getQueryParameter("jid")
        if (TextUtils.isEmpty(meetingId)) {
            meetingId = uri.getQueryParameter("confno")
        }
        if (TextUtils.isEmpty(meetingId)) {
            meetingId = uri.lastPathSegment
        }

        if (CommonProfileInformation.isLoggedIn()) {
            MeetingNavigator.startHomeScreenWith(context) {
                // The password and the "tk" token are read only on the signed-in path. The
                // signed-out path passes no token.
                val password = extractPassword(uri)
                val token = uri.getQueryParameter("tk")
                val m = MeetingModel(serviceType, uri.toString(), meetingId.orEmpty(), password.orEmpty(), token.orEmpty())
                apply {
                    action = "ACTION_JOIN_MEETING"
                    putExtra("meeting_model", m)
                }
            }
        } else {
            MeetingNavigator.joinMeetingById(
                context = context,
                meetingId = meetingId.orEmpty(),
                meetingPassword = extractPassword(uri),
                meetingUrl = uri.toString()
            )
        }
        // Tracked in both branches, after navigation has been requested.
        MeetingAnalytics.trackVideoMeetingStarted("external meeting link", serviceType.isVideoConferenceType)
    }

    /**
     * It normally fills the intent supplied by startHomeScreenWith. When the launching activity
     * was not flagged is_from_signed_in, it builds a fresh HomeActivity intent instead. Extras are
     * added only for non-null arguments, and homeIntent also overrides the action.
     */
    private fun openHomePage(context: Context, homeTab: HomeTab?, homeTabIntent: Intent?, homeIntent: Intent? = null) {
        Logger2.log(TAG, "handleOpenHomePage Enter")
        MeetingNavigator.startHomeScreenWith(context) {
            var intent = this
            if (!isFromSignedIn(context)) {
                intent = Intent(context, HomeActivity::class.java)
            }
            homeTab?.let {
                intent.putExtra("selected_navigation_item_id_name", it.name)
            }
            homeTabIntent?.let {
                intent.putExtra("selected_navigation_item_intent", it)
            }
            homeIntent?.let {
                intent.action = it.action
                intent.putExtra("home_intent", it)
            }
            intent
        }
    }

    private fun isFromSignedIn(context: Context): Boolean {
        // Any non-Activity context, missing intent or missing extra counts as false.
        return (context as? Activity)?.intent?.getBooleanExtra("is_from_signed_in", false) ?: false
    }

    private fun openMeetingsDefault(context: Context) {
        // An empty id with null password and URL opens the join flow with nothing prefilled.
        MeetingNavigator.joinMeetingById(
            context = context,
            meetingId = "",
            meetingPassword = null,
            meetingUrl = null
        )
    }

    private fun handleMeetingsTab(activity: Activity, uri: Uri): Boolean {
        // It returns true even when the user is signed out, so handleUri finishes the activity
        // after the product tour starts.
        if (!requireLogin(activity, true)) {
            return true
        }

        MeetingAnalytics.trackOpenVideoTabLink(uri)
        if (MyProfileInformation.hasMeetingTabPermission()) {
            openHomePage(
                activity,
                HomeTab.MEETINGS,
                null
            )
            return true
        }
        // Without meeting-tab permission it shows an alert. Dismissing the alert, including
        // through OK, launches the app home and finishes the activity.
        AlertDialog.Builder(activity)
            .setTitle(R.string.video_not_enabled_title)
            .setMessage(R.string.video_not_enabled_content)
            .setOnDismissListener {
                navigateToHome(activity)
            }
            .setPositiveButton(R.string.ok, null)
            .show()
        return false
    }

    companion object {
        private const val TAG = "DeeplinkService"
    }
}
