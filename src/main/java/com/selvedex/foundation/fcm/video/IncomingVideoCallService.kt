/*
 * Runs the incoming video call as a notification service that hands each BaseNotificationService
 * hook to one IncomingVideoEventHandler. The handler supplies the foreground notification, handles
 * action intents, stores meeting info on a foreground start, and observes from creation until
 * destruction. The companion holds the extra keys that IncomingVideoNotifier puts on the service
 * intent.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.selvedex.foundation.fcm.message.BaseNotificationService

class IncomingVideoCallService : BaseNotificationService() {
    private val helper: IncomingVideoEventHandler by lazy {
        IncomingVideoEventHandler(applicationContext)
    }

    override fun onBind(intent: Intent): IBinder? {
        return LocalBinder()
    }

    override fun createNotification(): Notification? {
        return helper.getForegroundNotification()
    }

    override fun handleIntent(intent: Intent) {
        helper.handleActionIntent(intent)
    }

    override fun handleStartForeground(intent: Intent) {
        super.handleStartForeground(intent)
        // Runs after super.handleStartForeground, so the base class handles the start before the
        // meeting info is read from the same intent.
        helper.setMeetingInfo(intent)
    }

    override fun onCreate() {
        super.onCreate()

        helper.startObserving()
    }

    override fun onDestroy() {
        // Handler cleanup runs before super.onDestroy, the reverse of onCreate, where observing
        // starts only after super.onCreate.
        helper.onDestroy()

        super.onDestroy()
    }

    inner class LocalBinder : Binder()

    companion object {

        const val meetingIdExtra = "meeting_id"
        const val meetingTypeExtra = "meeting_type"
        const val inviterIdExtra = "inviter_id"
        const val inviterNameExtra = "inviter_name"
        const val inviterHeadshotVersionExtra = "inviter_headshot_version"
        const val inviterAvatarUrlExtra = "inviter_avatar_url"
        const val itemIdExtra = "item_id"
        const val meetingActionExtra = "meeting_action"

        const val codeZero = 0
        const val codeOne = 1
        const val codeTwo = 2
        const val codeThree = 3
        const val codeFour = 4
        const val codeFive = 5
        const val codeSix = 6
    }
}
