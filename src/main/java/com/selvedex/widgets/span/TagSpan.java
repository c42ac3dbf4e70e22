package com.selvedex.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws this.text in a rounded box in place of the covered characters, which are never measured or
 * drawn themselves.
 */
public class TagSpan extends ReplacementSpan {
    private int backgroundColor;
    private int cornerRadius;
    private String text;
    private int textColor;
    private int textSize;

    private int horizontalPadding;
    private int marginStart;
    private int marginEnd;

    private int extraHeight;

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // Sets the size and colour on the Paint passed in, and they stay changed after this span
        // draws.
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);


        RectF rect = new RectF();
        rect.left = marginStart + x;
        // The box is centred in the line on the height descent - top. For example, top 0, bottom
        // 40 and height 30 give a box from 5 to 35 before extraHeight.
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // extraHeight grows the background above the text only
        rect.top = (top + (bottom - top - (fmi.descent - fmi.top)) / 2) - extraHeight;

        rect.bottom = (bottom - ((bottom - top - (fmi.descent - fmi.top)) / 2));
        // The box width matches the width getSize() reserves, minus the two margins.
        rect.right = rect.left + (int) paint.measureText(this.text) + horizontalPadding * 2;
        paint.setColor(backgroundColor);

        // Draw the Rect bg
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);

        // middle of the text line
        float mid = (fmi.descent - fmi.ascent) / 2f + fmi.ascent;
        /*
         Half of extraHeight is taken off because extraHeight is added on the top of the RectF only,
         not the bottom
          */
        mid = mid / 2 - extraHeight / 2f;

        // Draw the Text in the center of the bg Rect
        canvas.drawText(this.text, x + horizontalPadding + marginStart, y + mid, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The text size is set before measuring so this width matches what draw() lays out.
        paint.setTextSize(textSize);
        // return how many pixels span this char sequence - to leave space between other views
        return (int) paint.measureText(this.text) + horizontalPadding * 2 + marginStart + marginEnd;
    }

}
