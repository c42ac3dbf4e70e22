/*
 * Keeps one ongoing notification in step with the primary carrier call held by NativeCallManager.
 * registerCallbacks subscribes this object to call-list and call-state changes, and each change
 * rebuilds the notification in update. unregisterCallbacks unsubscribes and removes the
 * notification. Tapping the notification opens the in-call screen, and its buttons send broadcasts
 * to NativeCallNotificationReceiver.
 */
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
 * there, its tap opening the in-call screen, with the actions that NativeCallNotificationReceiver
 * handles: decline and answer while the call rings, else hang up.
 */
class NativeInCallNotification(private val context: Context) :
    NativeCallManager.CallListListener, NativeCallManager.CallStateListener {

    /**
     * Pair this with unregisterCallbacks. Registering does not call update, so nothing shows until
     * the first list or state change arrives.
     */
    fun registerCallbacks() {
        NativeCallManager.instance.addCallListListener(this)
        NativeCallManager.instance.addCallStateListener(this)
    }

    fun unregisterCallbacks() {
        NativeCallManager.instance.removeCallListListener(this)
        NativeCallManager.instance.removeCallStateListener(this)
        // Cancelling here removes a notification left by the last update, since no further
        // callback will come to clear it.
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    override fun onCallListChanged(callList: ArrayList<Call>) = update()

    override fun onCallStateChanged(call: Call) = update()

    /**
     * Each change rebuilds the notification under the same id, so notify replaces the earlier one
     * instead of adding another.
     */
    private fun update() {
        val call = NativeCallManager.instance.primaryCall
        val manager = NotificationManagerCompat.from(context)
        // A missing or disconnected primary call clears the notification instead of leaving its
        // actions on screen.
        if (call == null || call.getCallState() == CallState2.DISCONNECTED) {
            manager.cancel(NOTIFICATION_ID)
            return
        }
        val builder = NotificationCompat.Builder(context, NotificationChannels.getOngoingCallChannel(context))
            .setSmallIcon(R.drawable.ic_incoming_call)
            .setContentTitle(call.getCallerNumber())
            .setOngoing(true)
            .setContentIntent(
                PendingIntent.getActivity(context, 0, NativeCallLauncher.createIntent(context, false), PendingIntent.FLAG_IMMUTABLE)
            )
        // Only a ringing call gets decline and answer; any other live state gets a single hang-up
        // action.
        if (call.getCallState() == CallState2.IN_COMING) {
            builder.addAction(0, context.getString(R.string.decline_u), action(NativeCallNotificationReceiver.ACTION_DECLINE_INCOMING_CALL))
                .addAction(0, context.getString(R.string.answer_u), action(NativeCallNotificationReceiver.ACTION_ANSWER_VOICE_INCOMING_CALL))
        } else {
            builder.addAction(0, context.getString(R.string.end), action(NativeCallNotificationReceiver.ACTION_HANG_UP_ONGOING_CALL))
        }
        val notification = builder.build()
        try {
            manager.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // POST_NOTIFICATIONS not granted: the call goes on without the notification.
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 0x4e43
    }

    /**
     * The request code is the hash of the action name, so each action gets its own PendingIntent.
     * FLAG_IMMUTABLE means the intent is sent exactly as built here.
     */
    private fun action(name: String): PendingIntent = PendingIntent.getBroadcast(
        context, name.hashCode(), Intent(context, NativeCallNotificationReceiver::class.java).setAction(name), PendingIntent.FLAG_IMMUTABLE
    )
}
