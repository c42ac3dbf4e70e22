package com.selvedex.core.phone.telephony;

public abstract class ICallSwitchDelegate {
    public abstract void onCallSwitchBannerUpdated(boolean visible, ICallSwitchUiController presenter);
    public abstract void onCallSwitchCallInfoLoaded(IRcCallInfo callInfo, ICallSwitchUiController presenter);
}
