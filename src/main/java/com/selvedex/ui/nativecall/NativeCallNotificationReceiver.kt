/*
 * Turns notification action intents into operations on NativeCallManager: answer, decline, mute,
 * unmute and hang up. A null intent or a null action returns at once, and an unrecognised action
 * does nothing. Decline and hang-up act only when the manager has a current call.
 */
package com.selvedex.ui.nativecall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NativeCallNotificationReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_ANSWER_VOICE_INCOMING_CALL = "ACTION_ANSWER_VOICE_INCOMING_CALL"
        const val ACTION_DECLINE_INCOMING_CALL = "ACTION_DECLINE_INCOMING_CALL"
        const val ACTION_MUTE = "ACTION_MUTE"
        const val ACTION_UNMUTE = "ACTION_UNMUTE"
        const val ACTION_HANG_UP_ONGOING_CALL = "ACTION_HANG_UP_ONGOING_CALL"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action ?: return

        when (action) {
            ACTION_ANSWER_VOICE_INCOMING_CALL -> answerVoiceIncomingCall(context)
            ACTION_DECLINE_INCOMING_CALL -> declineIncomingCall()
            // Mute and unmute go to the manager directly and do not check for a current call.
            ACTION_MUTE -> NativeCallManager.getInstance().setMuted(true)
            ACTION_UNMUTE -> NativeCallManager.getInstance().setMuted(false)
            ACTION_HANG_UP_ONGOING_CALL -> hangUpOngoingCall()
        }
    }

    private fun answerVoiceIncomingCall(context: Context) {
        NativeCallManager.getInstance().getCurrentCall()?.let { FilterLabels.answerCall(it) }
        // Runs even when there is no current call to answer.
        ParticipantsAdapter.startInCallActivity(context, false)
    }

    private fun declineIncomingCall() {
        NativeCallManager.getInstance().getCurrentCall()?.reject(false, "")
    }

    private fun hangUpOngoingCall() {
        NativeCallManager.getInstance().getCurrentCall()?.disconnect()
    }
}
