package com.selvedex.core.rcv;

public abstract class IMyScheduleDelegatorsLoadSelectedCallback {
    public abstract void onLoadSelectedDelegator(IMyDelegator result, IMeetingError error);
}
