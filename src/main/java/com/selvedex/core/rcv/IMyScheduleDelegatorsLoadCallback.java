package com.selvedex.core.rcv;

public abstract class IMyScheduleDelegatorsLoadCallback {
    public abstract void onLoadDelegators(IMeetingError meetingError);
}
