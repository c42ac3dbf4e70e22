/*
 * Holds the ordered CallPartyInfo rows behind the multi-call list and exposes them through
 * ListDataSource. The controller replaces all rows with setParties and changes single rows in
 * place through the update methods, which return the changed row's index or -1.
 */
package com.selvedex.phone.telephony.activecall.callparty.multicalls;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.uikit.base.fragment.list.ListDataSource;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallState;

import java.util.ArrayList;
import java.util.List;

public class MultiCallPartyList implements ListDataSource {
    /**
     * One list instance lives as long as this object; setParties clears and refills it instead of
     * replacing it.
     */
    private ArrayList<CallPartyInfo> parties = new ArrayList<>();

    MultiCallPartyList() {}

    @Override
    public int getCount() {
        return parties.size();
    }

    @NonNull
    public CallPartyInfo getItem(int position, boolean isEditModel) {
        // isEditModel is not used; position must lie in 0..getCount()-1.
        return parties.get(position);
    }

    void setParties(ArrayList<CallPartyInfo> parties) {
        this.parties.clear();
        if (parties == null) {
            return;
        }
        this.parties.addAll(parties);
    }

    /**
     * Only existing rows change: new parties with no matching uuid are skipped, and rows whose
     * call has gone keep their old values while still getting their active flag recomputed by
     * uuid.
     */
    void updateFromCalls(RCRTCCall activeCall, List<CallPartyInfo> newParties) {
        for (CallPartyInfo oldParty : parties) {
            oldParty.setActiveCall(oldParty.getUuid().equals(activeCall.getUuid()));
            for (CallPartyInfo newParty : newParties) {
                if (TextUtils.equals(oldParty.getUuid(), newParty.getUuid())) {
                    oldParty.setStartTime(newParty.getStartTime());
                    oldParty.setHolding(newParty.isHolding());
                    oldParty.setCallState(newParty.getCallState());
                }
            }
        }
    }

    int updateContactAndGetIndex(CallPartyInfo partyInfo) {
        // The first row with a matching uuid is updated and returned; any later duplicate is left
        // as it was.
        for (int i = 0, size = parties.size(); i < size; i++) {
            CallPartyInfo party = parties.get(i);
            if (party.getUuid().equals(partyInfo.getUuid())) {
                party.updateFromContact(partyInfo.getContact());
                return i;
            }
        }
        return -1;
    }

    int updateCallStateAndGetIndex(RCRTCCall call, RCRTCCallState state) {
        for (int i = 0, size = parties.size(); i < size; i++) {
            CallPartyInfo party = parties.get(i);
            if (party.getUuid().equals(call.getUuid())) {
                party.setCallState(state);
                // The row counts as holding when either isHolding or isHolded reports true.
                party.setHolding(call.isHolding() || call.isHolded());
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the last active row, or -1 if none; e.g. rows [inactive, active] with
     * 1234 end with start times [0, 1234] and return 1.
     */
    public int updateActivePartyId(long startTime) {
        int index = -1;
        for (int i = 0, size = parties.size(); i < size; i++) {
            CallPartyInfo party = parties.get(i);
            if (party.isActiveCall()) {
                party.setStartTime(startTime);
                index = i;
            } else {
                party.setStartTime(0L);
            }
        }
        return index;
    }

    int updateHoldStateAndGetIndex(RCRTCCall call) {
        for (int i = 0, size = parties.size(); i < size; i++) {
            CallPartyInfo party = parties.get(i);
            if (party.getUuid().equals(call.getUuid())) {
                party.setHolding(call.isHolding() || call.isHolded());
                return i;
            }
        }
        return -1;
    }

}
