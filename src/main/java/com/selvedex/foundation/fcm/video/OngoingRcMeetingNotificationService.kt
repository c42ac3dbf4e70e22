/*
 * Keeps an ongoing meeting notification for the ZoomMeetingManager session and handles its action
 * intents. The notification comes from the hub's video session handler with FLAG_INSISTENT added.
 * handleIntent maps the LEAVE_ACTIVE_MEETING, MUTE and UNMUTE strings read from actionExtra onto
 * calls on the current meeting session.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.content.Intent
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.message.BaseNotificationService
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.zoom.ZoomMeetingManager

class OngoingRcMeetingNotificationService : BaseNotificationService() {
    override fun createNotification(): Notification {
        return GlipNotificationHub.lazyInstance.videoSessionHandler.getNotification().apply {
            flags = flags or Notification.FLAG_INSISTENT
        }
    }

    override fun handleIntent(intent: Intent) {
        val action = intent.getStringExtra(actionExtra)

        Logger2.e(TAG, "(OngoingRcMeetingNotificationService.kt:32) handleActionIntent Action: $action")

        // An unknown or missing action does nothing, and each branch is skipped when no meeting
        // session exists.
        when (action) {
            "LEAVE_ACTIVE_MEETING" -> {
                val conferenceVC = ZoomMeetingManager.getMeetingSession()

                conferenceVC?.j(false)
            }

            "MUTE" -> {
                val meetingSession = ZoomMeetingManager.getMeetingSession()

                meetingSession?.e()?.d(true)
            }

            "UNMUTE" -> {
                val meetingSession = ZoomMeetingManager.getMeetingSession()

                meetingSession?.e()?.d(false)
            }
        }
    }

    companion object {
        private const val TAG = "OngoingVideoNotificationService"

        /**
         * This is the same key string as OngoingRcVideoNotificationService.actionExtra.
         */
        const val actionExtra = "ongoing_video_action"
        const val notifyIdExtra = "notify_id"
    }
}
