package com.selvedex.core.phone.telephony;

public abstract class ICallerIdDelegate {
    public abstract void onCallerIdChanged();
}
