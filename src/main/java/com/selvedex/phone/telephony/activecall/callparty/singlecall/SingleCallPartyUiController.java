/*
 * Tracks the single party shown during a one-to-one call and passes it to a
 * SingleCallPartyListener after every change. setParty falls back to the manager's active call
 * when given null, and updateCallState drops events for any call other than the active one.
 */
package com.selvedex.phone.telephony.activecall.callparty.singlecall;

import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallState;

public class SingleCallPartyUiController {
    private static final String TAG = "SingleCallPartyUi";
    private SingleCallPartyListener listener;
    private CallPartyInfo currentParty;

    public SingleCallPartyUiController(SingleCallPartyListener listener) {
        this.listener = listener;
    }

    public void setParty(CallPartyInfo partyInfo) {
        if (partyInfo == null) {
            // A null argument builds a party from VoipCallsManager's current active call.
            currentParty = new CallPartyInfo(VoipCallsManager.getInstance().getActiveCall());
        } else {
            currentParty = partyInfo;
        }
        listener.onCallPartyChanged(currentParty);
    }

    public void updateParty(CallPartyInfo partyInfo) {
        currentParty = null;
        // Unlike setParty, a null partyInfo is stored and passed to the listener as null.
        currentParty = partyInfo;
        listener.onCallPartyChanged(currentParty);
    }

    public void updateCallState(RCRTCCall activeCall, RCRTCCallState state) {
        // Reference comparison; state events for any other call object are dropped.
        if (activeCall != VoipCallsManager.getInstance().getActiveCall()) {
            Logger2.debug(TAG, new StringBuffer()
                    .append("(SingleCallPartyUiController.java:33) updateCallState ")
                    .append("call is not same with activeCall").toString());
            return;
        }
        if (currentParty == null) {
            // Creates the party on first use if nothing was set yet.
            currentParty = new CallPartyInfo(activeCall);
        }
        currentParty.setCallState(state);
        listener.onCallPartyChanged(currentParty);
    }

    public void resetParty(CallPartyInfo partyInfo) {
        currentParty = partyInfo;
        listener.onCallPartyChanged(partyInfo);
    }
}
