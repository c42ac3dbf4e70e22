/*
 * Runs the foreground service for an ongoing RC video meeting. Its notification comes from the
 * shared helper's RC video handler, and FLAG_INSISTENT is added to it. Leave, mute and unmute
 * actions arrive as the string extra "ongoing_video_action" and are forwarded to the meeting
 * manager from RcvMeetingManagerHolder. Any other or missing action is only logged.
 */
package com.selvedex.ui.fcm.video

import android.app.Notification
import android.content.Intent
import com.selvedex.ui.fcm.FcmNotificationHelper
import com.selvedex.ui.fcm.message.BaseNotificationService
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder
import com.selvedex.uikit.utils.Logger

/**
 * The foreground service for the Ongoing RC video meeting.
 *
 */
class OngoingRcVideoNotificationService : BaseNotificationService() {
    companion object {
        private const val TAG = "OngoingRcVideoNotificationService"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getForegroundNotification(): Notification? {
        val handler = FcmNotificationHelper.getInstance().getOngoingRcVideoNotificationHandler()

        return handler.getNotification().apply {
            flags = flags or Notification.FLAG_INSISTENT
        }
    }

    override fun handleActionIntent(intent: Intent) {
        val action = intent.getStringExtra("ongoing_video_action")
        Logger.d(TAG, "Action: $action")
        // The manager is fetched for every intent, even when the action matches nothing.
        val meetingManager = RcvMeetingManagerHolder.getInstance()
        // leaveMeeting receives this service as its context argument. Mute and unmute pass a fixed
        // flag.
        when (action) {
            "LEAVE_ACTIVE_MEETING" -> meetingManager.leaveMeeting(this)
            "MUTE" -> meetingManager.setMuted(true)
            "UNMUTE" -> meetingManager.setMuted(false)
        }
    }
}
