package com.selvedex.core.phone.telephony;

public abstract class IMultiPartyConferenceViewModelDelegate {
    public abstract void onConferencePartiesUpdate();
}
