/*
 * Serves device calendar events to the platform layer by loading them through a
 * JoinNowEventHandlerImpl into two cached lists, one for joining and one for alert scheduling,
 * which callers read back by index. The expected order is to load a list, read entries by index,
 * then optionally clear it with the matching close method. Alarm creation and cancellation go to
 * the injected IJoinNowAlarmsHandler. Registering a change listener also registers a broadcast
 * receiver for calendar provider changes, which forwards each change to that listener.
 */
package com.ixlevan.pal.impl.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlevan.pal.core.IDeviceCalendarEventsAlertFilter;
import com.ixlevan.pal.core.IDeviceCalendarEventsChangedListener;
import com.ixlevan.pal.core.IDeviceCalendarEventsProvider;
import com.ixlevan.pal.core.XJoinNowEvent;
import com.ixlevan.pal.impl.utils.JoinNowUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceCalendarEventsProviderImpl extends IDeviceCalendarEventsProvider {

    private static final String TAG = "CalendarEventProvider";

    /**
     * Cap on alarms created per registerEventsAlert call.
     */
    private static final int MAX_SIZE_OF_ALARM = 200;

    private Context mContext;
    private IJoinNowEventHandler mJonNowEventHandler;
    private IJoinNowAlarmsHandler mJoinNowAlarmsHandler;

    /**
     * Null until a listener is registered, and reset to null when registration fails or after
     * unregistering, so the null check in register also means "not yet registered".
     */
    private NativeCalendarChangeReceiver mCalendarChangeReceiver;
    /**
     * Results of the last loadAllEventsToJoin; indexes passed to loadEventToJoin are positions in
     * this list.
     */
    private List<JoinNowEvent> mAllEventsToJoin;
    /**
     * Results of the last loadAllEventsToScheduleAlert, read by index through loadEventToSchedule.
     */
    private List<JoinNowEvent> mAllEventsToScheduleAlert;
    private IDeviceCalendarEventsChangedListener mDeviceCalendarEventsChangedListener;

    public DeviceCalendarEventsProviderImpl(Context context, IJoinNowAlarmsHandler alarmsHandler) {
        mContext = context;
        mJonNowEventHandler = new JoinNowEventHandlerImpl();
        mJoinNowAlarmsHandler = alarmsHandler;
        mAllEventsToJoin = new ArrayList<>();
        mAllEventsToScheduleAlert = new ArrayList<>();
    }

    private void registerCalendarChangeReceiver() {
        if (mCalendarChangeReceiver == null) {
            mCalendarChangeReceiver = new NativeCalendarChangeReceiver();
            IntentFilter filter = new IntentFilter();
            // Matches ACTION_PROVIDER_CHANGED broadcasts on content URIs of the
            // com.android.calendar authority, which the calendar provider sends when its data
            // changes.
            filter.addAction(Intent.ACTION_PROVIDER_CHANGED);
            filter.addDataScheme("content");
            filter.addDataAuthority("com.android.calendar", null);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            try {
                mContext.registerReceiver(mCalendarChangeReceiver, filter);
            } catch (Exception ex) {
                Log.e(TAG, "fail to register calendar receiver");
                // Clearing the field lets a later listener registration try again.
                mCalendarChangeReceiver = null;
            }
        }
    }

    private void unregisterCalendarChangeReceiver() {
        if(mCalendarChangeReceiver != null) {
            try {
                mContext.unregisterReceiver(mCalendarChangeReceiver);
            } catch (Exception e) {
                Log.e(TAG, "fail to unregister calendar receiver");
            } finally {
                // Cleared in finally so the field is null even when unregistering throws, letting
                // a later registration create a fresh receiver.
                mCalendarChangeReceiver = null;
            }
        }
    }

    @Override
    public void addDeviceCalendarEventsFilter(IDeviceCalendarEventsAlertFilter filter) {
        //TODO: add a filter
    }

    @Override
    public void closeEventsToJoin() {
        mAllEventsToJoin.clear();
    }

    @Override
    public void closeEventsToSchedule() {
        mAllEventsToScheduleAlert.clear();
    }

    @Override
    protected void finalize() throws Throwable {
        // Within this class, this is the only caller of unregisterCalendarChangeReceiver.
        unregisterCalendarChangeReceiver();
        super.finalize();
    }

    @Override
    public long loadAllEventsToJoin(ArrayList<String> accountsToLoad, long startTime, long endTime) {
        // Old results are dropped first, so the returned size counts only this load; with no
        // handler the list stays empty and 0 is returned.
        mAllEventsToJoin.clear();
        if (mJonNowEventHandler != null) {
            mAllEventsToJoin.addAll(
                    mJonNowEventHandler.onLoadCalendarEvents(mContext, accountsToLoad, startTime, endTime));
        }
        return mAllEventsToJoin.size();
    }

    @Override
    public long loadAllEventsToScheduleAlert(ArrayList<String> accountsToLoad, long startTime, long endTime, long alertTime) {
        // Replaces the schedule list with the events in the range and returns how many were
        // loaded.
        mAllEventsToScheduleAlert.clear();
        if (mJonNowEventHandler != null) {
            //TODO: add a filter by  alertTime
            mAllEventsToScheduleAlert.addAll(
                    mJonNowEventHandler.onLoadCalendarEvents(mContext, accountsToLoad, startTime, endTime));
        }
        return mAllEventsToScheduleAlert.size();
    }

    @Override
    public XJoinNowEvent loadEvent(String identifier, String recurringId, long time) {
        if (mJonNowEventHandler != null) {
            // Loads a single event straight from the handler without touching either cached list.
            return mJonNowEventHandler.onLoadCalendarEvent(mContext, identifier, recurringId, time);
        }
        return null;
    }

    @Override
    public XJoinNowEvent loadEventToJoin(long index) {
        // An index at or past the list size returns an empty event instead of throwing; e.g. after
        // loading 3 events, index 3 yields the empty event.
        if (index < mAllEventsToJoin.size()) {
            JoinNowEvent joinNowEvent = mAllEventsToJoin.get((int) index);
            return joinNowEvent.covertToXJoinNowEvent();
        } else
            return JoinNowUtils.createEmptyXJoinNowEvent();
    }

    @Override
    public XJoinNowEvent loadEventToSchedule(long index) {
        // Same bounds rule as loadEventToJoin, applied to the schedule list.
        if (index < mAllEventsToScheduleAlert.size()) {
            JoinNowEvent joinNowEvent = mAllEventsToScheduleAlert.get((int) index);
            return joinNowEvent.covertToXJoinNowEvent();
        } else
            return JoinNowUtils.createEmptyXJoinNowEvent();
    }

    @Override
    public void registerDeviceCalendarEventsChangedListener(IDeviceCalendarEventsChangedListener listener) {
        // The new listener replaces any earlier one; the receiver is created only while the field
        // is null, so repeated calls do not register it twice.
        mDeviceCalendarEventsChangedListener = listener;
        registerCalendarChangeReceiver();
    }

    @Override
    public void registerEventsAlert(ArrayList<XJoinNowEvent> events, boolean flag) {
        if (mJoinNowAlarmsHandler != null && events != null && !events.isEmpty()) {
            // Only the first MAX_SIZE_OF_ALARM events get alarms; e.g. 250 events give 200 alarms
            // and the last 50 are skipped.
            int size = Math.min(events.size(), MAX_SIZE_OF_ALARM);
            for (XJoinNowEvent xJoinNowEvent : events.subList(0, size)) {
                // Each alarm is built from the event's alert time, start time, instance identifier
                // and event identifier.
                mJoinNowAlarmsHandler.onEventsAlarmCreated(mContext, xJoinNowEvent.getAlertTime(),
                        xJoinNowEvent.getStartTime(),
                        xJoinNowEvent.getEventInstanceIdentifier(),
                        xJoinNowEvent.getEventIdentifier());
            }
        }
    }

    @Override
    public void unregisterEventsAlert(ArrayList<String> requestIds) {
        if (mJoinNowAlarmsHandler != null) {
            // requestIds is passed through as given, without a null or empty check.
            mJoinNowAlarmsHandler.onEventsAlarmsCanceled(mContext, requestIds);
        }
    }

    /**
     * Loads calendar events for the provider; the constructor creates a JoinNowEventHandlerImpl
     * for this role.
     */
    public interface IJoinNowEventHandler{
        ArrayList<JoinNowEvent> onLoadCalendarEvents(Context context, ArrayList<String> accountIds, long startTime, long endTime);

        XJoinNowEvent onLoadCalendarEvent(Context context, String calendarEventId, String joinNowEventId, long startTime);
    }

    private class NativeCalendarChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "calendar change received");
            // If register was called with null, a broadcast only logs.
            if (mDeviceCalendarEventsChangedListener != null) {
                mDeviceCalendarEventsChangedListener.onDeviceCalendarEventsChanged();
            }
        }
    }

}
