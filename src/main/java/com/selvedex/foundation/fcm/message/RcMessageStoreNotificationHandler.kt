/*
 * Handles message-store push events by passing their raw body to the notification UI obtained from
 * ControllerFacade; shouldNotify selects the events, and isEnabled always returns true.
 */
package com.selvedex.foundation.fcm.message

import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.uikit.utils.Logger2
import com.google.firebase.messaging.RemoteMessage

internal class RcMessageStoreNotificationHandler : AbstractNotifier() {

    companion object {
        private const val TAG = "RcMessageStoreNotification"
    }

    /**
     * Anything that is not a RemoteMessage, or lacks an "event" data entry, is rejected.
     */
    override fun shouldNotify(remoteMessage: Any?): Boolean {
        val event: String = (remoteMessage as? RemoteMessage)?.data?.get("event") ?: return false

        // Message store events are handled here, except SMS events.
        return event.startsWith("message-store") &&
                !event.startsWith("message-store/instant?type=SMS")
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun handleNotification(remoteMessage: Any?) {
        Logger2.info(TAG, "(RcMessageStoreNotificationHandler.kt:22) handleReceivedMessage " + "Enter")

        // A missing body ends handling without any UI call.
        val body: String = (remoteMessage as? RemoteMessage)?.data?.get("body") ?: return

        ControllerFacade.createNotificationUi().onMessageEventReceived(body)
    }
}
