package com.selvedex.phone.telephony.activecall.callparty.conference;

import androidx.annotation.NonNull;

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallState;

import java.util.ArrayList;

/**
 * Presenter that keeps the conference call state and notifies the listener of its changes.
 */
public class ConferenceCallPresenter {
    private ConferenceCallListener listener;
    private ConferenceCallState callState;

    /**
     * Construction an instance of {@link ConferenceCallPresenter}.
     *
     * @param pListener - listener for model changes.
     */
    public ConferenceCallPresenter(ConferenceCallListener pListener) {
        listener = pListener;
        callState = new ConferenceCallState();
    }

    /**
     * Update the participants, the conference call status and the call state, then notify the listener.
     *
     * @param pParticipants - the participants added after those of the view model
     * @param pStatus       - the conference call status
     * @param state         - the call state
     */
    public void updateFromParticipants(@NonNull ArrayList<CallPartyInfo> pParticipants,
                                       EMultiPartyConferenceCallStatus pStatus, RCRTCCallState state) {
        // All fields are set before the listener runs, so it sees one consistent snapshot.
        callState.setCallState(state);
        // The view model's rows come first and these parties are appended after them.
        callState.setParticipants(pParticipants);
        callState.setStatus(pStatus);
        // The same ConferenceCallState instance is passed every time, so a listener that keeps it
        // sees later changes.
        listener.onConferenceParticipantAdded(callState);
    }

    public void onConferenceEnded(RCRTCCall pCall) {
        return;
    }

    public void onCallPartyUpdated(CallPartyInfo pCallParty) {
        return;
    }

    /**
     * Calls that are not conferences are ignored. Only the call state changes, while participants
     * and status keep their values.
     */
    public void onCallStateChanged(RCRTCCall pCall, RCRTCCallState state) {
        if (pCall.isConference()) {
            callState.setCallState(state);
            listener.onConferenceParticipantUpdated(callState);
        }
    }

    public void updateFromViewModel(IMultiPartyConferenceViewModel pViewModel, EMultiPartyConferenceCallStatus status, RCRTCCallState state) {
        // Replacing the view model reloads participants from it and drops any added through
        // updateFromParticipants.
        callState.setViewModel(pViewModel);
        callState.setStatus(status);
        callState.setCallState(state);
        listener.onConferenceParticipantRemoved(callState);
    }
}
