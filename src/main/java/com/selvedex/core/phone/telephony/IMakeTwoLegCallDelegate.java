/*
 * Receives two-leg call updates: either an end code, or a return code with call, caller and callee
 * ECallStatusType values.
 */
package com.selvedex.core.phone.telephony;

public abstract class IMakeTwoLegCallDelegate {
    public abstract void onValdaRixCallEnd(int code);

    public abstract void onValdaRixTwoLegCall(int returnCode, ECallStatusType callStatus, ECallStatusType callerStatus, ECallStatusType calleeStatus);
}
