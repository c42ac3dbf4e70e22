/*
 * Callback carrying a group and whether it has a call.
 */
package com.selvedex.core;

public abstract class IGroupCallQueryCallback {
    public abstract void onGroupCallQueried(IGroup group, boolean hasCall);
}
