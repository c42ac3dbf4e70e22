/*
 * Receives call cancellation, flagged if remote, and status changes, each with the controller.
 */
package com.selvedex.core.rcv;

public abstract class ICallPhoneDelegate {
    public abstract void onCallCanceled(boolean byRemote, ICallPhoneUiController controller);

    public abstract void onCallChangeStatus(ICallPhoneUiController controller);
}
