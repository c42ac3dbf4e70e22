/*
 * Single callback signalling that the ringing-order list has been updated.
 */
package com.selvedex.core;

public abstract class ICallForwardingListDelegate {
    public abstract void onRingingOrderListUpdated();

}
