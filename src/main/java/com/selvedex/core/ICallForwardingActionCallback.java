/*
 * Callbacks reporting the status of adding, deleting or updating a forwarding number, one method
 * per action.
 */
package com.selvedex.core;

public abstract class ICallForwardingActionCallback {
    public abstract void onForwardingNumberAdded(ECallForwardingActionStatus status);
    public abstract void onForwardingNumberDeleted(ECallForwardingActionStatus status);
    public abstract void onForwardingNumberUpdated(ECallForwardingActionStatus status);
}
