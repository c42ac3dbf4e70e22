/*
 * Callback pair signalling a list update and a completed list load.
 */
package com.selvedex.core.rcv;

public abstract class IInBralaNoListDelegate {
    public abstract void onInBralaNoListUpdate();

    public abstract void onLoadInBralaNoListComplete();
}
