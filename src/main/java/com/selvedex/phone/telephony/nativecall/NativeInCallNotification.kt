package com.selvedex.phone.telephony.nativecall

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.telecom.Call
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.NotificationChannels

/**
 * Ongoing-call notification for the carrier calls the in-call service holds: shown while a call is
 * there, with a hang-up action that NativeCallNotificationReceiver handles.
 */
class NativeInCallNotification(private val context: Context) :
    NativeCallManager.CallListListener, NativeCallManager.CallStateListener {

    fun registerCallbacks() {
        NativeCallManager.instance.addCallListListener(this)
        NativeCallManager.instance.addCallStateListener(this)
    }

    override fun onCallListChanged(callList: ArrayList<Call>) = update()

    override fun onCallStateChanged(call: Call) = update()

    private fun update() {
        val call = NativeCallManager.instance.primaryCall
        val manager = NotificationManagerCompat.from(context)
        if (call == null || call.getCallState() == CallState2.DISCONNECTED) {
            manager.cancel(NOTIFICATION_ID)
            return
        }
        val hangUp = PendingIntent.getBroadcast(
            context, 0,
            Intent(context, NativeCallNotificationReceiver::class.java)
                .setAction(NativeCallNotificationReceiver.ACTION_HANG_UP_ONGOING_CALL),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, NotificationChannels.getOngoingCallChannel(context))
            .setSmallIcon(R.drawable.ic_incoming_call)
            .setContentTitle(call.getCallerNumber())
            .setOngoing(true)
            .addAction(0, context.getString(R.string.end), hangUp)
            .build()
        try {
            manager.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // POST_NOTIFICATIONS not granted: the call goes on without the notification.
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 0x4e43
    }
}
