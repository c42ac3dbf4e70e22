package com.selvedex.core.rcv;

public abstract class ICallPhoneDelegate {
    public abstract void onCallCanceled(boolean cancelSuccess, ICallPhoneUiController controller);
    public abstract void onCallChangeStatus(ICallPhoneUiController controller);
}
