/*
 * Notification service for incoming calls that hands all its work to an IncomingCallEventHandler.
 * It starts the handler on create and stops it on destroy, takes the foreground notification from
 * it, and passes it each action intent.
 */
package com.selvedex.foundation.fcm.voip

import android.app.Notification
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.selvedex.foundation.fcm.message.BaseNotificationService
import com.selvedex.uikit.utils.Logger2

internal class IncomingCallService : BaseNotificationService() {

    private val presenter by lazy {
        IncomingCallEventHandler(this)
    }

    /**
     * Returns a plain Binder with no methods of its own.
     */
    override fun onBind(intent: Intent): IBinder? {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.e(TAG, "onCreate")
        presenter.start()
    }

    override fun onDestroy() {
        Logger2.e(TAG, "onDestroy")
        presenter.stop()
        super.onDestroy()
    }

    override fun createNotification(): Notification? {
        Logger2.i(TAG, "getForegroundNotification")
        return presenter.getForegroundNotification()
    }

    override fun handleIntent(intent: Intent) {
        presenter.handleActionIntent(intent)
    }

    companion object {
        private const val TAG = "IncomingCallService"
    }
}
