/*
 * Reads event occurrences from the device calendar through the CalendarContract.Instances
 * provider. loadEvents returns the occurrences in a time window, optionally filtered by account.
 * getEventInstanceWithAllDayEvent looks up one occurrence of an event and falls back to the empty
 * event. Both first check the READ_CALENDAR permission, both query through query, and both map
 * rows with read, which reads columns by their position in PROJECTION.
 */
package com.ixlevan.pal.impl.utils;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.ixlevan.pal.core.XJoinNowEvent;
import com.ixlevan.pal.impl.calendar.JoinNowEvent;

import java.util.ArrayList;

/** Reads event occurrences from the device calendar. */
public final class JoinNowUtils {
    /**
     * Column positions matter: read and both lookups index by position (0 event id, 1 instance id,
     * 5 begin, 7 all-day, 8 account name). Inserting a column shifts every index after it.
     */
    private static final String[] PROJECTION = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances._ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Calendars.ACCOUNT_NAME,
    };

    private JoinNowUtils() {
    }

    /**
     * Empty strings and zero times mark "no event" for callers.
     */
    public static XJoinNowEvent createEmptyXJoinNowEvent() {
        return new XJoinNowEvent("", "", "", "", "", 0, 0, 0, false);
    }

    /** Occurrences between the two times (milliseconds) of the calendars of the given accounts (all when empty). */
    public static ArrayList<JoinNowEvent> loadEvents(Context context, ArrayList<String> accountIds, long startTime, long endTime) {
        ArrayList<JoinNowEvent> events = new ArrayList<>();
        // Without the READ_CALENDAR permission, the result is an empty list rather than an error.
        if (!canRead(context)) {
            return events;
        }
        // The resolver may return null. The loop checks for it, and try-with-resources does not
        // call close on a null resource.
        try (Cursor cursor = query(context, startTime, endTime, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Accounts are filtered here rather than in the query. A null or empty list keeps
                // every row, and otherwise the account name in column 8 must be in the list.
                if (accountIds == null || accountIds.isEmpty() || accountIds.contains(cursor.getString(8))) {
                    events.add(read(cursor));
                }
            }
        }
        return events;
    }

    /** The occurrence of the event that starts at startTime (an all-day one on that day), or an empty event. */
    public static XJoinNowEvent getEventInstanceWithAllDayEvent(Context context, String identifier, String recurringId, long startTime) {
        if (canRead(context)) {
            // One day is 86,400,000 ms. Searching a day on each side of startTime lets an all-day
            // occurrence still be found when its stored begin is not exactly startTime.
            long day = 24L * 60 * 60 * 1000;
            try (Cursor cursor = query(context, startTime - day, startTime + day,
                    CalendarContract.Instances.EVENT_ID + "=?", new String[]{identifier})) {
                while (cursor != null && cursor.moveToNext()) {
                    JoinNowEvent event = read(cursor);
                    // Returns the first row, in begin order, that starts exactly at startTime, is
                    // all-day, or has the instance id equal to recurringId.
                    if (cursor.getLong(5) == startTime || cursor.getInt(7) != 0 || cursor.getString(1).equals(recurringId)) {
                        return event.covertToXJoinNowEvent();
                    }
                }
            }
        }
        // Reached when permission is missing, when the cursor is null, or when no row matches.
        return createEmptyXJoinNowEvent();
    }

    private static boolean canRead(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Instances must be queried with the begin and end of the window appended to the content URI.
     * Results come back sorted by begin time, earliest first.
     */
    private static Cursor query(Context context, long begin, long end, String selection, String[] args) {
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, begin);
        ContentUris.appendId(uri, end);
        return context.getContentResolver().query(uri.build(), PROJECTION, selection, args,
                CalendarContract.Instances.BEGIN + " ASC");
    }

    /**
     * Maps one row to a JoinNowEvent by column position. The fields that are not read here keep
     * their defaults.
     */
    private static JoinNowEvent read(Cursor cursor) {
        JoinNowEvent event = new JoinNowEvent();
        event.setEventIdentifier(cursor.getString(0));
        event.setEventInstanceIdentifier(cursor.getString(1));
        event.setTitle(cursor.getString(2));
        event.setLocation(cursor.getString(3));
        event.setNotes(cursor.getString(4));
        event.setStartTime(cursor.getLong(5));
        event.setEndTime(cursor.getLong(6));
        // ALL_DAY is stored as an integer, and any non-zero value counts as all-day.
        event.setIsAllDay(cursor.getInt(7) != 0);
        return event;
    }
}
