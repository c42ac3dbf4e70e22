/*
 * Delegate told of a group state change and given the previous IGroupState.
 */
package com.selvedex.core;

public abstract class IStateDelegate {
    public abstract void onGroupStateChanged(IGroupState prevState);
}
