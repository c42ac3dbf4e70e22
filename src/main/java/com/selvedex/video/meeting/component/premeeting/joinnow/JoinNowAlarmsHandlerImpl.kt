/*
 * Forwards calendar alarm callbacks to JoinNowUtil. A created event alarm passes its event time,
 * expiry time and both identifiers to scheduleAlarm, and a cancellation passes its list of
 * identifiers to cancelAlarmsSafely.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import android.content.Context
import com.ixlevan.pal.impl.calendar.IJoinNowAlarmsHandler

/**
 * IJoinNowAlarmsHandler that schedules and cancels join now alarms
 */
class JoinNowAlarmsHandlerImpl: IJoinNowAlarmsHandler {
    override fun onEventsAlarmCreated(
        context: Context,
        eventTimeMilliSeconds: Long,
        expireTimeMilliseconds: Long,
        eventInstanceIdentifier: String,
        eventIdentifier: String
    ) {
        JoinNowUtil.scheduleAlarm(context, eventTimeMilliSeconds, expireTimeMilliseconds, eventInstanceIdentifier, eventIdentifier)
    }

    override fun onEventsAlarmsCanceled(context: Context, events: ArrayList<String>) {
        JoinNowUtil.cancelAlarmsSafely(context, events)
    }

}
