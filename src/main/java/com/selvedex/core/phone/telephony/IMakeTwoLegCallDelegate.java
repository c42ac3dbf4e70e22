package com.selvedex.core.phone.telephony;

public abstract class IMakeTwoLegCallDelegate {
    public abstract void onValdaRixCallEnd(int rcCallId);
    public abstract void onValdaRixTwoLegCall(int rcCallId, ECallStatusType callStatus, ECallStatusType recipientStatus, ECallStatusType callerStatus);
}
