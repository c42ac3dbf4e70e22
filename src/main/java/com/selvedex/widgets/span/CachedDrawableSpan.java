/*
 * A drawable span that draws its image vertically centred within the line, reusing one drawable
 * while it is still reachable instead of asking the ImageSpan for it on every draw. draw obtains
 * the drawable through getCachedDrawable, shifts the canvas to the centred position, narrows the
 * bounds to the intrinsic width for the draw and then restores the previous right edge.
 */
package com.selvedex.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * A span which caches a drawable reference for performance.
 */
public class CachedDrawableSpan extends ImageSpan {

    /**
     * A weak reference, so the cache never keeps the drawable alive by itself.
     */
    private WeakReference<Drawable> cachedDrawable;

    public CachedDrawableSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    private Drawable getCachedDrawable() {
        Drawable drawable;

        WeakReference<Drawable> cache = cachedDrawable;
        if (cache != null) {
            drawable = cache.get();
        } else {
            drawable = null;
        }

        // A new drawable is fetched and cached only when nothing was cached yet or the referent
        // has already been collected.
        if (drawable == null) {
            drawable = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(drawable);
        }

        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        int transY = top;

        // The ascent is negative, so negating it makes the sum the line's text height. For
        // example, ascent -20, descent 5, leading 0 and a 15 px drawable give (20 + 5 - 15) / 2 =
        // 5, so the image is drawn 5 px below top.
        transY += (paint.getFontMetricsInt().leading * -1 + paint.getFontMetricsInt().ascent * -1
                + paint.getFontMetricsInt().descent - b.getBounds().height()) / 2;
        if (transY == 0) {
            transY = 0;
        }

        Rect oldBound = b.getBounds();
        // The right edge is saved on its own because getBounds may return the drawable's own rect,
        // which the following setBounds overwrites.
        int oldRight = oldBound.right;

        b.setBounds(new Rect(oldBound.left, oldBound.top, oldBound.left + b.getIntrinsicWidth(),
                oldBound.bottom));

        canvas.translate((int) x, transY);
        b.draw(canvas);
        canvas.restore();
        oldBound.right = oldRight;
        b.setBounds(oldBound);
    }
}
