/*
 * Loads device calendar events in two separate sets, events to join and events to schedule alerts
 * for, each read back by index and closed on its own.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;

/** Implemented by DeviceCalendarEventsProviderImpl. */
public abstract class IDeviceCalendarEventsProvider {
    public abstract void addDeviceCalendarEventsFilter(IDeviceCalendarEventsAlertFilter filter);

    public abstract void closeEventsToJoin();

    public abstract void closeEventsToSchedule();

    public abstract long loadAllEventsToJoin(ArrayList<String> accountsToLoad, long startTime, long endTime);

    /**
     * Same accounts and time window as the join load, plus the alert time; this set is read with
     * loadEventToSchedule and released with closeEventsToSchedule.
     */
    public abstract long loadAllEventsToScheduleAlert(ArrayList<String> accountsToLoad, long startTime, long endTime, long alertTime);

    public abstract XJoinNowEvent loadEvent(String identifier, String recurringId, long time);

    public abstract XJoinNowEvent loadEventToJoin(long index);

    public abstract XJoinNowEvent loadEventToSchedule(long index);

    public abstract void registerDeviceCalendarEventsChangedListener(IDeviceCalendarEventsChangedListener listener);

    public abstract void registerEventsAlert(ArrayList<XJoinNowEvent> events, boolean flag);

    public abstract void unregisterEventsAlert(ArrayList<String> requestIds);
}
