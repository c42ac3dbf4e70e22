/*
 * Passes Firebase messages whose event names a grant on to the notification UI, handing over their
 * body text. The handler reports itself as always enabled; shouldNotify selects the messages and
 * handleNotification forwards them.
 */
package com.selvedex.foundation.fcm.voip

import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.uikit.utils.Logger2
import com.google.firebase.messaging.RemoteMessage

class ExtensionGrantNotificationHandler : AbstractNotifier() {
    override fun isEnabled(): Boolean {
        return true
    }

    override fun shouldNotify(notification: Any?): Boolean {
        if (notification is RemoteMessage) {
            val event = notification.data["event"]
            // Any event value that contains grant as a substring matches, and a missing or empty
            // event is rejected.
            return !event.isNullOrEmpty() && event.contains("grant")
        }
        return false
    }

    override fun handleNotification(notification: Any?) {
        Logger2.d(TAG, "(ExtensionGrantNotificationHandler.kt:30) handleReceivedMessage Enter")
        (notification as? RemoteMessage)?.data?.get("body")?.let {
            ControllerFacade.createNotificationUi().onGrantNotificationReceived(it)
        }
    }

    companion object {
        private const val TAG = "ExtensionGrantNotificationHandler"
    }
}
