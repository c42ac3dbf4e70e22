/*
 * A LinearLayout for one contact chip. When the chip is selected and has a mark drawable, it
 * paints a filled circle and the mark over the left end of its content. setSelectedMarkDrawable
 * must be called first, because until then drawing adds nothing.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ContactChipLayout extends LinearLayout {

    private Drawable selectedMarkDrawable;

    private Paint selectedMarkPaint;

    public ContactChipLayout(Context context) {
        super(context);
    }

    public ContactChipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactChipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super puts the mark on top of the children.
        super.draw(canvas);

        if (isSelected() && selectedMarkDrawable != null) {
            // The circle's diameter equals the view height and it touches the left edge. For
            // height 40 it is centred at (20, 20) with radius 20, and a 16 by 16 drawable gets
            // bounds (12, 12, 28, 28).
            final float halfHeight = getHeight() / 2f;
            // draw background to mark selection
            canvas.drawCircle(halfHeight, halfHeight, halfHeight, selectedMarkPaint);

            // draw drawable
            final int drawableWidth = selectedMarkDrawable.getIntrinsicWidth();
            final int drawableHeight = selectedMarkDrawable.getIntrinsicHeight();
            int left = (int) (halfHeight - (drawableWidth / 2f));
            int top = (int) (halfHeight - (drawableHeight / 2f));
            int right = left + drawableWidth;
            int bottom = top + drawableHeight;
            selectedMarkDrawable.setBounds(left, top, right, bottom);
            selectedMarkDrawable.draw(canvas);
        }
    }

    public void setSelectedMarkDrawable(Drawable selectedMarkDrawable) {
        setSelectedMarkDrawable(selectedMarkDrawable, Color.WHITE);
    }

    public void setSelectedMarkDrawable(Drawable selectedMarkDrawable, int selectedMarkColor) {
        this.selectedMarkDrawable = selectedMarkDrawable;

        // A new Paint is made on every call and replaces the previous one.
        selectedMarkPaint = new Paint();
        selectedMarkPaint.setStyle(Paint.Style.FILL);
        selectedMarkPaint.setColor(selectedMarkColor);
    }
}
