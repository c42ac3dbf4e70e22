package com.selvedex.core.phone.telephony;

import java.util.HashMap;

public abstract class IMultiPartyConferenceViewModelDelegate {
    public abstract void onCallError(String uuid, int errorCode, String errorMsg);

    public abstract void onCallStateChanged(String uuid, Object rcrtcCallState, HashMap<String, String> extras);

    public abstract void onConferencePartiesUpdate();

    public abstract void onConferencePartyAdded(boolean isSuccess, String uuid, String sessionId, String partyId, String partySessionId);

    public abstract void onConferencePartyDeleted(boolean isSuccess, String sessionId, String partyId);

    public abstract void onConferenceSessionCreated(boolean isSuccess, IMultiPartyConferenceSessionInfo sessionInfo);
}
