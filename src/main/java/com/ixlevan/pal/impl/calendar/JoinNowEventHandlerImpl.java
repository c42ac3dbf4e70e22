/*
 * Implements the provider's event loading interface by delegating to JoinNowUtils, and offers a
 * lazily created shared instance.
 */
package com.ixlevan.pal.impl.calendar;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevan.pal.core.XJoinNowEvent;
import com.ixlevan.pal.impl.utils.JoinNowUtils;
import com.ixlevan.pal.impl.utils.TimeUtils;

import java.util.ArrayList;

public class JoinNowEventHandlerImpl implements DeviceCalendarEventsProviderImpl.IJoinNowEventHandler {

    /**
     * The holder class is loaded on the first getInstance call, so the shared instance is created
     * lazily and, by JVM class initialization rules, once; the provider builds its own instance
     * with new instead.
     */
    private static class InstanceHolder {
        private static JoinNowEventHandlerImpl mInstance = new JoinNowEventHandlerImpl();
    }

    public static JoinNowEventHandlerImpl getInstance() {
        return InstanceHolder.mInstance;
    }

    @Nullable
    @Override
    public XJoinNowEvent onLoadCalendarEvent(@NonNull Context context, @NonNull String identifier, @NonNull String recurringId, long startTime) {
        // The time argument is passed on as given, with no conversion, unlike the range bounds in
        // onLoadCalendarEvents.
        return JoinNowUtils.getEventInstanceWithAllDayEvent(context,
                identifier,
                recurringId,
                startTime);
    }

    @Override
    public ArrayList<JoinNowEvent> onLoadCalendarEvents(Context context, ArrayList<String> accountIds, long startTime, long endTime) {
        // Both range bounds go through TimeUtils.secondsToMillis before the query, and the
        // provider passes its callers' values through unchanged, so this conversion applies to
        // every list load.
        return JoinNowUtils.loadEvents(context,
                accountIds,
                TimeUtils.secondsToMillis(startTime),
                TimeUtils.secondsToMillis(endTime));
    }
}
