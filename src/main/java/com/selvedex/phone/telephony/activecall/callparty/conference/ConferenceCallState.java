package com.selvedex.phone.telephony.activecall.callparty.conference;

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.ixlevan.rcrtc.RCRTCCallState;

import java.util.ArrayList;
import java.util.List;

/**
 * The conference call state model shared between the presenter and its listener.
 */
public class ConferenceCallState {
    /**
     * Final and changed in place. getParticipants hands out this very list, so holders see every
     * later clear and refill.
     */
    private final List<CallPartyInfo> participants = new ArrayList<>();
    private EMultiPartyConferenceCallStatus status;
    private IMultiPartyConferenceViewModel viewModel;
    private RCRTCCallState callState;


    /**
     * Builds one CallPartyInfo per view model row, in row order. A null view model gives an empty
     * list.
     */
    private List<CallPartyInfo> loadParticipants(IMultiPartyConferenceViewModel viewModel) {
        List<CallPartyInfo> participants = new ArrayList<>();
        if (viewModel != null) {
            for (int i = 0; i < viewModel.getTotalCount(); i++) {
                CallPartyInfo info = CallPartyInfo.fromConferenceContact(viewModel.cellForRowAtIndex(i));
                participants.add(info);
            }
        }
        return participants;
    }

    /**
     * Get the participants for the conference call.
     *
     * @return all the conference participants
     */
    public List<CallPartyInfo> getParticipants() {
        return participants;
    }

    /**
     * Get the status for the conference call.
     *
     * @return conference call status
     */
    public EMultiPartyConferenceCallStatus getStatus() {
        return status;
    }

    public RCRTCCallState getCallState() {
        return callState;
    }

    /**
     * Set the participants for the conference call.
     *
     * @param newParticipants - the participants to be set here
     */
    public void setParticipants(ArrayList<CallPartyInfo> newParticipants) {
        // Rebuilds from scratch: view model rows first, then newParticipants. Parties added by
        // earlier calls are dropped, and duplicates are not removed.
        participants.clear();
        if (viewModel != null) {
            participants.addAll(loadParticipants(viewModel));
        }
        participants.addAll(newParticipants);
    }

    /**
     * Set the status for the conference call.
     *
     * @param pCallStatus - the conference call status
     */
    public void setStatus(EMultiPartyConferenceCallStatus pCallStatus) {
        status = pCallStatus;
    }

    /**
     * Set the view model for the conference call.
     *
     * @param pViewModel - the view model to be set here
     */
    public void setViewModel(IMultiPartyConferenceViewModel pViewModel) {
        // The list is cleared before loading, so a null view model leaves it empty.
        participants.clear();
        viewModel = pViewModel;
        participants.addAll(loadParticipants(pViewModel));
    }

    public void setCallState(RCRTCCallState state) {
        callState = state;
    }
}
