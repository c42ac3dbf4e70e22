package com.ixlevan.pal.impl.calendar;

import android.content.Context;

import java.util.ArrayList;

/** Schedules and cancels the alarms of upcoming calendar events (JoinNowAlarmsHandlerImpl). */
public interface IJoinNowAlarmsHandler {
    void onEventsAlarmCreated(Context context, long eventTimeMilliSeconds, long expireTimeMilliseconds,
                              String eventInstanceIdentifier, String eventIdentifier);

    void onEventsAlarmsCanceled(Context context, ArrayList<String> events);
}
