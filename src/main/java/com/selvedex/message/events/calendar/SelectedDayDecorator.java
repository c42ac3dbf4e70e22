package com.selvedex.message.events.calendar;

import androidx.annotation.ColorInt;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Same look as TodayDecorator, but shouldDecorate matches only the day given to setSelectedDay. With null it
 * matches no day.
 */
public class SelectedDayDecorator extends TodayDecorator {
    private CalendarDay selectedDay = null;

    public SelectedDayDecorator(@ColorInt int dotColor, @ColorInt int textColor) {
        super(dotColor, textColor);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if(selectedDay == null) {
            return false;
        }
        return selectedDay.equals(day);
    }

    public void setSelectedDay(CalendarDay calendarDay) {
        this.selectedDay = calendarDay;
    }

}
