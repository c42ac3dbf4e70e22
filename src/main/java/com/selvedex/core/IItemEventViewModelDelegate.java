/*
 * Abstract callbacks for group updates, event create and edit results that carry a status, and
 * list data refreshes.
 */
package com.selvedex.core;

public abstract class IItemEventViewModelDelegate {
    public abstract void onGroupUpdate();
    public abstract void onItemEventCreateCallback(EEventActionStatus status);
    public abstract void onItemEventEditCallback(EEventActionStatus status);
    public abstract void onItemEventsListDataUpdate();
}
