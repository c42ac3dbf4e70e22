/*
 * Provides the oval-background, coloured-text day style that HomeCalendarPageFragment applies to
 * today, and SelectedDayDecorator reuses that look for a chosen day.
 */
package com.selvedex.message.events.calendar;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Styles matching days with an oval in dotColor and text in textColor. shouldDecorate matches only days
 * equal to CalendarDay.today().
 */
public class TodayDecorator implements DayViewDecorator {

    /**
     * Built once per decorator and shared by every day it decorates.
     */
    protected final ShapeDrawable dotDrawable;
    protected final ForegroundColorSpan textColorSpan;

    public TodayDecorator(@ColorInt int dotColor, @ColorInt int textColor) {
        dotDrawable = new ShapeDrawable(new OvalShape());
        Paint paint = dotDrawable.getPaint();
        paint.setColor(dotColor);

        textColorSpan = new ForegroundColorSpan(textColor);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(dotDrawable);
        view.addSpan(textColorSpan);
        // A colour of 0 is fully transparent, so the calendar's own selection highlight is hidden
        // on decorated days and only the oval shows.
        Drawable color = new ColorDrawable(0);
        view.setSelectionDrawable(color);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Today is read on each call rather than fixed when the decorator is built.
        return CalendarDay.today().equals(day);
    }
}
