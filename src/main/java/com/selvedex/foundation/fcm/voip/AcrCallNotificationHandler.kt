/*
 * Firebase message handler that picks out messages whose event field mentions telephony sessions
 * and passes their body to a notification controller as a recording status. isEnabled returns
 * false for this handler.
 */
package com.selvedex.foundation.fcm.voip

import android.text.TextUtils
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.uikit.utils.Logger2
import com.google.firebase.messaging.RemoteMessage

class AcrCallNotificationHandler : AbstractNotifier() {

    override fun shouldNotify(message: Any?): Boolean {
        var result = false
        // Input that is not a RemoteMessage, or a missing or empty event, gives false. The
        // substring match is case-sensitive.
        if (message is RemoteMessage) {
            val event = message.data["event"]
            // isEmpty already rejects null. The explicit null test smart-casts event to a non-null
            // String for contains.
            result = !TextUtils.isEmpty(event) && event != null && event.contains("/telephony/sessions", false)
            if (result) {
                val logMsg = "receive acr event: $event"
                Logger2.e(TAG, logMsg)
            }
        }
        return result
    }

    override fun handleNotification(message: Any?) {
        if (message is RemoteMessage) {
            // The body may be null; it is passed on unchanged.
            val msg = message.data["body"]
            val controller = ControllerFacade.createNotificationUi()
            Logger2.e(TAG, "handle acr event")
            controller.onTelephonySessionsRecordingStatusReceived(msg)
        }
    }

    override fun isEnabled(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "AcrCallNotificationHandler"
    }
}
