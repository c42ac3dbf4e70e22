package com.selvedex.message.events.calendar;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.g_2;
import com.prolificinteractive.materialcalendarview.h_2;

/**
 * Styles matching days with an oval in dotColor and text in textColor. b matches only days equal
 * to CalendarDay.o().
 */
public class TodayDecorator implements g_2 {

    protected final ShapeDrawable dotDrawable;
    protected final ForegroundColorSpan textColorSpan;

    public TodayDecorator(@ColorInt int dotColor, @ColorInt int textColor) {
        dotDrawable = new ShapeDrawable(new OvalShape());
        Paint paint = dotDrawable.getPaint();
        paint.setColor(dotColor);

        textColorSpan = new ForegroundColorSpan(textColor);
    }

    @Override
    public void a(h_2 view) {
        view.i(dotDrawable);
        view.a(textColorSpan);
        // A ColorDrawable of 0 is fully transparent.
        Drawable color = new ColorDrawable(0);
        view.j(color);
    }

    @Override
    public boolean b(CalendarDay day) {
        return CalendarDay.o().equals(day);
    }
}
