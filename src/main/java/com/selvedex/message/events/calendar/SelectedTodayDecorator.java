package com.selvedex.message.events.calendar;

import androidx.annotation.ColorInt;

/**
 * Today's dot in the selected colours; HomeCalendarPageFragment adds it while today is the selected day.
 */
public class SelectedTodayDecorator extends TodayDecorator {

    public SelectedTodayDecorator(@ColorInt int dotColor, @ColorInt int textColor) {
        super(dotColor, textColor);
    }
}
