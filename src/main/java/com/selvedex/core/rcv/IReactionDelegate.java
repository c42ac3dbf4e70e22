/*
 * Declares a single abstract callback, onRaiseHandCountChanged, taking one int.
 */
package com.selvedex.core.rcv;

public abstract class IReactionDelegate {
    public abstract void onRaiseHandCountChanged(int number);
}
