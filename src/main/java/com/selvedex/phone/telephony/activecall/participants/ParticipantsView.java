/*
 * Callbacks the participants presenter uses to refresh the list, close it when empty or report a
 * failed removal.
 */
package com.selvedex.phone.telephony.activecall.participants;

import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;

import base.BaseView;

public interface ParticipantsView extends BaseView {
    void showRemoveFailureAlert();
    void onParticipantsUpdated(IMultiPartyConferenceViewModel model);
    void onParticipantsEmpty();
}
