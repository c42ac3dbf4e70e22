/*
 * Base class for notification-bearing Android services. onStartCommand sends an intent whose
 * action is "ACTION_START_FOREGROUND" to handleStartForeground and every other non-null intent to
 * the subclass's handleIntent. handleStartForeground asks the subclass for a notification through
 * createNotification. It promotes the service to foreground using the id from the intent's
 * "notification_id" extra, and logs diagnostics and returns early when either is missing. onCreate
 * and onDestroy toggle the created flag read by isServiceCreated, and report the lifecycle to
 * ServiceDebugLogger and FcmServiceProcessor.
 */
package com.selvedex.foundation.fcm.message

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.selvedex.foundation.fcm.FcmServiceProcessor
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.ServiceDebugLogger
import com.selvedex.uikit.utils.Logger2
import base.BaseView

abstract class BaseNotificationService : Service(), BaseView {
    /**
     * Set in onCreate and cleared in onDestroy, so isServiceCreated is true only between those two
     * callbacks.
     */
    private var created: Boolean = false

    /**
     * Handle start foreground.
     */
    protected open fun handleStartForeground(intent: Intent) {
        val notification = createNotification()
        val notificationId = intent.getIntExtra("notification_id", 0)
        // startForeground cannot run without a notification, so this branch records why. It logs
        // the id, which members of the pair from voipCallStateHandler are null, and the
        // overlay-permission check, then returns.
        if (notification == null) {
            Logger2.i(TAG, "Notification is null")
            val voipStateHandler = GlipNotificationHub.getLazyInstance().voipCallStateHandler
            val pair = voipStateHandler.getNotificationPair()
            val pendingIncomingCallNotification = pair.first
            val pendingCallHeadsUpVibrateNotification = pair.second
            val debugLog = StringBuilder().apply {
                append("Notification is null")
                append(", notificationId = ")
                append(notificationId)
                append(", incomingCallNotificationBuilder is null: ")
                append(pendingIncomingCallNotification == null)
                append(", incomingCallHeadsUpNotificationBuilder is null: ")
                append(pendingCallHeadsUpVibrateNotification == null)
                append(", shouldShowHeadsUpNotification = ")
                append(NotificationChannels.shouldShowOverlayPermission(this@BaseNotificationService))
            }.toString()
            ServiceDebugLogger.logStartForeground(javaClass, debugLog)
            return
        }

        // 0 is the default returned when the extra is absent, and Android rejects a zero id in
        // startForeground, so the call is skipped.
        if (notificationId == 0) {
            Logger2.i(TAG, "Invalid notification id")
            ServiceDebugLogger.logStartForeground(javaClass, "Invalid notification id")
            return
        }

        startForeground(notificationId, notification)

        // Reached only after startForeground succeeded, so the processor sees this class as
        // foregrounded.
        FcmServiceProcessor.handleServiceStateAfterStartForeground(javaClass)
    }

    override fun onCreate() {
        ServiceDebugLogger.makeServiceState(ServiceDebugLogger.ServiceState.OnCreate, javaClass)
        Logger2.debug(TAG, "this: $this")
        created = true
    }

    override fun onDestroy() {
        super.onDestroy()
        created = false
        Logger2.debug(TAG, "this: $this")
        FcmServiceProcessor.destroy(javaClass)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent gets no handling, and START_NOT_STICKY asks the system not to recreate the
        // service after it is killed.
        if (intent == null) {
            Logger2.i(TAG, "Intent is null.")
            return START_NOT_STICKY
        }
        Logger2.e(TAG, "this: $this, action: ${intent.action}")
        if ("ACTION_START_FOREGROUND" == intent.action) {
            handleStartForeground(intent)
        } else {
            handleIntent(intent)
        }

        return START_NOT_STICKY
    }

    abstract fun createNotification(): Notification?
    abstract fun handleIntent(intent: Intent)

    fun isServiceCreated(): Boolean {
        return created
    }

    companion object {
        private const val TAG = "BaseNotificationService"
        const val NOTIFY_ID = "notify_id"
        private const val DEFAULT_START_ID = 0
    }
}
