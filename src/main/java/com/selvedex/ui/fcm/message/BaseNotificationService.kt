/*
 * Provides a base Service that routes each start command by its intent action. The
 * start-foreground action posts the subclass's notification in the foreground. The stop action
 * removes it and stops the service. Any other action goes to handleActionIntent in the subclass.
 * isRunning is true from onCreate until onDestroy and is reported through isServiceRunning. Every
 * command returns START_NOT_STICKY.
 */
package com.selvedex.ui.fcm.message

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.selvedex.uikit.base.BackPressHandler
import com.selvedex.uikit.util.Logger

abstract class BaseNotificationService : Service(), BackPressHandler {

    companion object {
        private const val ACTION_START_FOREGROUND = "ACTION_START_FOREGROUND"
        /**
         * For example, the tag "TextDirectReplyService" gives
         * "TextDirectReplyService.ACTION_STOP_FOREGROUND".
         */
        fun buildStopAction(tag: String): String = "$tag.ACTION_STOP_FOREGROUND"
    }

    abstract val tag: String

    private var isRunning: Boolean = false

    override val isServiceRunning: Boolean
        get() = isRunning

    abstract fun createNotification(): Notification?

    abstract fun handleActionIntent(intent: Intent)

    override fun onCreate() {
        Logger.d(tag, "(BaseNotificationService.kt:30) onCreate Enter")
        isRunning = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        Logger.d(tag, "(BaseNotificationService.kt:37) onDestroy Enter")
    }

    /**
     * Built from the runtime subclass's simple name rather than from tag, so senders must use that
     * class name with buildStopAction.
     */
    private val stopAction: String = buildStopAction(this::class.java.simpleName)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent is logged and ignored.
        if (intent == null) {
            Logger.w(tag, "(BaseNotificationService.kt:48) onStartCommand Intent is null.")
            return START_NOT_STICKY
        }

        when (intent.action) {
            ACTION_START_FOREGROUND -> handleStartForeground(intent)
            stopAction -> handleStopForeground()
            else -> handleActionIntent(intent)
        }

        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY
    }

    /**
     * Returns without going foreground if the subclass supplies no notification, or if the intent
     * lacks a nonzero "notification_id" (a missing extra reads as 0).
     */
    protected open fun handleStartForeground(intent: Intent) {
        Logger.d(tag, "(BaseNotificationService.kt:61) handleStartForeground Enter")
        val notification = createNotification()
        if (notification == null) {
            Logger.w(tag, "(BaseNotificationService.kt:64) handleStartForeground Notification is null")
            return
        }

        val notificationId = intent.getIntExtra("notification_id", 0)
        if (notificationId == 0) {
            Logger.w(tag, "(BaseNotificationService.kt:70) handleStartForeground INVALID_NOTIFICATION_ID")
            return
        }
        startForeground(notificationId, notification)
    }

    private fun handleStopForeground() {
        Logger.d(tag, "(BaseNotificationService.kt:78) handleStopForeground Enter")
        // stopForeground(true) also removes the notification, and stopSelf then ends the service.
        stopForeground(true)
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? {
        // We don't provide binding, so return null
        return null
    }
}
