/*
 * Callback carrying the boolean result of editing the ringing-order list.
 */
package com.selvedex.core;

public abstract class ICallForwardingListUpdateCallback {
    public abstract void onRingingOrderListEdited(boolean result);
}
