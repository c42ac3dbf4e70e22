/*
 * Callbacks a conference call screen answers: status changes with their view model, a
 * participant's label and value, loading, call errors and the conference hold state, together with
 * the callbacks it inherits from FragmentCallbacks.
 */
package com.selvedex.phone.telephony.activecall;

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;

import base.BaseView;
import base.FragmentCallbacks;

public interface ConferenceCallView extends BaseView, FragmentCallbacks {
    void updateConferenceStatus(IMultiPartyConferenceViewModel viewModel, EMultiPartyConferenceCallStatus state);

    void showParticipantInfo(String label, String value);

    void showConferenceLoading();

    void showCallError(ActiveCallError error);

    void setConferenceHoldState(boolean state);
}
