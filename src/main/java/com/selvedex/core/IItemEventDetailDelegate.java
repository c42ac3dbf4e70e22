/*
 * Abstract callback set that receives group names as one string, an updated IItemEvent, a delete
 * status, an edit signal with no arguments and a boolean permission result.
 */
package com.selvedex.core;

public abstract class IItemEventDetailDelegate {
    public abstract void onGroupNamesGot(String groupNames);
    public abstract void onItemEventDataUpdate(IItemEvent iItemEvent);
    public abstract void onItemEventDeleteCallback(EEventActionStatus status);
    public abstract void onItemEventEditCallback();
    public abstract void onItemPermissionQueried(boolean b);
}
