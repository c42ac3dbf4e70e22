/*
 * Callbacks for calendar changes, task edit results with their status, and per-reminder
 * prehandling.
 */
package com.selvedex.core;

public abstract class ICalendarViewModelDelegate {
    public abstract void onEventOrTaskUpdate();
    public abstract void onItemTaskEditCallback(ETaskActionStatus eTaskActionStatus);
    public abstract void onPrehandleData(IItemReminder itemReminder);
}
