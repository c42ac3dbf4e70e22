/*
 * Builds the start intent for a notification service, with ACTION_START_FOREGROUND, the
 * notification id and any extras, and hands both starting and stopping to FcmServiceProcessor,
 * logging each under the Fcm tag.
 */
package com.selvedex.foundation.fcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selvedex.uikit.utils.Logger2

object NotificationServiceLauncher {

    const val LOG_TAG = "Fcm"

    const val ACTION_START_FOREGROUND = "ACTION_START_FOREGROUND"
    const val ACTION_NOTIFICATION_DELETE = "android.glip.action.NOTIFICATION_DELETE"

    // Params key
    const val EXTRA_NOTIFICATION_TYPE = "notification_type"
    const val EXTRA_NOTIFICATION_ID = "notification_id"

    @JvmStatic
    fun startNotificationService(context: Context, cls: Class<*>, notificationId: Int, params: Bundle? = null) {
        Logger2.i(LOG_TAG, "Start notification service ${cls.name}")

        val notification = Intent(context, cls)
        notification.action = ACTION_START_FOREGROUND
        notification.putExtra(EXTRA_NOTIFICATION_ID, notificationId)

        // Extras are merged after the id, so a params entry under notification_id replaces the id
        // passed in.
        if (params != null) {
            notification.putExtras(params)
        }

        FcmServiceProcessor.startService(cls, notification)
    }

    @JvmStatic
    fun stopNotificationService(cls: Class<*>) {
        Logger2.i(LOG_TAG, "Stop notification service ${cls.name}")

        FcmServiceProcessor.stopService(cls)
    }
}
