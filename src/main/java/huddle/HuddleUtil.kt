/*
 * Sends a request to join a huddle link down one of three paths by comparing the link's meeting id
 * with the router's current one. If there is no current meeting and no room-controlling plugin,
 * the link goes straight to joinMeeting. If the ids match, resumeHuddle runs. Otherwise a dialog
 * asks the user to leave first. On confirmation the current session is torn down and the new link
 * is joined after a delay.
 */
package huddle

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import com.attofficeathand.android.R
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.huddle.starthuddle.StartHuddleActivity
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.webinar.WebinarManager
import app.meeting.VideoFeatureAccess
import call.launcher.PhoneUtil

object HuddleUtil {
    private const val TAG = "HuddleUtil"

    /**
     * Delay before joinMeeting runs after a confirmed leave, so that it starts only after the
     * teardown calls in onLeaveConfirmed have been issued.
     */
    private const val DELAY_MS = 500L

    private fun showLeaveDialog(context: Context, joinUrl: String) {
        AlertDialog.Builder(context)
            .setMessage(R.string.huddle_leave_meeting_message)
            .setPositiveButton(
                R.string.huddle_leave_meeting_yes
            ) { d, which ->
                onLeaveConfirmed(context, joinUrl, d, which)
            }
            .setNegativeButton(
                R.string.huddle_leave_meeting_no
            ) { d, which ->
                onLeaveCancelled(d, which)
            }
            .show()
    }

    private fun onLeaveConfirmed(
        context: Context,
        joinUrl: String,
        d: DialogInterface,
        which: Int
    ) {
        VideoFeatureAccess.getRouter()?.openMeetingSettings(context)
        VideoFeatureAccess.analytics?.hide()
        if (WebinarManager.isWebinarActive()) {
            WebinarManager.releaseSdk()
        }
        // If there is no top activity, endMeeting is skipped, but the delayed join below still
        // runs.
        ApplicationState.getInstance().getTopActivity()?.also {
            stopHuddleInActivity(it)
        }

        MainThreadExecutor.instance.postDelayed({
            joinMeeting(joinUrl, context)

            // "Proceed" is logged only after the delayed join, while "Cancel" is logged as soon as
            // the user taps it.
            MessageActionLogger.logHuddleOngoingMeetingAction("Proceed")
        }, DELAY_MS)
    }

    private fun onLeaveCancelled(_d: DialogInterface, _i: Int) {
        MessageActionLogger.logHuddleOngoingMeetingAction("Cancel")
    }

    private fun stopHuddleInActivity(activity: Activity) {
        VideoFeatureAccess.getRouter()?.endMeeting(activity)
    }

    // Intent that opens the start-huddle screen for the given group
    @JvmStatic
    fun createIntent(context: Context, groupId: Long): Intent {
        return Intent(context, StartHuddleActivity::class.java).putExtra("groupId", groupId)
    }


    @JvmStatic
    fun joinHuddle(context: Context, joinUrl: String, meetingStatus: String? = null) {
        // This is null when no router exists; TextUtils.isEmpty treats null and "" the same, so
        // either one counts as having no current meeting.
        var currentMeetingId = VideoFeatureAccess.getRouter()?.getMeetingId()
        val meetingId = MeetingCommonUtils.getMeetingIdFromLink(joinUrl)

        val hasRoomControlling = PhoneUtil.isPlugin2Active()
        val msg = "current: $currentMeetingId, to join: $meetingId, hasRoomControlling = $hasRoomControlling"
        Logger2.log(TAG, "(HuddleUtil.kt:43) joinHuddle $msg")
        // Example: current null with no plugin leads to an immediate join, current "123" with link
        // id "123" leads to resume, and current "123" with link id "456" shows the dialog. An
        // active plugin forces the id comparison even when there is no current meeting.
        if (TextUtils.isEmpty(currentMeetingId) && !hasRoomControlling) {
            joinMeeting(joinUrl, context)
        } else if (currentMeetingId == meetingId) {
            resumeHuddle(context)
        } else {
            showLeaveDialog(context, joinUrl)
        }

        // This runs after whichever branch was taken, even while the dialog is still open, because
        // show() does not wait for an answer.
        if (!meetingStatus.isNullOrEmpty()) {
            VideoFeatureAccess.getRouter()?.updateMeetingStatus(meetingStatus, true)
        }
    }

    private fun joinMeeting(joinUrl: String, context: Context) {
        VideoFeatureAccess.getRouter()?.copyMeetingLink(joinUrl, context)
    }

    private fun resumeHuddle(context: Context) {
        VideoFeatureAccess.getRouter()?.openMeetingHistory(context)
    }
}
