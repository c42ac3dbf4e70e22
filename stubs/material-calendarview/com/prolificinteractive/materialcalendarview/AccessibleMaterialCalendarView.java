// Stand-in for the two accessibility members of the app's material-calendarview fork (not served; the served 1.4.3
// lacks them): the day cells' spoken text comes from a day formatter, with a prefix on today's cell.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import calendar.format.DayLabelFormatter;

public class AccessibleMaterialCalendarView extends MaterialCalendarView {
    private CharSequence todayStr = "";
    private DayLabelFormatter contentDescriptionFormatter;

    public AccessibleMaterialCalendarView(Context context) {
        super(context);
    }

    public AccessibleMaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTodayStrForA11y(CharSequence todayStr) {
        this.todayStr = todayStr == null ? "" : todayStr;
        requestLayout();
    }

    public void setDayFormatterContentDescription(DayLabelFormatter formatter) {
        contentDescriptionFormatter = formatter;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        describeDays(this);
    }

    private void describeDays(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DayView) {
                CalendarDay day = ((DayView) child).getDate();
                CharSequence text = contentDescriptionFormatter == null
                        ? ((DayView) child).getLabel() : contentDescriptionFormatter.format(day);
                child.setContentDescription(CalendarDay.today().equals(day) ? todayStr + "" + text : text);
            } else if (child instanceof ViewGroup) {
                describeDays((ViewGroup) child);
            }
        }
    }
}
