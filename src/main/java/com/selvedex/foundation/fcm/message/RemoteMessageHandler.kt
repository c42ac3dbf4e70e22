/*
 * Routes FCM RemoteMessage payloads to AirshipManager for synchronous processing, ignoring
 * payloads of any other type.
 */
package com.selvedex.foundation.fcm.message

import push.airship.AirshipManager
import com.selvedex.foundation.fcm.AbstractNotifier
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.PushMessage

/**
 * Hands FCM remote messages over to Airship for processing.
 */
class RemoteMessageHandler : AbstractNotifier() {

    override fun shouldNotify(payload: Any): Boolean {
        // Non-RemoteMessage payloads yield false; otherwise the result of H() on a PushMessage
        // built from the data map decides.
        return if (payload is RemoteMessage) PushMessage(payload.data).H() else false
    }

    override fun handleNotification(payload: Any) {
        if (payload is RemoteMessage) {
            AirshipManager.processMessageSync(mContext, payload)
        }
    }

    override fun isEnabled(): Boolean {
        return false
    }
}
