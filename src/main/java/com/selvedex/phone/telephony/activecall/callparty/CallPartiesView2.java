/*
 * Callbacks through which the presenter pushes single-call, multi-call and conference party
 * changes to the screen. The presenter calls them only while BaseView's isActive holds.
 */
package com.selvedex.phone.telephony.activecall.callparty;

import com.selvedex.phone.telephony.activecall.ActiveCallError;
import com.selvedex.phone.telephony.activecall.callparty.conference.ConferenceCallState;
import com.selvedex.phone.telephony.activecall.callparty.multicalls.MultiCallPartyList;

import base.BaseView;

public interface CallPartiesView2 extends BaseView {

    void onConferenceParticipantAdded(ConferenceCallState state);

    void onConferenceParticipantRemoved(ConferenceCallState state);

    void onConferenceParticipantUpdated(ConferenceCallState state);

    /**
     * position is the index in the multi-call list.
     */
    void onMultiCallHoldChanged(int position, boolean holdState);

    void onMultiCallPartyUpdated(MultiCallPartyList dataList);

    void onSingleCallPartyChanged(CallPartyInfo callPartyInfo);

    void onActiveCallUpdated(ActiveCallError error);
}
