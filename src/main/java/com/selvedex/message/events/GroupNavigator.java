/*
 * Launches the event create and edit screens by class names set on the Intent, and packs the group
 * details into extras. It also holds event timing constants, plus helpers that copy an item event
 * into a new EventDataModel or compute default dates.
 */
package com.selvedex.message.events;

import android.content.Context;
import android.content.Intent;

import com.selvedex.core.EGroupType;
import com.selvedex.core.EventDataModel;
import com.selvedex.core.IItemEvent;
import com.selvedex.uikit.utils.EnumExtras;

import java.util.Calendar;

/** Starts the event screens by name, so it stands without them in the build. */
public final class GroupNavigator {
    public static final String DEFAULT_SOURCE = "Default";
    public static final String ENTRY_COMPOSE = "Compose";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes; the duration below is 60 × 60 × 1000 =
     * 3,600,000 ms, one hour.
     */
    public static final long TIME_SLOT_MILLIS = 30L * 60 * 1000;
    public static final long DEFAULT_EVENT_DURATION_MILLIS = 60L * 60 * 1000;
    /**
     * Same value as DEFAULT_EVENT_DURATION_MILLIS.
     */
    public static final long DEFAULT_EVENT_DURATION = DEFAULT_EVENT_DURATION_MILLIS;

    private GroupNavigator() {
    }

    /** Opens event creation for the group. */
    public static void open(Context context, long groupId, String source, EGroupType groupType) {
        createEvent(context, groupId, source, groupType);
    }

    public static void createEvent(Context context, long groupId, String source, EGroupType groupType) {
        // If no activity with this class name is declared, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent().setClassName(context, "com.selvedex.message.events.create.CreateEventActivity");
        intent.putExtra("group_id", groupId);
        intent.putExtra("source", source);
        // The group type goes in through EnumExtras under the group_type key, the same key the
        // edit screen receives.
        EnumExtras.putEnumExtra(intent, "group_type", groupType);
        context.startActivity(intent);
    }

    public static void startEditEvent(Context context, long modelId, int sourceType, String source, EGroupType groupType) {
        Intent intent = new Intent().setClassName(context, "com.selvedex.message.events.edit.EditEventActivity");
        intent.putExtra("model_id", modelId);
        intent.putExtra("source", source);
        EnumExtras.putEnumExtra(intent, "group_type", groupType);
        context.startActivity(intent);
    }

    /**
     * Copies the event's display, timing and repeat fields into a newly created model and returns
     * that model.
     */
    public static EventDataModel toEventDataModel(IItemEvent event) {
        EventDataModel model = EventDataModel.createEventDataModel();
        model.setTitle(event.getText());
        model.setDescription(event.getDescription());
        model.setLocation(event.getLocation());
        model.setColor(event.getColorString());
        model.setAllDay(event.getIsAllDay());
        model.setStartDate(event.getStart());
        model.setEndDate(event.getEnd());
        model.setRepeatType(event.getRepeateType());
        model.setRepeatEndingType(event.getRepeatEnding());
        model.setRepeatEndingAfter(event.getRepeatEndingAfter());
        model.setRepeatEndingOn(event.getRepeatEndingOn());
        return model;
    }

    /** All-day events carry zero times of day. */
    public static long getAllDayStartTime() {
        return 0;
    }

    public static long getAllDayEndTime() {
        return 0;
    }

    /** One month from today. */
    public static long getDefaultRepeatEndDate() {
        // Calendar.add keeps the current time of day and clamps the day of the month, so starting
        // from 31 January the result falls on the last day of February.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
