/*
 * Turns task, event, reminder, repeat and call data into localized display text, small HTML
 * fragments and resource ids for icons and accessibility labels. All state is a set of static
 * EnumMap lookup tables, filled once by the static block when the class is initialized and only
 * read afterwards by the public getters and text builders. The repeat methods use three of these
 * tables together, keyed by the same repeat types, to pick a name, a singular unit or a plural
 * unit. The date and time methods pass epoch values to DurationFormatter and DateUtils2 and join
 * the pieces with string resources.
 */
package com.selvedex.message.messages.content.util;

import android.content.Context;
import android.content.res.Resources;

import com.attofficeathand.android.R;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.ERepeateType;
import com.selvedex.core.IItemEvent;
import com.selvedex.core.IItemRcCall;
import com.selvedex.core.IItemReminder;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemType;
import com.selvedex.core.PreviewIconType;
import com.selvedex.core.common.ActivityItemIconType;
import com.selvedex.message.messages.conversation.postitem.AttachmentIconInfo;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.DurationFormatter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds only static members and is never instantiated by the code shown; every method takes a
 * Context when it needs strings or resources.
 */
public class ItemDisplayHelper {
    /**
     * Value of the ending-type string that makes the repeat builders print an end date from
     * endingOn.
     */
    public static final String ENDING_ON = "on";
    /**
     * Value of the ending-type string that makes the repeat builders print an occurrence count
     * from endingAfter. Any other value adds no ending at all.
     */
    public static final String ENDING_AFTER = "after";

    /**
     * Icon, color, size and accessibility label per item type. Types with no entry, such as CODE,
     * make getItemTypeIconInfo return null.
     */
    protected static final Map<IItemType, AttachmentIconInfo> ITEM_TYPE_ICON_INFO = new EnumMap<>(IItemType.class);
    /**
     * Icon info per call state. Every value getCallLogType can return has an entry here.
     */
    protected static final Map<CallLogType, AttachmentIconInfo> CALL_ICON_INFO = new EnumMap<>(CallLogType.class);
    /**
     * Adverb-style name per repeat type, for example DAY to the daily string. It holds the same
     * five keys as the singular and plural unit maps below, so a type found here can also be
     * looked up there.
     */
    protected static final Map<ERepeateType, Integer> REPEAT_TYPE_NAMES = new EnumMap<>(ERepeateType.class);
    protected static final Map<ERepeateType, Integer> REPEAT_UNIT_SINGULAR = new EnumMap<>(ERepeateType.class);
    protected static final Map<ERepeateType, Integer> REPEAT_UNIT_PLURAL = new EnumMap<>(ERepeateType.class);
    /**
     * These three tables map enum values straight to string resource ids. The getters return a
     * boxed Integer, which is null for any value that was never put.
     */
    protected static final Map<ActivityItemIconType, Integer> ACTIVITY_ICON_RES = new EnumMap<>(ActivityItemIconType.class);
    protected static final Map<PreviewIconType, Integer> PREVIEW_ICON_RES = new EnumMap<>(PreviewIconType.class);
    protected static final Map<PreviewIconType, Integer> PREVIEW_ACCESSIBILITY_RES = new EnumMap<>(PreviewIconType.class);
    /**
     * Prefix used in item link ids; only the six types put in initItemTypeKeys have one.
     */
    protected static final Map<IItemType, String> ITEM_TYPE_KEYS = new EnumMap<>(IItemType.class);

    /**
     * Appended after each item link by buildItemLinkHtml.
     */
    private static final String ZERO_WIDTH_SPACE = "\u200B";

    /**
     * Takes two arguments, a "#RRGGBB" color and the text, used by the two colored-text builders.
     */
    private static final String HTML_FONT_FORMAT = "<font color=\"%s\">%s</font>";

    static {
        // The field initializers above run first because they come earlier in the class, so every
        // map exists before these fill calls. The fill calls write to separate maps, so their
        // order among themselves does not matter.
        initItemTypeKeys();
        initItemTypeIcons();
        initCallIcons();
        initRepeatNames();
        initRepeatSingular();
        initRepeatPlural();
        initActivityIcons();
        initPreviewIcons();
        initPreviewAccessibility();
    }

    /**
     * @param type
     *            repeat type
     * @param endingType
     *            {@link #ENDING_ON} or {@link #ENDING_AFTER}
     * @param endingOn
     *            repeat end time
     * @param endingAfter
     *            number of occurrences
     * @param context
     *            context
     * @return Repeat Ending Text
     */
    public static String getRepeatEndingText(ERepeateType type, String endingType, double endingOn, String endingAfter, Context context) {
        // NONE gives an empty string, so no name and no ending are produced for non-repeating
        // items.
        if (type == ERepeateType.NONE) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        // The containsKey check keeps a repeat type with no name from reaching getString with a
        // null id. The ending can still be appended after an empty name.
        if (REPEAT_TYPE_NAMES.containsKey(type)) {
            builder.append(context.getString(REPEAT_TYPE_NAMES.get(type)));
        }

        // endingType must be non-null because equals is called on it. Example: WEEK, "after", "3"
        // gives the weekly name, then the ending-after string, then "3 " and the plural times
        // string.
        if (endingType.equals(ENDING_ON)) {
            builder.append(" " + context.getString(R.string.ending_on) + " ");
            // endingOn arrives as a double and is cast to long milliseconds before formatting,
            // with the same format argument 7 used by the other date builders here.
            builder.append(DurationFormatter.formatDate((long) endingOn, 7, context));
        } else if (endingType.equals(ENDING_AFTER) && !endingAfter.isEmpty()) {
            builder.append(" " + context.getString(R.string.ending_after) + " ");
            builder.append(endingAfter + " ");

            // Only the exact string "1" takes the singular word, so "01" or " 1" get the plural.
            if ("1".equals(endingAfter)) {
                builder.append(context.getString(R.string.time));
            } else {
                builder.append(context.getString(R.string.times));
            }
        }

        return builder.toString();
    }

    /**
     * Passes the event's repeat fields unchanged to getRepeatEndingText.
     */
    public static String getEventRepeatText(IItemEvent event, Context context) {
        return getRepeatEndingText(event.getRepeateType(), event.getRepeatEnding(),
                event.getRepeatEndingOn(), event.getRepeatEndingAfter(), context);
    }

    /**
     * Same as the event variant, but reads the repeat fields from a task.
     */
    public static String getTaskRepeatText(IItemTask task, Context context) {
        return getRepeatEndingText(task.getRepeateType(), task.getRepeatEnding(),
                task.getRepeatEndingOn(), task.getRepeatEndingAfter(), context);
    }

    /**
     * Replaces each '<' with its entity so the text is not read as the start of a tag when placed
     * in the HTML built here. No other character is changed.
     */
    public static String escapeLessThan(String s) {
        return s.replace("<", "&lt;");
    }

    /**
     * Long text with times, or day-only text for all-day items. A start of 0 or less leaves the
     * start part out, and an end of 0 or less leaves the end part out.
     */
    public static String getDateRangeText(long start, long end, boolean allDay, Context context) {
        if (allDay) {
            // For all-day items a missing start (0) falls back to the end day, so a single day
            // still shows.
            String startText = DurationFormatter.formatDay(start == 0 ? end : start, context);
            if (end > 0) {
                String endText = DurationFormatter.formatDay(end, context);
                // If both days format to the same text, only one is shown, so a one-day all-day
                // item is not printed as "X - X".
                if (!startText.equals(endText)) {
                    startText = startText + " - " + endText;
                }
            }
            return startText;
        }

        // The start becomes day, the item-at string, then time. A start of 0 or less makes it
        // empty, so no leading separator is added below.
        String startText = (start > 0 ? DurationFormatter.formatDay(start, context) +
                context.getString(R.string.item_at) + DurationFormatter.formatTime(start, context) : "");
        if (end > 0) {
            if (!startText.isEmpty()) {
                startText += " - ";
            }

            // When start and end fall on the same day, only the end time is added, for example
            // "day at 9:00 - 10:00".
            if (DateUtils2.isSameDay(start, end)) {
                startText += DurationFormatter.formatTime(end, context);
            } else {
                startText += (DurationFormatter.formatDay(end, context) +
                        context.getString(R.string.item_at) + DurationFormatter.formatTime(end, context));
            }
        }

        return startText;
    }

    /**
     * Short date summary. A timed item with no end (end of 0 or less) gives an empty string before
     * any formatting.
     */
    public static String getDateRangeSummary(long start, long end, boolean allDay, Context context) {
        if (!allDay && end <= 0) {
            return "";
        }

        String startText = (start > 0 ? DurationFormatter.formatDate(start, 7, context) : "");
        if (end > 0) {
            // A same-day end adds nothing here, so only the start date stays. Example: start and
            // end on one day with allDay false gives just the start date.
            if (!DateUtils2.isSameDay(start, end)) {
                if (!startText.isEmpty()) {
                    startText += " - ";
                }
                startText += DurationFormatter.formatDate(end, 7, context);
            }

            // The end time is appended only when allDay is true; timed items get dates only.
            if (allDay) {
                startText += context.getString(R.string.item_at) + DurationFormatter.formatTime(end, context);
            }
        }

        return startText;
    }

    /**
     * Like getDateRangeSummary, but the end date is always written, even on the same day as the
     * start.
     */
    public static String getDateRangeSummaryAdjusted(long start, long end, boolean allDay, Context context) {
        if (!allDay && end <= 0) {
            return "";
        }

        // A timed range within one day is switched to the all-day path. end is passed through
        // DateUtils2.toAllDayTime and allDay is set, so the time appended below is taken from that
        // adjusted end.
        if (DateUtils2.isSameDay(start, end) && !allDay) {
            end = DateUtils2.toAllDayTime(end);
            allDay = true;
        }

        String startText = (start > 0 ? DurationFormatter.formatDate(start, 7, context) : "");
        if (end > 0) {
            // The separator is added only after a start date exists, so a missing start gives just
            // the end date.
            if (!startText.isEmpty()) {
                startText += " - ";
            }
            startText += DurationFormatter.formatDate(end, 7, context);

            if (allDay) {
                startText += context.getString(R.string.item_at) + DurationFormatter.formatTime(end, context);
            }
        }

        return startText;
    }

    /**
     * Wraps the text in bold tags without escaping it; callers escape first if needed.
     */
    public static String toBold(String text) {
        return "<b>" + text + "</b>";
    }

    public static String getTaskCompletionText(IItemTask task, Context context) {
        // For BOOLEAN completion, exactly 100 reads as complete and any other percentage as
        // incomplete. Other completion types show the task's own percentage string.
        if (task.getCompleteType() == ECompleteType.BOOLEAN) {
            return context.getString(task.getCompletePercentage() == 100 ? R.string.complete : R.string.incomplete);
        } else {
            return task.getCompletePercentageString();
        }
    }

    /**
     * Longer repeat sentence: "repeating every <unit>" plus an optional "until <date>" or "for N
     * <units>". Like getRepeatEndingText, NONE gives "" and endingType must be non-null.
     */
    public static String getRepeatSummaryText(ERepeateType type, String endingType, double endingOn, String endingAfter, Context context) {
        if (type == ERepeateType.NONE) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        if (REPEAT_TYPE_NAMES.containsKey(type)) {
            builder.append(context.getString(R.string.repeating) + " ");
            builder.append(context.getString(R.string.every) + " ");
            // The singular unit comes from REPEAT_UNIT_SINGULAR, which the containsKey check on
            // REPEAT_TYPE_NAMES covers because both hold the same five keys.
            builder.append(context.getString(REPEAT_UNIT_SINGULAR.get(type)));
        }

        if (endingType.equals(ENDING_ON)) {
            builder.append(" " + context.getString(R.string.repeate_until) + " ");
            builder.append(DurationFormatter.formatDate((long) endingOn, 7, context));
        } else if (endingType.equals(ENDING_AFTER) && !endingAfter.isEmpty()) {
            builder.append(" " + context.getString(R.string.repeate_for) + " ");
            // Example: MONTH, "after", "6" appends the repeat-for string, "6 " and the plural
            // months string; "1" would take the singular month string instead.
            builder.append(endingAfter + " ");
            if ("1".equals(endingAfter)) {
                builder.append(context.getString(REPEAT_UNIT_SINGULAR.get(type)));
            } else {
                builder.append(context.getString(REPEAT_UNIT_PLURAL.get(type)));
            }
        }

        return builder.toString();
    }

    /**
     * Uses the same time-range formatting as reminders, through formatTimeRange.
     */
    public static String getEventTimeText(IItemEvent event, Context context) {
        return formatTimeRange(event.getStart(), event.getEnd(), event.getIsAllDay(), context);
    }

    /**
     * The id is put into href as given, while the visible content has '<' escaped.
     */
    public static String buildLinkHtml(String id, String content) {
        return "<a color = \"#FF0000\" href=\"" + id + "\">" + escapeLessThan(content) + "</a>";
    }

    /**
     * All-day items give either the all-day string for a single day or the all-day format filled
     * with the end day. Timed items fill a two-slot format with the start time and the end time,
     * using a day-and-time end when the days differ.
     */
    private static String formatTimeRange(long start, long end, boolean isAllDay, Context context) {
        Resources resources = context.getResources();
        String timeText;
        if (isAllDay) {
            // The same-day test uses both start and end, so an all-day range across days shows its
            // end day through the all_day_format string.
            timeText = DateUtils2.isSameDay(start, end)
                    ? resources.getString(R.string.all_day)
                    : String.format(resources.getString(R.string.all_day_format), DurationFormatter.formatDay(end, context));
        } else {
            String startString = DurationFormatter.formatTime(start, context);

            int formatId;
            String endString;
            if (DateUtils2.isSameDay(start, end)) {
                formatId = R.string.item_same_day_event_time_format;
                endString = DurationFormatter.formatTime(end, context);
            } else {
                formatId = R.string.item_different_day_event_time_format;
                endString = DurationFormatter.formatDayTime(end, context);
            }
            // Both format resources must take two %s slots, start first and end second.
            timeText = String.format(resources.getString(formatId), startString, endString);
        }

        return timeText;
    }

    public static String getColoredDateText(Context context, long timestamp, int color) {
        // The timestamp is passed through DateUtils2.toLocalTime before it is formatted as a due
        // date.
        String dueDate = DurationFormatter.formatDueDate(DateUtils2.toLocalTime(timestamp), context);

        // Masking drops the alpha byte, so only RGB is printed. Example: color 0xFF3366CC gives
        // "#3366CC", and a small value such as 0x0000FF is zero-padded to "#0000FF".
        String colorString = String.format("#%06X", (0xFFFFFF & color));

        return String.format(HTML_FONT_FORMAT, colorString, dueDate);
    }

    /**
     * Uses the same color masking as getColoredDateText, wrapped around the formatted duration.
     */
    public static String formatDuration(Context context, long duration, int color) {
        String colorString = String.format("#%06X", (0xFFFFFF & color));
        return String.format(HTML_FONT_FORMAT, colorString, DurationFormatter.formatDuration(duration, context));
    }

    public static String buildItemLinkHtml(IItemType itemType, long itemId, String text) {
        // The link id is the type key, a colon and the numeric id. Example: TASK and 42 give
        // "task:42".
        String id = ITEM_TYPE_KEYS.get(itemType) + ":" + itemId;

        // The zero-width space is added outside the closing tag, so it follows the link in the
        // markup.
        return buildLinkHtml(id, text) + ZERO_WIDTH_SPACE;
    }

    /**
     * Reminders share the event formatting, including the all-day and same-day cases.
     */
    public static String getReminderTimeText(IItemReminder reminder, Context context) {
        return formatTimeRange(reminder.getStart(), reminder.getEnd(), reminder.getIsAllDay(), context);
    }

    public static String getTaskDueTimeText(IItemTask task, Context context) {
        // Only the time part of the due value is shown, and only when the task says it has a due
        // time; otherwise the result is empty.
        if (task.hasDueTime()) {
            return DurationFormatter.formatTime(task.getDue(), context);
        } else {
            return "";
        }
    }

    /**
     * Returns null for activity icon types with no entry in ACTIVITY_ICON_RES.
     */
    public static Integer getActivityIconRes(ActivityItemIconType activityItemIconType) {
        return ACTIVITY_ICON_RES.get(activityItemIconType);
    }

    /**
     * Returns the shared AttachmentIconInfo instance stored at class initialization, or null if
     * the type has none.
     */
    public static AttachmentIconInfo getItemTypeIconInfo(IItemType itemType) {
        return ITEM_TYPE_ICON_INFO.get(itemType);
    }

    /**
     * Usually fed with the result of getCallLogType, whose every value is present in
     * CALL_ICON_INFO.
     */
    public static AttachmentIconInfo getCallIconInfo(CallLogType callLogType) {
        return CALL_ICON_INFO.get(callLogType);
    }

    /**
     * PAGE maps to "note", so page links carry the note key.
     */
    private static void initItemTypeKeys() {
        ITEM_TYPE_KEYS.put(IItemType.TASK, "task");
        ITEM_TYPE_KEYS.put(IItemType.EVENT, "event");
        ITEM_TYPE_KEYS.put(IItemType.PAGE, "note");
        ITEM_TYPE_KEYS.put(IItemType.FILE, "file");
        ITEM_TYPE_KEYS.put(IItemType.LINK, "link");
        ITEM_TYPE_KEYS.put(IItemType.CODE, "code");
    }

    /**
     * Gives an empty string when the start or due value is 0 or less, or the task is marked as
     * having no due date.
     */
    public static String getTaskDurationText(IItemTask task, Context context) {
        long due = task.getDue();
        long start = task.getStart();
        if (start <= 0 || due <= 0 || task.isNoDue()) {
            return "";
        }

        // A same-day range always counts as one day. Otherwise the count comes from
        // DateUtils2.getDaysBetween(start, due).
        int days = DateUtils2.isSameDay(due, start)
                ? 1 /* 1 day */
                : DateUtils2.getDaysBetween(start, due);
        // Exactly 1 takes the singular day string and any other count the plural, for example "1
        // day" or "3 days".
        return (days == 1) ?
                (days + " " + context.getString(R.string.day)) :
                (days + " " + context.getString(R.string.days));
    }

    public static Integer getPreviewAccessibilityRes(PreviewIconType previewIconType) {
        // accessibility text resource for a preview icon type
        return PREVIEW_ACCESSIBILITY_RES.get(previewIconType);
    }

    /**
     * Returns null when the preview type has no icon entry.
     */
    public static Integer getPreviewIconRes(PreviewIconType previewIconType) {
        return PREVIEW_ICON_RES.get(previewIconType);
    }

    /**
     * Activity icons are string resources, shown as glyph text. Each integration type has its own
     * icon string.
     */
    private static void initActivityIcons() {
        ACTIVITY_ICON_RES.put(ActivityItemIconType.TASK, R.string.icon_task_bold);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.TASK_COMPLETE, R.string.icon_task_complete_bold);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.EVENT, R.string.icon_calendar_bold);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.FILE, R.string.icon_file);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.PAGE, R.string.icon_note_bold);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.LINK, R.string.icon_link);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION, R.string.icon_integration);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_JIRA, R.string.icon_jira);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_ZENDESK, R.string.icon_zendesk);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_GITHUB, R.string.icon_github);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_GOOGLEDRIVE, R.string.icon_googledrive);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_ASANA, R.string.icon_asana);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_BITBUCKET, R.string.icon_bitbucket);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_PAGERDUTY, R.string.icon_pagerduty);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_BOX, R.string.icon_box);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_DONEDONE, R.string.icon_donedone);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_DROPBOX, R.string.icon_dropbox);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_EVERNOTE, R.string.icon_evernote);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_GLIPWEBHOOKS, R.string.icon_glipwebhooks);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_HARVEST, R.string.icon_harvest);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_MAILCHIMP, R.string.icon_mailchimp);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_ONEDRIVE, R.string.icon_onedrive);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_STRIPE, R.string.icon_stripe);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_TRELLO, R.string.icon_trello);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_ZAPIER, R.string.icon_zapier);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_HANGOUTS, R.string.icon_hangouts);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.CONFERENCE, R.string.icon_conversation_conference);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.MEETING, R.string.icon_meetings);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_SALES_FORCE, R.string.icon_salesforce);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_AIRBRAKE, R.string.icon_airbrake);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_CRASHLYTICS, R.string.icon_crashlyics);
        ACTIVITY_ICON_RES.put(ActivityItemIconType.INTEGRATION_PIVOTAL_TRACKER, R.string.icon_pivotal_tracker);
    }

    /**
     * Missed calls in either direction use the danger color and the missed-call glyph. Every other
     * state uses the neutral color with the inbound, outbound or cancelled glyph. All entries
     * share the big icon size and one call accessibility label.
     */
    private static void initCallIcons() {
        CALL_ICON_INFO.put(CallLogType.IN_CANCELLED, new AttachmentIconInfo(R.string.icon_call_cancelled,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.IN_IN_PROGRESS, new AttachmentIconInfo(R.string.icon_call_inbound,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.IN_ENDED, new AttachmentIconInfo(R.string.icon_call_inbound,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.IN_UNKNOWN, new AttachmentIconInfo(R.string.icon_call_inbound,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.IN_MISSED, new AttachmentIconInfo(R.string.icon_call_missedcall,
                R.color.colorDangerF02, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.OUT_MISSED, new AttachmentIconInfo(R.string.icon_call_missedcall,
                R.color.colorDangerF02, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.OUT_CANCELLED, new AttachmentIconInfo(R.string.icon_call_cancelled,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.OUT_IN_PROGRESS, new AttachmentIconInfo(R.string.icon_call_outbound,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.OUT_ENDED, new AttachmentIconInfo(R.string.icon_call_outbound,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.OUT_NOTANSWERED, new AttachmentIconInfo(R.string.icon_call_outbound,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        CALL_ICON_INFO.put(CallLogType.OUT_UNKNOWN, new AttachmentIconInfo(R.string.icon_call_outbound,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
        // The fallback state uses the cancelled glyph, so an unknown or null call gets the same
        // icon as a cancelled one.
        CALL_ICON_INFO.put(CallLogType.UNKNOWN, new AttachmentIconInfo(R.string.icon_call_cancelled,
                R.color.colorNeutralF05, R.dimen.conversation_icon_size_big, R.string.accessibility_call));
    }

    /**
     * Core item types use the informative color. Conference, meeting and the call or video types
     * use the neutral color. RC_VIDEO and HUDDLE share both their glyph and their accessibility
     * label.
     */
    private static void initItemTypeIcons() {
        ITEM_TYPE_ICON_INFO.put(IItemType.TASK, new AttachmentIconInfo(R.string.icon_task_bold,
                R.color.colorInformativeF02, R.dimen.conversation_icon_size_big,
                R.string.accessibility_task));
        ITEM_TYPE_ICON_INFO.put(IItemType.EVENT, new AttachmentIconInfo(R.string.icon_calendar_bold,
                R.color.colorInformativeF02, R.dimen.conversation_icon_size_big,
                R.string.accessibility_event));
        ITEM_TYPE_ICON_INFO.put(IItemType.FILE, new AttachmentIconInfo(R.string.icon_file,
                R.color.colorInformativeF02, R.dimen.conversation_icon_size_big,
                R.string.accessibility_file));
        ITEM_TYPE_ICON_INFO.put(IItemType.PAGE, new AttachmentIconInfo(R.string.icon_note_bold,
                R.color.colorInformativeF02, R.dimen.conversation_icon_size_big,
                R.string.accessibility_note));
        ITEM_TYPE_ICON_INFO.put(IItemType.LINK, new AttachmentIconInfo(R.string.icon_link,
                R.color.colorInformativeF02, R.dimen.conversation_icon_size_big,
                R.string.accessibility_link));
        ITEM_TYPE_ICON_INFO.put(IItemType.CONFERENCE, new AttachmentIconInfo(R.string.icon_conversation_conference,
                R.color.colorNeutralF05,
                R.dimen.conversation_icon_size_big, R.string.accessibility_conference));
        ITEM_TYPE_ICON_INFO.put(IItemType.MEETING, new AttachmentIconInfo(R.string.icon_conversation_meetings,
                R.color.colorNeutralF05,
                R.dimen.conversation_icon_size_big, R.string.accessibility_meeting));
        ITEM_TYPE_ICON_INFO.put(IItemType.RC_MESSAGE, new AttachmentIconInfo(R.string.icon_call_voicemail,
                R.color.colorNeutralF05,
                R.dimen.conversation_icon_size_big, R.string.accessibility_voicemail));
        ITEM_TYPE_ICON_INFO.put(IItemType.RC_VIDEO, new AttachmentIconInfo(R.string.icon_conversation_meetings,
                R.color.colorNeutralF05,
                R.dimen.conversation_icon_size_big, R.string.accessibility_video));
        ITEM_TYPE_ICON_INFO.put(IItemType.HUDDLE, new AttachmentIconInfo(R.string.icon_conversation_meetings,
                R.color.colorNeutralF05,
                R.dimen.conversation_icon_size_big, R.string.accessibility_video));
    }

    // icon glyph string resource per preview icon type
    private static void initPreviewIcons() {
        PREVIEW_ICON_RES.put(PreviewIconType.MEETING, R.string.icon_meetings);
        PREVIEW_ICON_RES.put(PreviewIconType.CONFERENCE, R.string.icon_conversation_conference);
        PREVIEW_ICON_RES.put(PreviewIconType.LINK, R.string.icon_link);
        PREVIEW_ICON_RES.put(PreviewIconType.EVENT, R.string.icon_calendar_bold);
        PREVIEW_ICON_RES.put(PreviewIconType.NOTE, R.string.icon_note_bold);
        PREVIEW_ICON_RES.put(PreviewIconType.TASK, R.string.icon_task_bold);
        PREVIEW_ICON_RES.put(PreviewIconType.FILE, R.string.icon_file);
        // Single and multiple files share one glyph. Only their accessibility labels, set below,
        // differ.
        PREVIEW_ICON_RES.put(PreviewIconType.MULTIPLE_FILE, R.string.icon_file);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION, R.string.icon_integration);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_JIRA, R.string.icon_jira);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_ZENDESK, R.string.icon_zendesk);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_GITHUB, R.string.icon_github);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_GOOGLEDRIVE, R.string.icon_googledrive);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_ASANA, R.string.icon_asana);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_BITBUCKET, R.string.icon_bitbucket);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_PAGERDUTY, R.string.icon_pagerduty);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_BOX, R.string.icon_box);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_DONEDONE, R.string.icon_donedone);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_DROPBOX, R.string.icon_dropbox);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_EVERNOTE, R.string.icon_evernote);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_GLIPWEBHOOKS, R.string.icon_glipwebhooks);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_HARVEST, R.string.icon_harvest);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_MAILCHIMP, R.string.icon_mailchimp);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_ONEDRIVE, R.string.icon_onedrive);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_STRIPE, R.string.icon_stripe);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_TRELLO, R.string.icon_trello);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_ZAPIER, R.string.icon_zapier);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_HANGOUTS, R.string.icon_hangouts);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_SALES_FORCE, R.string.icon_salesforce);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_AIRBRAKE, R.string.icon_airbrake);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_CRASHLYTICS, R.string.icon_crashlyics);
        PREVIEW_ICON_RES.put(PreviewIconType.INTEGRATION_PIVOTAL_TRACKER, R.string.icon_pivotal_tracker);
        PREVIEW_ICON_RES.put(PreviewIconType.RC_MISSED_CALL, R.string.icon_call_missedcall);
        PREVIEW_ICON_RES.put(PreviewIconType.RC_OUTGING_CALL_END, R.string.icon_call_outbound);
        PREVIEW_ICON_RES.put(PreviewIconType.RC_INCOMING_CALL_END, R.string.icon_call_inbound);
        PREVIEW_ICON_RES.put(PreviewIconType.RC_VOICEMAIL, R.string.icon_call_voicemail);
        PREVIEW_ICON_RES.put(PreviewIconType.RCV_NO_ANSWER, R.string.icon_miss_video);
        PREVIEW_ICON_RES.put(PreviewIconType.MESSAGE_DRAFT, R.string.icon_message_draft);
        PREVIEW_ICON_RES.put(PreviewIconType.MESSAGE_FAILED, R.string.icon_retry);
    }

    /**
     * Keys must match REPEAT_TYPE_NAMES, because getRepeatSummaryText looks up this map for any
     * type found there.
     */
    private static void initRepeatSingular() {
        REPEAT_UNIT_SINGULAR.put(ERepeateType.DAY, R.string.day);
        REPEAT_UNIT_SINGULAR.put(ERepeateType.WEEK, R.string.week);
        REPEAT_UNIT_SINGULAR.put(ERepeateType.WEEKDAY, R.string.weekday);
        REPEAT_UNIT_SINGULAR.put(ERepeateType.MONTH, R.string.month);
        REPEAT_UNIT_SINGULAR.put(ERepeateType.YEAR, R.string.year);
    }

    /**
     * Read only for ending-after counts other than "1" in getRepeatSummaryText.
     */
    private static void initRepeatPlural() {
        REPEAT_UNIT_PLURAL.put(ERepeateType.DAY, R.string.days);
        REPEAT_UNIT_PLURAL.put(ERepeateType.WEEK, R.string.weeks);
        REPEAT_UNIT_PLURAL.put(ERepeateType.WEEKDAY, R.string.weekdays);
        REPEAT_UNIT_PLURAL.put(ERepeateType.MONTH, R.string.months);
        REPEAT_UNIT_PLURAL.put(ERepeateType.YEAR, R.string.years);
    }

    /**
     * Adding a repeat type here also needs entries in the singular and plural maps, or the summary
     * builder will look up an id that is not there.
     */
    private static void initRepeatNames() {
        REPEAT_TYPE_NAMES.put(ERepeateType.DAY, R.string.daily);
        REPEAT_TYPE_NAMES.put(ERepeateType.WEEK, R.string.weekly);
        REPEAT_TYPE_NAMES.put(ERepeateType.WEEKDAY, R.string.week_daily);
        REPEAT_TYPE_NAMES.put(ERepeateType.MONTH, R.string.monthly);
        REPEAT_TYPE_NAMES.put(ERepeateType.YEAR, R.string.yearly);
    }

    /**
     * Every integration type shares one generic integration label, while each call, draft and
     * failed-message state gets its own label.
     */
    private static void initPreviewAccessibility() {
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.MEETING, R.string.accessibility_meeting);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.CONFERENCE, R.string.accessibility_conference);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.LINK, R.string.accessibility_link);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.EVENT, R.string.accessibility_event);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.NOTE, R.string.accessibility_note);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.TASK, R.string.accessibility_task);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.FILE, R.string.accessibility_file);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.MULTIPLE_FILE, R.string.accessibility_multiple_file);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_JIRA, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_ZENDESK, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_GITHUB, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_GOOGLEDRIVE, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_ASANA, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_BITBUCKET, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_PAGERDUTY, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_BOX, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_DONEDONE, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_DROPBOX, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_EVERNOTE, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_GLIPWEBHOOKS, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_HARVEST, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_MAILCHIMP, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_ONEDRIVE, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_STRIPE, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_TRELLO, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_ZAPIER, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_HANGOUTS, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_SALES_FORCE, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_AIRBRAKE, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_CRASHLYTICS, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.INTEGRATION_PIVOTAL_TRACKER, R.string.accessibility_integration);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.RC_MISSED_CALL, R.string.accessibility_missed_call);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.RC_OUTGING_CALL_END, R.string.accessibility_outgoing_call);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.RC_INCOMING_CALL_END, R.string.accessibility_incoming_call);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.RC_VOICEMAIL, R.string.accessibility_voicemail);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.RCV_NO_ANSWER, R.string.accessibility_missed_video_call);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.MESSAGE_DRAFT, R.string.accessibility_draft);
        PREVIEW_ACCESSIBILITY_RES.put(PreviewIconType.MESSAGE_FAILED, R.string.accessibility_sent_failed);
    }

    /**
     * Maps direction and status to one of eleven log types, for example OUTBOUND with NOTANSWERED
     * to OUT_MISSED.
     */
    public static CallLogType getCallLogType(IItemRcCall call) {
        CallLogType callLogType = CallLogType.UNKNOWN;
        // A null call returns UNKNOWN right away, before any status is read.
        if (call == null) {
            return callLogType;
        }
        // A direction other than INBOUND or OUTBOUND matches no case and keeps the UNKNOWN
        // starting value.
        switch (call.callDirection()) {
            case INBOUND:
                switch (call.callStatus()) {
                    case INPROGRESS:
                        callLogType = CallLogType.IN_IN_PROGRESS;
                        break;
                    case ENDED:
                        callLogType = CallLogType.IN_ENDED;
                        break;
                    // MISSED and NOTANSWERED fall through to one inbound missed state, so both get
                    // the missed icon.
                    case MISSED:
                    case NOTANSWERED:
                        callLogType = CallLogType.IN_MISSED;
                        break;
                    case CANCELLED:
                        callLogType = CallLogType.IN_CANCELLED;
                        break;
                    default:
                        // An inbound status not listed above becomes IN_UNKNOWN, which keeps the
                        // direction-specific inbound icon.
                        callLogType = CallLogType.IN_UNKNOWN;
                        break;
                }
                break;
            case OUTBOUND:
                switch (call.callStatus()) {
                    case INPROGRESS:
                        callLogType = CallLogType.OUT_IN_PROGRESS;
                        break;
                    case ENDED:
                        callLogType = CallLogType.OUT_ENDED;
                        break;
                    case MISSED:
                    case NOTANSWERED:
                        // NOTANSWERED on an outbound call becomes OUT_MISSED here, so it gets the
                        // danger-colored missed icon.
                        callLogType = CallLogType.OUT_MISSED;
                        break;
                    case CANCELLED:
                        callLogType = CallLogType.OUT_CANCELLED;
                        break;
                    default:
                        // An outbound status not listed above becomes OUT_UNKNOWN, with the
                        // outbound glyph.
                        callLogType = CallLogType.OUT_UNKNOWN;
                        break;
                }
                break;
        }
        return callLogType;
    }
}
