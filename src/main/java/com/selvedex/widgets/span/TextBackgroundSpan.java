package com.selvedex.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A ReplacementSpan that renders text over a background color. The background height
 * follows the font's ascent/descent metrics.
 */
public class TextBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    /**
     * Both objects are reused on every draw to avoid allocating, so one instance must not draw
     * from two threads at once.
     */
    private final RectF backgroundRect = new RectF();
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public TextBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        // Width is the rounded text width. fm is left untouched, so line height comes from the
        // surrounding text.
        return Math.round(measureTextWidth(paint, text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        // Only the colour is changed on the shared Paint, and it is restored at the end.
        int originalColor = paint.getColor();

        // Get font metrics to calculate the vertical center
        paint.getFontMetrics(fontMetrics);
        // With ascent -20 and descent 5, height is 25 and half is 12.5, so adjustedY is y - 7.5.
        // The rect then runs from y + ascent to y + descent, which is y - 20 to y + 5.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float halfHeight = textHeight / 2f;
        // Adjust the vertical offset to account for baseline
        float adjustedY = y - (halfHeight - fontMetrics.descent);
        backgroundRect.set(x, adjustedY - halfHeight, x + measureTextWidth(paint, text, start, end),
                adjustedY + halfHeight);

        // Draw solid background
        paint.setColor(backgroundColor);
        canvas.drawRect(backgroundRect, paint);

        // Draw text
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);

        // Restore original color
        paint.setColor(originalColor);
    }
}
