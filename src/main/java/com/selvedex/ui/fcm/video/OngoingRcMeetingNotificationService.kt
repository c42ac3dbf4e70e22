/*
 * Runs the foreground service for an ongoing meeting notification. getForegroundNotification takes
 * the notification from the shared helper's handler and adds FLAG_INSISTENT to it.
 * handleActionIntent maps the string extra "ongoing_video_action" to calls on the in-meeting
 * service from ZoomMeetingHelper. An unknown or missing action, or a null in-meeting service,
 * makes the intent do nothing beyond the debug log.
 */
package com.selvedex.ui.fcm.video

import android.app.Notification
import android.content.Intent
import com.selvedex.ui.fcm.FcmNotificationHelper
import com.selvedex.ui.fcm.message.BaseNotificationService
import com.selvedex.ui.meetings.zoom.ZoomMeetingHelper
import com.selvedex.uikit.utils.Logger

class OngoingRcMeetingNotificationService : BaseNotificationService() {
    companion object {
        private const val TAG = "OngoingVideoNotificationService"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getForegroundNotification(): Notification? {
        val handler = FcmNotificationHelper.getInstance().getOngoingRcMeetingNotificationHandler()
        // apply changes the handler's notification object itself and then returns it.
        return handler.getNotification().apply {
            flags = flags or Notification.FLAG_INSISTENT
        }
    }

    override fun handleActionIntent(intent: Intent) {
        val action = intent.getStringExtra("ongoing_video_action")
        Logger.d(TAG, "Action: $action")
        when (action) {
            "LEAVE_ACTIVE_MEETING" -> ZoomMeetingHelper.getInMeetingService()?.js(false)
            "MUTE" -> ZoomMeetingHelper.getInMeetingService()?.cmv()?.oc(true)
            "UNMUTE" -> ZoomMeetingHelper.getInMeetingService()?.cmv()?.oc(false)
        }
    }
}
