/*
 * Builds the intents for an incoming video call from an IncomingVideoMessage and posts its
 * notification. The activity intent comes from IncomingVideoIntentFactory and is wrapped in an
 * immutable, update-current PendingIntent. The service intent targets IncomingVideoCallService and
 * carries the meeting id, type and item id under that service's companion keys.
 */
package com.selvedex.foundation.fcm.video

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.FcmNotificationManager
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.uikit.utils.putEnumExtra
import com.selvedex.uikit.utils.withImmutable

open class IncomingVideoNotifier(val context: Context) {
    /**
     * A null message ends in IllegalArgumentException rather than a null result.
     */
    fun createPendingIntent(incomingVideoMsg: IncomingVideoMessage?): PendingIntent {
        incomingVideoMsg?.let {
            val intent = createActivityIntent(incomingVideoMsg)
                ?: return@let null
            PendingIntent.getActivity(
                context,
                NotificationChannels.getRequestCode(true),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
            )
        }?.let {
            return it
        }
        throw IllegalArgumentException("the incoming video message can't be null")
    }

    fun createActivityIntent(incomingVideoMsg: IncomingVideoMessage): Intent {
        return IncomingVideoIntentFactory.createActivityIntent(context, incomingVideoMsg)
    }

    fun createServiceIntent(incomingVideoMsg: IncomingVideoMessage): Intent {
        return Intent(context, IncomingVideoCallService::class.java).apply {
            putExtra(IncomingVideoCallService.meetingIdExtra, incomingVideoMsg.meetingId)
            putEnumExtra(IncomingVideoCallService.meetingTypeExtra, incomingVideoMsg.meetingType)
            // A missing or non-numeric item id is put as null.
            putExtra(IncomingVideoCallService.itemIdExtra, incomingVideoMsg.itemId?.toLongOrNull())
        }
    }

    fun showNotification(builder: NotificationCompat.Builder?) {
        // Posting under one fixed resource id means each new incoming call replaces the previous
        // incoming video notification.
        FcmNotificationManager.lazyInstance
            .getNotificationManager()
            .notify(R.id.incoming_video_notification_id, builder?.build())
    }
}
