/*
 * Holds a length of time in milliseconds, with -1 meaning none. It renders the hours and minutes
 * as a time of day for today through DurationFormatter, so the row reads like a clock time. When
 * there is no duration and showPlaceholder is on, it shows the placeholder string instead.
 */
package com.selvedex.uikit.base.field;

import android.content.Context;

import androidx.annotation.StringRes;

import com.selvedex.uikit.utils.DurationFormatter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.resources6.ResourceIds7;

public class DurationField extends LabeledField {

    /**
     * hasDuration tests duration > -1, so a duration of 0 counts as set. Only -1 or any lower
     * value counts as none.
     */
    public static final int NO_DURATION = -1;
    private long duration = NO_DURATION; // in milliseconds
    private boolean writable;
    private boolean showPlaceholder;

    public DurationField(FieldId id, @StringRes int stringResId, boolean isMandatory, boolean isEditable,
                         @StringRes int labelResId, long duration, boolean showPlaceholder, boolean isWritable) {
        super(id, stringResId, isMandatory, isEditable, labelResId);
        setDuration(duration);
        setShowPlaceholder(showPlaceholder);
        setWritable(isWritable);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String getDisplayText(Context context) {
        if (!hasDuration() && isShowPlaceholder()) {
            return context.getString(ResourceIds7.field_placeholder);
        }
        // Example: 5,400,000 ms gives hours = 1, and the remaining 1,800,000 ms gives minutes =
        // 30. The calendar is set to 01:30 today. A missing duration with the placeholder off
        // gives 0 and 0, so it renders as 00:00.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(duration);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours));
        Calendar now = Calendar.getInstance();
        // The calendar starts from the current date and time. Only the hour and minute are
        // replaced, so the date part is today.
        now.set(Calendar.HOUR_OF_DAY, hours);
        now.set(Calendar.MINUTE, minutes);
        // Seconds and milliseconds are cleared so that the leftover from "now" does not leak into
        // the formatted value.
        now.set(Calendar.SECOND, now.getActualMinimum(Calendar.SECOND));
        now.set(Calendar.MILLISECOND, now.getActualMinimum(Calendar.MILLISECOND));
        return DurationFormatter.formatTime(now.getTimeInMillis(), context);
    }

    public long getDuration() {
        return duration;
    }

    public boolean isWritable() {
        return writable;
    }

    public boolean isShowPlaceholder() {
        return showPlaceholder;
    }

    public boolean hasDuration() {
        return duration > NO_DURATION;
    }

    public void clearDuration() {
        duration = NO_DURATION;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }
}
