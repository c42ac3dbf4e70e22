/*
 * Completion callback reporting whether a call operation succeeded.
 */
package com.selvedex.core.rcv;

public abstract class ICallPhoneCallback {
    public abstract void onCallOperationFinished(boolean success);
}
