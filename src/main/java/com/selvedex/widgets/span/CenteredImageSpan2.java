/*
 * An image span that draws its drawable vertically centred in the line box. The drawable is
 * fetched from the ImageSpan on each draw and its bounds are left as they are.
 */
package com.selvedex.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * ImageSpan that keeps the image centered on the text's center line
 */
public class CenteredImageSpan2 extends ImageSpan {

    public CenteredImageSpan2(Drawable b, String source) {
        super(b, source);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY = top;

        // The offset is half the gap between the text height and the drawable height. For example,
        // descent 5, ascent -20, no leading and a 15 px drawable give top + 5.
        transY += (paint.getFontMetricsInt().leading * -1 + paint.getFontMetricsInt().ascent * -1 + paint.getFontMetricsInt().descent - b.getBounds().height()) / 2;

        Rect oldBound = b.getBounds();
        int oldRight = oldBound.right;

        b.setBounds(new Rect(oldBound.left, oldBound.top, oldBound.right, oldBound.bottom));

        canvas.translate((int) x, transY);
        b.draw(canvas);
        // The canvas translation is undone by restore, so later spans draw from the untranslated
        // origin.
        canvas.restore();
        oldBound.right = oldRight;
        b.setBounds(oldBound);
    }
}
