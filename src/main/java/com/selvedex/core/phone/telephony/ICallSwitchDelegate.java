/*
 * Receives banner visibility and loaded call info, each paired with an ICallSwitchUiController
 * argument.
 */
package com.selvedex.core.phone.telephony;

public abstract class ICallSwitchDelegate {
    public abstract void onCallSwitchBannerUpdated(boolean show, ICallSwitchUiController controller);

    public abstract void onCallSwitchCallInfoLoaded(IRcCallInfo callInfo, ICallSwitchUiController controller);
}
