/*
 * Callback through which SingleCallPartyUiController hands the current party to its view.
 */
package com.selvedex.phone.telephony.activecall.callparty.singlecall;

import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;

public interface SingleCallPartyListener {

    void onCallPartyChanged(CallPartyInfo callParty);

}
