/*
 * Wraps Android's CalendarContract provider for the join-now feature. It reads event, instance and
 * attendee rows; it deletes whole events, single occurrences, or a series from a chosen occurrence
 * on; and it schedules or cancels the exact alarms that wake JoinNowAlarmReceiver for each
 * instance. Instance reads go through the Instances URI with a begin and end appended as path ids,
 * often ending at getWindowEndMillis, and rows are mapped by cursorToEvent into JoinNowEvent and
 * then by convertToJoinNowEvent into IJoinNowEvent. Alarms are keyed by an action string built
 * from the instance id, so scheduleAlarm and cancelAlarm must build the same action and request
 * code to match. The remaining helpers build join, reply, view and dial-in intents, start calendar
 * or detail screens, and answer brand and permission checks.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import app.resources3.AppConfig;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.Brand;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EVideoService;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.joinnow.ECalendarProviderId;
import com.selvedex.core.joinnow.EJoinNowFilterType;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.core.joinnow.IJoinNowEventAction;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.base.dialogfragment.ListItem;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;
import com.selvedex.video.meeting.common.api.JoinNowDialModel;
import com.selvedex.video.meeting.component.premeeting.joinnow.detail.JoinNowEventDetailActivity;
import com.selvedex.video.meeting.component.premeeting.joinnow.detail.JoinNowEventDetailModel;
import com.selvedex.video.meeting.rcv.schedule.RecurrenceRule;
import com.ixlevan.pal.impl.calendar.JoinNowEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class JoinNowUtil {
    /**
     * Length in days of the look-ahead window that getWindowEndMillis closes. With 7 the window
     * runs through the end of the sixth day after today.
     */
    private static final int DAYS_AHEAD = 7;
    private static final String LOG_TAG = "JoinNowUtil";
    /**
     * Column order is positional: cursorToEvent reads these by index (BEGIN 0, END 1, EVENT_ID 2,
     * _ID 3, up to ORGANIZER 13). Reordering or inserting a column here must be mirrored there.
     */
    private static final String[] INSTANCE_PROJECTION = {
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances._ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.EVENT_COLOR,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.SELF_ATTENDEE_STATUS,
            CalendarContract.Instances.IS_ORGANIZER,
            CalendarContract.Instances.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Instances.RRULE,
            CalendarContract.Instances.ORGANIZER
    };

    /**
     * An event counts as ready once its _SYNC_ID column is non-null. A missing row, a null sync
     * id, a null cursor or any exception during the query all give false.
     */
    @WorkerThread
    public static boolean isEventDataReady(@NonNull Context context, long eventId) {
        ContentResolver resolver = context.getContentResolver();
        // Addresses the single Events row by id, so the query returns at most one row.
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

        Cursor cursor = null;
        try {
            cursor = resolver.query(eventUri, new String[]{CalendarContract.Events._SYNC_ID}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(0) != null;
            }
        } catch (Exception e2) {
            // The error is logged and control falls through to the final return false, so callers
            // cannot tell a failure from not-ready.
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:630) isEventDataReady ").append("Fail to get sync id").toString(), e2);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Counts the event's instances between the value DateUtils2.toRangeStart derives from the
     * current time and endMs. The result is true only when exactly one instance falls in that
     * window; zero, two or more, a null cursor or a query error all give false.
     */
    @WorkerThread
    public static boolean isFirstUpcomingRecurringEvent(@NonNull Context context, long eventId, long endMs) {
        ContentResolver resolver = context.getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        long startOfNowUTC = DateUtils2.toRangeStart(System.currentTimeMillis(), 0);
        // Instances URIs take begin and end millis as two appended path segments, and the provider
        // expands recurrences only inside that window.
        ContentUris.appendId(builder, startOfNowUTC);
        ContentUris.appendId(builder, endMs);

        Cursor cursor = null;
        try {
            String[] queryFields = new String[]{CalendarContract.Instances._ID};
            String[] queryParams = new String[]{String.valueOf(eventId)};
            cursor = resolver.query(builder.build(), queryFields, CalendarContract.Instances.EVENT_ID + " = ?", queryParams, null);
            // Example: a daily series whose window covers today's and tomorrow's occurrences
            // yields two rows and so false.
            if (cursor != null && cursor.getCount() == 1) {
                return true;
            }
        } catch (Exception e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:742) isFirstUpcomingRecurringEvent ").append("Fail to query first upcoming event instances").toString(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Unlike isFirstUpcomingRecurringEvent, this window starts at the current instant and ends at
     * getWindowEndMillis. The answer is true only when more than one instance of the event
     * overlaps it.
     */
    @WorkerThread
    public static boolean hasMoreInstances(@NonNull Context context, long eventId) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, System.currentTimeMillis());
        ContentUris.appendId(builder, getWindowEndMillis());
        String[] queryParams = new String[]{String.valueOf(eventId)};
        // try-with-resources closes the cursor on both the return path and the exception path.
        try (Cursor cursor = context.getContentResolver().query(builder.build(), new String[]{CalendarContract.Instances._ID},
                CalendarContract.Instances.EVENT_ID + " = ?", queryParams, null)) {
            return cursor != null && cursor.getCount() > 1;
        } catch (Exception e2) {
            Logger2.e(LOG_TAG, "hasMoreInstances Fail to query event instances", e2);
            return false;
        }
    }

    /**
     * True for three of the brand constants; isJoinNowFilterAvailable requires it.
     */
    private static boolean isRcOrPartnerBrand() {
        return Brand.IXLEVAN == AppConfig.brand ||
                Brand.BT == AppConfig.brand ||
                Brand.TELUS == AppConfig.brand;
    }

    /**
     * Keeps AlarmManager work off the main thread. On the main looper it hands the ids to a
     * CancelAlarmsTask on the shared background executor and returns at once; on any other thread
     * it cancels inline. The synchronized modifier serialises only this dispatch, not the
     * background cancellation that runs later.
     */
    static synchronized void cancelAlarmsSafely(Context context, List<String> instanceIds) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CancelAlarmsTask task = new CancelAlarmsTask(context);
            // The single-element array arrives as params in doInBackground, which reads params[0].
            task.executeOnExecutor(BgThreadPoolExecutor.getInstance(), new List[]{instanceIds});
        } else {
            cancelAlarms(context, instanceIds);
        }
    }

    /**
     * All four conditions must hold: the filter is anything other than MY_CALENDAR, the brand
     * check passes, the profile reports a soft or hard migration, and the current video service is
     * IXLEVAN_VIDEO_EMBEDED.
     */
    public static boolean isJoinNowFilterAvailable(EJoinNowFilterType filterType) {
        return filterType != EJoinNowFilterType.MY_CALENDAR &&
                isRcOrPartnerBrand() &&
                CommonProfileInformation.isSoftOrHardMigratedFromZoom() &&
                EVideoService.IXLEVAN_VIDEO_EMBEDED == CommonProfileInformation.currentVideoService();
    }

    /**
     * Either a telephony-capable device or the OVERALL_CALLING service feature permission is
     * enough.
     */
    public static boolean hasCallingPermission(Context context) {
        return DeviceUtils.hasTelephony(context) ||
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING);
    }

    /**
     * Opens the calendar app at a point in time through the CalendarContract time/<millis> URI
     * form.
     */
    public static void openCalendarAtTime(@NonNull Activity activity, Long date) {
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");

        // A date of 0 is treated as now, so the calendar opens at the current moment.
        if (date == 0) {
            date = Calendar.getInstance().getTimeInMillis();
        }

        long millis = date;
        ContentUris.appendId(builder, millis);

        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(builder.build()));
    }

    public static void openCalendarEvent(@NonNull Activity activity, String eventId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Long.parseLong throws NumberFormatException for a null or non-numeric id, and nothing
        // here catches it.
        Uri viewEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId));
        intent.setData(viewEventUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }

    /**
     * The begin and end extras let the calendar app show the chosen occurrence of a recurring
     * event rather than the series' first one.
     */
    public static void openCalendarEventInstance(@NonNull Activity activity, Long eventId, Long begin, Long end) {
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

        Intent intent = new Intent(Intent.ACTION_VIEW, eventUri);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }

    /**
     * Puts title, event id, instance id and provider under fixed keys for
     * JoinNowEventDetailActivity. openEventDetailForResult uses the same four keys plus the start
     * time, so a key renamed in one place must be renamed in the other.
     */
    public static void openEventDetail(@NonNull Activity activity, String title, String eventId, String instanceId, ECalendarProviderId providerId) {
        Intent intent = new Intent(activity, JoinNowEventDetailActivity.class);

        intent.putExtra("join_now_event_title", title);
        intent.putExtra("join_now_event_id", eventId);
        intent.putExtra("join_now_instance_id", instanceId);
        EnumExtras.putEnumExtra(intent, "join_now_provider_id", providerId);

        activity.startActivity(intent);
    }

    public static void openEventDetailForResult(@NonNull Fragment fragment, String title, String eventId, String instanceId, ECalendarProviderId providerId, Long startTime) {
        Intent intent = new Intent(fragment.getContext(), JoinNowEventDetailActivity.class);

        intent.putExtra("join_now_event_title", title);
        intent.putExtra("join_now_event_id", eventId);
        intent.putExtra("join_now_instance_id", instanceId);
        EnumExtras.putEnumExtra(intent, "join_now_provider_id", providerId);
        intent.putExtra("join_now_start_time", startTime);

        // The calling fragment's onActivityResult must check for request code 102 to pick up the
        // result from the detail screen.
        fragment.startActivityForResult(intent, 102);
    }

    public static void openOutlookCalendar(@NonNull Activity activity) {
        // Builds a custom-scheme URI with authority events and path open/calendarapps, then starts
        // it with ACTION_VIEW. startActivity throws ActivityNotFoundException when no installed
        // app handles that scheme.
        Uri uri = new Uri.Builder()
                .scheme("ms-outlook")
                .authority("events")
                .appendEncodedPath("open")
                .appendPath("calendarapps")
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }

    /**
     * Rebuilds the PendingIntent from the same component, action and request code 1 that
     * scheduleAlarm used. PendingIntent matching ignores extras, so this extras-free intent still
     * resolves to the scheduled alarm, and AlarmManager.cancel removes it.
     */
    private static void cancelAlarm(Context context, String instanceId) {
        Intent intent = new Intent(context, JoinNowAlarmReceiver.class);
        intent.setAction("join_now_notification_prefix_" + instanceId);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * A null or empty list is a no-op.
     */
    private static void cancelAlarms(Context context, List<String> instanceIds) {
        if (instanceIds != null && !instanceIds.isEmpty()) {
            for (String instanceId : instanceIds) {
                cancelAlarm(context, instanceId);
            }
        }
    }

    /**
     * Copies a provider-side JoinNowEvent into a fresh IJoinNowEvent. Null string fields (ids,
     * title, notes, color, location) become empty strings; reply emails and organizer are passed
     * through as they are, null included.
     */
    private static IJoinNowEvent convertToJoinNowEvent(JoinNowEvent rcsEvent) {
        IJoinNowEvent event = IJoinNowEvent.createEvent();
        event.setStartTime(rcsEvent.getStartTime());
        event.setEndTime(rcsEvent.getEndTime());
        event.setEventIdentifier(rcsEvent.getEventIdentifier() == null ? "" : rcsEvent.getEventIdentifier());
        event.setEventInstanceIdentifier(rcsEvent.getEventInstanceIdentifier() == null ? "" : rcsEvent.getEventInstanceIdentifier());
        event.setTitle(rcsEvent.getTitle() == null ? "" : rcsEvent.getTitle());
        event.setNotes(rcsEvent.getNotes() == null ? "" : rcsEvent.getNotes());
        event.setIsAllDay(rcsEvent.getIsAllDay());
        event.setColor(rcsEvent.getColor() == null ? "" : rcsEvent.getColor());
        event.setLocation(rcsEvent.getLocation() == null ? "" : rcsEvent.getLocation());
        event.setIsUserAcceptedEvent(rcsEvent.getIsUserAcceptedEvent());
        event.setHasMultiAttendees(rcsEvent.getHasMultiAttendees());
        event.setReplyEmails(rcsEvent.getReplyEmails());
        event.setIsCurrentUserOrganizer(rcsEvent.getIsEventOrganizer());
        event.setIsRepeated(rcsEvent.getIsRepeat());
        event.setOrganizer(rcsEvent.getOrganizer());
        return event;
    }

    /**
     * Schedules one exact wake-up broadcast to JoinNowAlarmReceiver at the alert time, carrying
     * the event id, instance id, alert time and start time. Both times go through
     * DateUtils2.toAlertMillis first, and nothing is scheduled unless the alert time is strictly
     * after now. Scheduling the same instance id again replaces the earlier alarm, because the
     * PendingIntent matches and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    public static void scheduleAlarm(Context context, long alertMillis, long startMillis, String instanceId, String eventId) {
        long alertTime = DateUtils2.toAlertMillis(alertMillis);
        // endTime holds the converted start time, and below it is stored under
        // join_now_start_time.
        long endTime = DateUtils2.toAlertMillis(startMillis);

        if (alertTime > Calendar.getInstance().getTimeInMillis()) {
            Intent intent = new Intent(context, JoinNowAlarmReceiver.class);
            // The action embeds the instance id so each instance gets its own PendingIntent. Every
            // alarm shares request code 1, so without a distinct action each new alarm would
            // replace the previous one.
            intent.setAction("join_now_notification_prefix_" + instanceId);

            Bundle bundle = new Bundle();
            bundle.putString("join_now_event_id", eventId);
            bundle.putString("join_now_instance_id", instanceId);
            bundle.putLong("join_now_alert_time", alertTime);
            bundle.putLong("join_now_start_time", endTime);
            intent.putExtras(bundle);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, 1, intent,
                    PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From API S (Android 12) exact alarms need the user's grant. Without it, this opens
            // the system settings screen for that grant instead, and sets no alarm on this call,
            // so scheduling has to run again after the grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                Intent permissionIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                context.startActivity(permissionIntent);
            } else {
                // RTC_WAKEUP with setExactAndAllowWhileIdle fires at wall-clock time and still
                // fires while the device is idle.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent);
            }
        }
    }

    /**
     * Reads the row that getEventDetail has positioned, using that method's projection indexes: 2
     * BEGIN, 3 END, 4 TITLE, 5 DESCRIPTION, 6 EVENT_LOCATION, 7 CALENDAR_DISPLAY_NAME, 8
     * ORGANIZER, 9 IS_ORGANIZER, 10 ALL_DAY, 11 RRULE. A null cursor yields null.
     */
    private static JoinNowEventDetailModel buildEventDetail(Context context, Cursor cursor, String instanceId, String eventId) {
        if (cursor == null) {
            return null;
        }
        JoinNowEventDetailModel eventDetail = new JoinNowEventDetailModel(instanceId, eventId);
        eventDetail.setStartTime(cursor.getLong(2));
        eventDetail.setEndTime(cursor.getLong(3));
        eventDetail.setTitle(cursor.getString(4));
        eventDetail.setDescription(cursor.getString(5));
        eventDetail.setLocation(cursor.getString(6));
        eventDetail.setCalendarName(cursor.getString(7));
        eventDetail.setInvitationFrom(cursor.getString(8));
        eventDetail.setInvitedFromOther(cursor.getInt(9) == 1);
        eventDetail.setAlldayEvent(cursor.getInt(10) == 1);
        // Editable is derived from a non-empty RRULE at index 11, so only rows carrying a
        // recurrence rule are marked editable.
        eventDetail.setEditable(!TextUtils.isEmpty(cursor.getString(11)));
        // Runs a separate Attendees query for every detail built, so one getEventDetail call may
        // issue several.
        eventDetail.setAttendees(getAttendees(context, eventId));
        return eventDetail;
    }

    /**
     * Removes the chosen occurrence and every later one. If DTSTART equals instanceStart, the
     * whole event row is deleted; otherwise, for a recurring event, the RRULE gets an UNTIL just
     * before the instance and is written back, keeping earlier occurrences. Returns the provider's
     * row count, or -1 when the event is missing, when it is non-recurring with a different start,
     * or when an IllegalArgumentException is caught; other exceptions propagate.
     */
    @WorkerThread
    public static int deleteCurrentAndFutureInstances(@NonNull Context context, long eventId, long instanceStart) {
        int rows = -1;
        ContentResolver resolver = context.getContentResolver();
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        String[] projection = new String[]{
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.RRULE
        };

        Cursor cursor = null;
        try {
            cursor = resolver.query(eventUri, projection, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                long startTime = cursor.getLong(0);
                String rruleString = cursor.getString(1);

                if (startTime == instanceStart) {
                    rows = resolver.delete(eventUri, null, null);
                } else if (!TextUtils.isEmpty(rruleString)) {
                    // End the recurrence just before the selected instance
                    long until = instanceStart - TimeUnit.SECONDS.toMillis(1L);
                    RecurrenceRule rule = new RecurrenceRule(rruleString);
                    rule.setUntilTime(until);

                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Events.DTSTART, startTime);
                    values.put(CalendarContract.Events.RRULE, rule.toString());

                    rows = resolver.update(eventUri, values, null, null);
                }

                // This return also covers a non-recurring event whose start differs, which leaves
                // rows at -1 without touching the provider.
                return rows;
            }

        } catch (IllegalArgumentException e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:667) deleteCurrentAndFutureInstances ").append("Fail to delete current and feature instance").toString(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /**
     * Deletes the event row, and with it every instance. Returns the deleted row count, or -1 on
     * IllegalArgumentException. Other exceptions, such as a SecurityException when calendar write
     * access is missing, propagate to the caller.
     */
    public static int deleteEventById(Context context, Long eventId) {
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        ContentResolver resolver = context.getContentResolver();

        try {
            return resolver.delete(eventUri, null, null);
        } catch (IllegalArgumentException e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:526) deleteEventById ").append("fail delete event").toString(), e2);
            return -1;
        }
    }

    /**
     * Hides one occurrence of a recurring event by inserting a cancelled exception event that
     * points back at the series, leaving the series row untouched. Returns false without
     * WRITE_CALENDAR, when the series row is missing, when the insert returns null, or when
     * anything throws.
     */
    @WorkerThread
    public static boolean deleteRepeatEventInstance(@NonNull Context context, long eventId, long instanceStart, long instanceEnd) {
        if (!PermissionChecker.hasPermission(context, Manifest.permission.WRITE_CALENDAR)) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        String[] projection = new String[]{
                CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_TIMEZONE,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events._SYNC_ID,
                CalendarContract.Events._ID
        };

        Cursor cursor = null;
        ContentValues exceptionValues = new ContentValues();

        try {
            cursor = resolver.query(eventUri, projection, null, null, null);
            if (cursor == null || !cursor.moveToNext()) return false;

            // A cancelled exception event hides this single instance of the series
            exceptionValues.put(CalendarContract.Events.TITLE, cursor.getString(0));
            // Title, time zone, all-day flag and calendar id are copied from the series so the
            // exception row lives in the same calendar with matching properties.
            exceptionValues.put(CalendarContract.Events.EVENT_TIMEZONE, cursor.getString(1));
            exceptionValues.put(CalendarContract.Events.ALL_DAY, cursor.getInt(2));
            exceptionValues.put(CalendarContract.Events.ORIGINAL_ALL_DAY, cursor.getInt(2));
            exceptionValues.put(CalendarContract.Events.CALENDAR_ID, cursor.getInt(3));
            // DTSTART and DTEND of the exception are the occurrence's own begin and end, not the
            // series' times.
            exceptionValues.put(CalendarContract.Events.DTSTART, instanceStart);
            exceptionValues.put(CalendarContract.Events.DTEND, instanceEnd);
            // ORIGINAL_SYNC_ID, ORIGINAL_ID and ORIGINAL_INSTANCE_TIME tie the exception to this
            // series and to the occurrence starting at instanceStart. With STATUS_CANCELED, the
            // provider then drops that single occurrence from Instances.
            exceptionValues.put(CalendarContract.Events.ORIGINAL_SYNC_ID, cursor.getString(4));
            exceptionValues.put(CalendarContract.Events.ORIGINAL_ID, cursor.getInt(5));
            exceptionValues.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, instanceStart);
            exceptionValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);

            // A null Uri from insert means the provider did not create the row, which is reported
            // as false.
            return resolver.insert(CalendarContract.Events.CONTENT_URI, exceptionValues) != null;

        } catch (Exception e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:578) deleteRepeatEventInstance ").append("Fail to delete repeat instance event").toString(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Returns every calendar's _ID as a decimal string. The list is empty when READ_CALENDAR is
     * not granted; if the query fails partway, the ids read before the failure are kept.
     */
    public static ArrayList<String> getAllCalendarIds(Context context) {
        String[] projection = {CalendarContract.Calendars._ID};
        ArrayList<String> calendarIds = new ArrayList();

        if (!PermissionChecker.hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            return calendarIds;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
            while ((cursor != null) && cursor.moveToNext()) {
                calendarIds.add(String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:363) getAllCalendarIds ").append("Fail to get calendars").toString(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calendarIds;
    }

    public static String getAllDayLabel() {
        return BaseApplication.getInstance().getString(R.string.all_day);
    }

    /**
     * Lists every Attendees row whose event_id equals eventId, with name, relationship code and
     * email, in provider order. The list is empty when no rows match or the query throws.
     */
    private static List<JoinNowAttendee> getAttendees(Context context, String eventId) {
        String[] projection = new String[]{
                CalendarContract.Attendees.ATTENDEE_NAME,
                CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                CalendarContract.Attendees.ATTENDEE_EMAIL
        };
        List<JoinNowAttendee> attendees = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(CalendarContract.Attendees.CONTENT_URI.buildUpon().build(), projection, "event_id=?", new String[]{eventId}, null);

            while ((cursor != null) && cursor.moveToNext()) {
                JoinNowAttendee joinNowAttendee = new JoinNowAttendee();
                joinNowAttendee.setName(cursor.getString(0));
                joinNowAttendee.setRelationship(cursor.getInt(1));
                joinNowAttendee.setEmail(cursor.getString(2));
                attendees.add(joinNowAttendee);
            }
        } catch (Exception e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:191) getAttendeeByEventId ").append("Fail to getAttendeeByEventId").toString(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendees;
    }

    // Last millisecond of the final day in the look-ahead window
    private static long getWindowEndMillis() {
        Calendar calendar = Calendar.getInstance();
        // First truncates now to local midnight today, then sets the day to today + DAYS_AHEAD - 1
        // at 23:59:59.999. Calendar is lenient, so a day past the month's end rolls into the next
        // month. Example: on the 28th of a 30-day month the day becomes 34, which resolves to the
        // 4th of the next month at 23:59:59.999.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + DAYS_AHEAD - 1, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTimeInMillis();
    }

    public static Intent createCallIntent(IJoinNowEventAction action) {
        Intent intent = new Intent("ACTION_JOIN_NOW_CALL");
        intent.putExtra("join_now_call_list_data", action.getActionDisplayInfo());
        intent.putExtra("join_now_call_list_data", action.getActionExecuteInfo());
        return intent;
    }

    /**
     * Packs dial-in choices for the action. With exactly one execute entry, only a single
     * JoinNowDialModel is added and the ListItem list stays empty. With several entries, one
     * ListItem and one JoinNowDialModel are built per entry in the same order, so index i in both
     * lists refers to the same entry; with none, both lists are empty.
     */
    public static Intent createIxvaLorIntent(IJoinNowEventAction action) {
        Intent intent = new Intent("ACTION_JOIN_NOW_IXVALOR");

        List<String> displayInfo = action.getActionDisplayInfo();
        List<String> executeInfo = action.getActionExecuteInfo();

        ArrayList<ListItem> listItems = new ArrayList<>();
        ArrayList<JoinNowDialModel> dialModels = new ArrayList<>();

        if (executeInfo.size() == 1) {
            dialModels.add(new JoinNowDialModel(executeInfo.get(0), action.getMeetingCode(), action.getIxvalorPostfix(), action.getMeetingTypeName()));
        } else {
            for (int i = 0; i < executeInfo.size(); i++) {
                // Labels come from displayInfo only when it is the same size as executeInfo;
                // otherwise the execute string doubles as its label. Example: execute [a, b] with
                // display [x] gives the items (a, a) and (b, b).
                if (executeInfo.size() == displayInfo.size()) {
                    listItems.add(new ListItem(displayInfo.get(i), executeInfo.get(i)));

                } else {
                    listItems.add(new ListItem(executeInfo.get(i), executeInfo.get(i)));
                }
                dialModels.add(new JoinNowDialModel(executeInfo.get(i), action.getMeetingCode(), action.getIxvalorPostfix(), action.getMeetingTypeName()));
            }
        }

        intent.putParcelableArrayListExtra("join_now_dial_in_list_item", listItems);
        intent.putParcelableArrayListExtra("join_now_dial_in_list_data", dialModels);
        intent.putExtra("join_now_meeting_url", action.getOriginalMeetingURL());

        return intent;
    }

    /**
     * Scans every instance overlapping [startMs, endMs] and returns the detail for the row whose
     * instance id equals instanceId. If none matches, it falls back to the last row seen with the
     * same event id, since each such row overwrites fallbackDetail. Returns null when neither
     * matches or the query throws.
     */
    public static JoinNowEventDetailModel getEventDetail(Context context, String eventId, String instanceId, long startMs, long endMs) {
        JoinNowEventDetailModel detailModel = null;
        JoinNowEventDetailModel fallbackDetail = null;
        String[] projection = new String[]{
                CalendarContract.Instances._ID,
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.TITLE,
                CalendarContract.Instances.DESCRIPTION,
                CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
                CalendarContract.Instances.ORGANIZER,
                CalendarContract.Instances.IS_ORGANIZER,
                CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.RRULE
        };

        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, startMs);
            ContentUris.appendId(builder, endMs);

            // Ascending _ID order fixes which same-event row ends up as the fallback: the one with
            // the highest _ID seen before any exact match.
            cursor = resolver.query(builder.build(), projection, null, null, CalendarContract.Instances._ID + " " + "ASC");

            while (cursor != null && cursor.moveToNext()) {
                String currentInstanceId = cursor.getString(0);
                String currentEventId = cursor.getString(1);

                if (TextUtils.equals(currentInstanceId, instanceId)) {
                    detailModel = buildEventDetail(context, cursor, currentInstanceId, currentEventId);
                    break;
                } else if (TextUtils.equals(currentEventId, eventId)) {
                    fallbackDetail = buildEventDetail(context, cursor, currentInstanceId, currentEventId);
                }
            }

            if (detailModel == null) {
                detailModel = fallbackDetail;
            }
        } catch (Exception e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:299) getEventDetail ").append("fail get event detail").toString(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return detailModel;
    }

    /**
     * Looks up an event by its _SYNC_ID and returns its _ID along with whether it has a non-empty
     * RRULE; only the first matching row is used. Null means READ_CALENDAR is not granted, no row
     * matches, or the query failed.
     */
    @SuppressLint({"MissingPermission"})
    @WorkerThread
    public static EventSyncInfo getEventInfoBySyncId(@NonNull Context context, String syncId) {
        if (!PermissionChecker.hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    CalendarContract.Events._SYNC_ID,
                    CalendarContract.Events._ID,
                    CalendarContract.Events.RRULE
            };
            cursor = resolver.query(CalendarContract.Events.CONTENT_URI, projection, "_sync_id= ?", new String[]{syncId}, null);

            if (cursor != null && cursor.moveToNext()) {
                return new EventSyncInfo(cursor.getInt(1), !TextUtils.isEmpty(cursor.getString(2)));
            }

        } catch (Exception e2) {
            Logger2.e(LOG_TAG, "(JoinNowUtil.java:606) getEventInfoBySyncId Fail to get eventId from syncId", e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Queries instances of one event from begin to the window end, skipping those the user
     * declined and, when includeAllDay is false, all-day ones, ordered by start. It returns the
     * instance whose id equals instanceId, or else the earliest matching instance, because the
     * null guard keeps the first one seen. In both cases the alert time is set from begin, not
     * from the found instance's start.
     */
    private static IJoinNowEvent queryEventInstance(Context context, String eventId, String instanceId, long begin, boolean includeAllDay) {
        Cursor cursor = null;
        IJoinNowEvent eventInstance = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            long endTime = getWindowEndMillis();

            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, begin);
            ContentUris.appendId(builder, endTime);

            String sortOrder = CalendarContract.Instances.BEGIN + " ASC";
            // BEGIN >= ? drops instances that started before begin but still overlap the window,
            // which the Instances range alone would return.
            String selection = CalendarContract.Instances.BEGIN + " >= ? AND " + CalendarContract.Instances.SELF_ATTENDEE_STATUS + " != " + CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED + " AND " + CalendarContract.Instances.EVENT_ID + " = ?";
            if (!includeAllDay) {
                selection = new StringBuilder().append(selection).append(" AND ").append(CalendarContract.Instances.ALL_DAY).append(" != 1").toString();
            }

            // The selection args fill the two placeholders in order: begin, then eventId.
            cursor = resolver.query(builder.build(), INSTANCE_PROJECTION, selection, new String[]{String.valueOf(begin), eventId}, sortOrder);

            // Prefer the exact instance; otherwise keep the first instance of the event
            while (cursor != null && cursor.moveToNext()) {
                JoinNowEvent rcsEvent = cursorToEvent(context, cursor);
                if (TextUtils.equals(rcsEvent.getEventInstanceIdentifier(), instanceId)) {
                    eventInstance = convertToJoinNowEvent(rcsEvent);
                    eventInstance.setAlertTime(DateUtils2.toAlertMillis(begin));
                    break;
                } else if (TextUtils.equals(rcsEvent.getEventIdentifier(), eventId) && eventInstance == null) {
                    eventInstance = convertToJoinNowEvent(rcsEvent);
                    eventInstance.setAlertTime(DateUtils2.toAlertMillis(begin));
                }
            }
        } catch (Exception e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:791) getEventInstance ").append("getEventInstance: fail to get event instance").toString(), e2);
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return eventInstance;
    }

    /**
     * Public entry point that always excludes all-day instances.
     */
    @Nullable
    @WorkerThread
    public static IJoinNowEvent findEventInstance(@NonNull Context context, @NonNull String eventId, @NonNull String instanceId, long begin) {
        return queryEventInstance(context, eventId, instanceId, begin, false);
    }

    /**
     * Formats a free-time range. An endpoint exactly equal, to the millisecond, to today's start
     * or end of day from DateUtils2 shows the localized midnight label; any other value goes
     * through DurationFormatter.formatTime. Both endpoints pass through DateUtils2.toAlertMillis
     * before the comparison.
     */
    public static String getFreeTimeText(Context context, long startTime, long endTime) {
        String midnight = BaseApplication.getInstance().getString(R.string.midnight);
        long currentTimeMillis = System.currentTimeMillis();
        long startOfDay = DateUtils2.getStartOfDay(currentTimeMillis);
        long endOfDay = DateUtils2.getEndOfDay(currentTimeMillis);
        long startTimeMillis = DateUtils2.toAlertMillis(startTime);
        long endTimeMillis = DateUtils2.toAlertMillis(endTime);

        String startTimeStr = startTimeMillis == startOfDay ? midnight : DurationFormatter.formatTime(startTimeMillis, context);
        String endTimeStr = endTimeMillis == endOfDay ? midnight : DurationFormatter.formatTime(endTimeMillis, context);

        return BaseApplication.getInstance().getString(R.string.join_now_event_free_time, startTimeStr, endTimeStr);
    }

    /**
     * Carries the meeting URL, code, type name, password and token for the ACTION_JOIN_NOW_JOIN
     * handler, putting each value as returned, nulls included.
     */
    static Intent createJoinIntent(IJoinNowEventAction action) {
        Intent intent = new Intent("ACTION_JOIN_NOW_JOIN");
        intent.putExtra("join_now_meeting_url", action.getOriginalMeetingURL());
        intent.putExtra("join_now_meeting_code", action.getMeetingCode());
        intent.putExtra("join_now_meeting_type_name", action.getMeetingTypeName());
        intent.putExtra("join_now_meeting_password", action.getMeetingPassword());
        intent.putExtra("join_now_webinar_meeting_token", action.getMeetingToken());
        return intent;
    }

    /**
     * Maps one row read with INSTANCE_PROJECTION; every index here follows that array's order.
     */
    private static JoinNowEvent cursorToEvent(Context context, Cursor cursor) {
        JoinNowEvent event = new JoinNowEvent();
        event.setEventIdentifier(cursor.getString(2));
        event.setEventInstanceIdentifier(cursor.getString(3));
        String title = cursor.getString(4);
        // A null, empty or whitespace-only title is replaced by the localized no-title text.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
            title = context.getString(R.string.no_title);
        }
        event.setTitle(title);
        if (!TextUtils.isEmpty(cursor.getString(5))) {
            event.setNotes(cursor.getString(5));
        }
        event.setIsAllDay(cursor.getInt(6) == 1);
        // All-day instances are stored at UTC day boundaries, so the default zone's offset is
        // subtracted before the local conversion, and the end is cut by 1 ms so it stays on the
        // event's last day. Example: in a UTC+2 zone, a BEGIN of 00:00 UTC minus 7,200,000 ms is
        // 22:00 UTC the day before, which is 00:00 local on the event's date.
        if (event.getIsAllDay()) {
            TimeZone timeZone = TimeZone.getDefault();

            long startTimeUTC = cursor.getLong(0) - timeZone.getOffset(cursor.getLong(0));
            long endTimeUTC = cursor.getLong(1) - timeZone.getOffset(cursor.getLong(1));

            event.setStartTime(DateUtils2.toLocalMillis(startTimeUTC));
            event.setEndTime(DateUtils2.toLocalMillis(endTimeUTC) - 1);
        } else {
            event.setStartTime(DateUtils2.toLocalMillis(cursor.getLong(0)));
            event.setEndTime(DateUtils2.toLocalMillis(cursor.getLong(1)));
        }
        event.setColor(String.valueOf(cursor.getInt(7)));
        if (!TextUtils.isEmpty(cursor.getString(8))) {
            event.setLocation(cursor.getString(8));
        }
        boolean isOrganizer = cursor.getString(10).equals("1");
        int accessLevel = cursor.getInt(11);
        // The organizer flag counts only on calendars with an access level above 200, which is
        // CalendarContract's CAL_ACCESS_READ, so an organizer of a read-only calendar is not
        // treated as organizer.
        event.setIsEventOrganizer(isOrganizer && accessLevel > 200);
        // The raw IS_ORGANIZER value still counts as acceptance, even without an ACCEPTED attendee
        // status and regardless of access level.
        event.setIsUserAcceptedEvent(cursor.getInt(9) == CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED || isOrganizer);
        event.setIsRepeat(!TextUtils.isEmpty(cursor.getString(12)));
        event.setOrganizer(cursor.getString(13));

        // Costs one extra Attendees query per row. Any attendee email at all, the user's own
        // included, makes hasMultiAttendees true.
        ArrayList<String> replyEmails = getReplyEmails(context, event.getEventIdentifier());
        event.setHasMultiAttendees(!replyEmails.isEmpty());
        event.setReplyEmails(replyEmails);

        return event;
    }

    /**
     * Carries the event's reply emails and title for the ACTION_JOIN_NOW_REPLY handler.
     */
    public static Intent createReplyIntent(IJoinNowEvent joinNowEvent) {
        Intent intent = new Intent("ACTION_JOIN_NOW_REPLY");
        intent.putExtra("join_now_reply_emails", joinNowEvent.getReplyEmails(true));
        intent.putExtra("join_now_event_title", joinNowEvent.getTitle());
        return intent;
    }

    /**
     * Collects every attendee email for the event in provider order, keeping nulls and duplicates
     * as stored. The list is empty when there are no rows or the query fails.
     */
    private static ArrayList<String> getReplyEmails(Context context, String eventId) {
        String[] projection = new String[]{
                CalendarContract.Attendees.ATTENDEE_EMAIL
        };
        ArrayList<String> replyEmails = new ArrayList();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(CalendarContract.Attendees.CONTENT_URI.buildUpon().build(), projection, "event_id=?", new String[]{eventId}, null);

            while ((cursor != null) && cursor.moveToNext()) {
                replyEmails.add(cursor.getString(0));
            }
        } catch (Exception e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:158) getReplyEmails ").append("Fail to getReplyEmails").toString(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return replyEmails;
    }

    public static Intent createViewIntent(IJoinNowEvent joinNowEvent) {
        Intent intent = new Intent("ACTION_JOIN_NOW_VIEW");
        intent.putExtra("join_now_event_title", joinNowEvent.getTitle());
        intent.putExtra("join_now_event_id", joinNowEvent.getEventIdentifier());
        // The begin time goes through DateUtils2.toAlertMillis, the same conversion scheduleAlarm
        // applies to its times.
        intent.putExtra("join_now_begin_time", DateUtils2.toAlertMillis(joinNowEvent.getStartTime()));
        return intent;
    }

    /**
     * Uses the same window and filters as queryEventInstance but keeps all-day rows. It returns
     * true when at least one non-declined instance of the event begins at or after begin and
     * overlaps the window that ends at getWindowEndMillis.
     */
    @WorkerThread
    public static boolean hasUpcomingInstance(@NonNull Context context, String eventId, long begin) {
        Cursor cursor = null;
        boolean hasInstance = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[]{
                    CalendarContract.Instances.BEGIN
            };

            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            long end = getWindowEndMillis();
            ContentUris.appendId(builder, begin);
            ContentUris.appendId(builder, end);

            String selection = CalendarContract.Instances.BEGIN + " >= ? AND " +
                    CalendarContract.Instances.SELF_ATTENDEE_STATUS + " != " + CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED + " AND " +
                    CalendarContract.Instances.EVENT_ID + " = ?";

            cursor = resolver.query(builder.build(), projection, selection, new String[]{String.valueOf(begin), eventId}, CalendarContract.Instances.BEGIN + " ASC");

            if (cursor != null && cursor.getCount() > 0) {
                hasInstance = true;
            }
        } catch (IllegalArgumentException e2) {
            Logger2.e(LOG_TAG, new StringBuffer().append("(JoinNowUtil.java:707) hasUpcomingInstance ").append("Fail to find instance").toString(), e2);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasInstance;
    }

    /**
     * Holds the context weakly so a queued task does not keep it reachable. If the context has
     * been collected by the time the task runs, the cancellation is skipped.
     */
    public static class CancelAlarmsTask extends AsyncTask<List<String>, Void, Void> {
        private final WeakReference<Context> contextRef;

        public CancelAlarmsTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(List<String>[] params) {
            List<String> instanceIds = params[0];
            Context context = this.contextRef != null ? this.contextRef.get() : null;
            if (context != null) {
                JoinNowUtil.cancelAlarms(context, instanceIds);
            }
            return null;
        }
    }

    /**
     * Immutable result of getEventInfoBySyncId: the event's _ID, read as an int, and whether the
     * row has a non-empty recurrence rule.
     */
    public static class EventSyncInfo {
        private final int eventId;
        private final boolean repeating;

        public EventSyncInfo(int eventId, boolean repeating) {
            this.eventId = eventId;
            this.repeating = repeating;
        }

        public int getEventId() {
            return eventId;
        }

        public boolean getRepeating() {
            return repeating;
        }
    }
}
