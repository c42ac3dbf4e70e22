/*
 * Abstract callback type with one method that takes a boolean and an IItemHuddle.
 */
package com.selvedex.core;

public abstract class IHuddleIndicatorDelegate {
    public abstract void onHuddleStatusChanged(boolean b, IItemHuddle h);
}
