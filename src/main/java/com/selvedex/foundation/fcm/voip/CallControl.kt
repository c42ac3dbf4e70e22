/*
 * Gives UI code a small control surface over whichever call VoipCallsManager currently reports as
 * active: a pending check, ending, muting and unmuting. There is no stored state; every member
 * reads the active call fresh through the currentCall getter. endCall picks one of three ways to
 * end a call, based on whether the call is a conference and on MultiPartyConferenceManager's
 * status.
 */
package com.selvedex.foundation.fcm.voip

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus
import com.selvedex.phone.telephony.voip.MultiPartyConferenceManager
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallState
import com.ixlevan.rtc.CallEndCategory

internal class CallControl {
    /**
     * Re-reads the active call on each access, so two reads in one method may see different calls.
     */
    private val currentCall: RCRTCCall?
        private get() = VoipCallsManager.getInstance().getActiveCall()

    /**
     * True only if an active outgoing call exists and rcCall is in Idle, Pending or Connecting; a
     * null rcCall yields null states, which match none, so false.
     */
    private fun isOutgoingCallPending(rcCall: RCRTCCall?): Boolean {
        val currentCall: RCRTCCall? = currentCall
        if (currentCall == null || currentCall.isIncomingCall()) {
            return false
        }
        return (rcCall?.getCallState() === RCRTCCallState.RCRTCCallStateIdle ||
            rcCall?.getCallState() === RCRTCCallState.RCRTCCallStatePending ||
            rcCall?.getCallState() === RCRTCCallState.RCRTCCallStateConnecting)
    }

    fun isCurrentCallPending(): Boolean {
        return isOutgoingCallPending(currentCall)
    }

    /**
     * Does nothing when there is no active call; every branch tags the end with END_BY_UI.
     */
    fun endCall(endReason: String) {
        val currentCall: RCRTCCall = currentCall ?: return
        val multiPartyConferenceManager: MultiPartyConferenceManager = MultiPartyConferenceManager.instance
        if (currentCall.isConference()) {
            multiPartyConferenceManager.endConferenceCall(
                endReason,
                CallEndCategory.END_BY_UI
            )
        } else if ((multiPartyConferenceManager.getConferenceCallStatus()
                === EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_SESSION)
            || (multiPartyConferenceManager.getConferenceCallStatus()
                === EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_CALL)
        ) {
            // While a conference session or conference call is being created, every call is ended,
            // not only the active one.
            VoipCallsManager.getInstance().endAllCalls(endReason, CallEndCategory.END_BY_UI)
        } else {
            VoipCallsManager.getInstance().endCall(
                this.currentCall,
                endReason,
                CallEndCategory.END_BY_UI
            )
        }
    }

    fun muteCall() {
        this.currentCall?.mute()
    }

    fun unmuteCall() {
        this.currentCall?.unmute()
    }
}
