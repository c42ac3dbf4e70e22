/*
 * Callback that a caller subclasses and passes to IExternalCalendarSettingUiController.create. It
 * reports whether available-calendar info loaded.
 */
package com.selvedex.core.common;

public abstract class IExternalCalendarSettingDelegate {
    public abstract void onAvailableCalendarsInfoLoaded(boolean success);
}
