package com.ixlevan.pal.core;

/** A filter of calendar alerts that the native core hands to the calendar provider. */
public abstract class IDeviceCalendarEventsAlertFilter {
}
