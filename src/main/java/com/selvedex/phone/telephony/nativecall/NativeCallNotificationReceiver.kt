/*
 * Handles broadcast intents whose action matches one of five constant strings, acting on
 * NativeCallManager.instance. Answer, decline and hang-up each read primaryCall again at the
 * moment they run, and leave the call alone when it is null. Mute and unmute only change the
 * manager's microphone state. A null intent, a null action or an unlisted action has no effect.
 */
package com.selvedex.phone.telephony.nativecall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NativeCallNotificationReceiver : BroadcastReceiver() {

    /**
     * Answers the primary call if there is one, then opens the call screen with false as the
     * second argument, even when no call was found.
     */
    private fun answerIncomingCall(context: Context) {
        val activeCall = NativeCallManager.instance.primaryCall
        if (activeCall != null) {
            activeCall.answer()
        }
        NativeCallLauncher.start(context, false)
    }

    /**
     * Rejects the primary call with false as the first argument; nothing happens when there is no
     * primary call.
     */
    private fun declineIncomingCall() {
        val activeCall = NativeCallManager.instance.primaryCall
        if (activeCall != null) {
            activeCall.reject(false, "")
        }
    }

    private fun hangUpOngoingCall() {
        val activeCall = NativeCallManager.instance.primaryCall
        if (activeCall != null) {
            activeCall.disconnect()
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Returns early when the intent or its action is null; an action that matches no branch
        // falls through with no effect.
        when (intent?.action ?: return) {
            ACTION_DECLINE_INCOMING_CALL -> {
                declineIncomingCall()
            }

            ACTION_ANSWER_VOICE_INCOMING_CALL -> {
                answerIncomingCall(context)
            }

            ACTION_MUTE -> {
                val callManager = NativeCallManager.instance
                callManager.setMicrophoneMuted(true)
            }

            ACTION_UNMUTE -> {
                val callManager = NativeCallManager.instance
                callManager.setMicrophoneMuted(false)
            }

            ACTION_HANG_UP_ONGOING_CALL -> {
                hangUpOngoingCall()
            }
        }
    }

    companion object {
        const val ACTION_DECLINE_INCOMING_CALL = "ACTION_DECLINE_INCOMING_CALL"
        const val ACTION_ANSWER_VOICE_INCOMING_CALL = "ACTION_ANSWER_VOICE_INCOMING_CALL"
        const val ACTION_MUTE = "ACTION_MUTE"
        const val ACTION_UNMUTE = "ACTION_UNMUTE"
        const val ACTION_HANG_UP_ONGOING_CALL = "ACTION_HANG_UP_ONGOING_CALL"
    }
}
