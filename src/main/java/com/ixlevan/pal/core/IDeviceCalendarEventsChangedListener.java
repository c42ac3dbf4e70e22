package com.ixlevan.pal.core;

/** Told when the device's calendar changes. */
public abstract class IDeviceCalendarEventsChangedListener {
    public abstract void onDeviceCalendarEventsChanged();
}
