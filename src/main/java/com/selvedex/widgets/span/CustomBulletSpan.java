/*
 * A bullet list span that draws a filled circle of its own radius and optional colour in the
 * leading margin. Only the paragraph's first line gets that margin. The bullet is drawn only on
 * the line where the span starts. The paint's colour and style are changed for the bullet and then
 * put back, so text drawn afterwards with the same paint is not affected.
 */
package com.selvedex.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public class CustomBulletSpan extends BulletSpan {

    private static final int BULLET_RADIUS = 10;

    public static final int STANDARD_GAP_WIDTH = 2;

    /**
     * The circle path is built lazily on the first hardware-accelerated draw and kept in a static
     * field, so every instance reuses it.
     */
    private static Path circlePath;

    private final int bulletRadius;
    private final int gapWidth;
    private final boolean wantColor;
    private final int color;

    public CustomBulletSpan(int gapWidth, int radius, int color) {
        this(gapWidth, radius, color, true);
    }

    public CustomBulletSpan(int gapWidth, int radius, int color, boolean wantColor) {
        this.gapWidth = gapWidth;
        bulletRadius = radius;
        this.wantColor = wantColor;
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    /**
     * Writes gap width, the colour flag as 1 or 0, colour and radius, in that order. Any reader
     * must use the same order.
     */
    public void writeFields(Parcel dest, int flags) {
        dest.writeInt(gapWidth);
        dest.writeInt(wantColor ? 1 : 0);
        dest.writeInt(color);
        dest.writeInt(bulletRadius);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // For example, a radius of 10 and a gap of 2 reserve 22 px on a paragraph's first line and
        // nothing on the following lines.
        return first ? (2 * bulletRadius + gapWidth) : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Wrapped lines of the same paragraph start at other offsets, so they get no bullet.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldcolor = 0;
            if (wantColor) {
                oldcolor = p.getColor();
                p.setColor(color);
            }

            p.setStyle(Paint.Style.FILL);

            // A hardware canvas draws a cached path translated to the bullet centre, and that
            // path's radius is 1.2 times bulletRadius. A software canvas draws a circle of exactly
            // bulletRadius.
            if (c.isHardwareAccelerated()) {
                if (circlePath == null) {
                    // circle of radius bulletRadius * 1.2 centered at (0,0)
                    circlePath = new Path();
                    circlePath.addCircle(0f, 0f, (float) bulletRadius * 1.2f, Path.Direction.CW);
                }

                c.save();
                // dir is the paragraph direction, so the centre moves away from x by gapWidth -
                // bulletRadius. For example, a gap of 30 and a radius of 10 put the centre 20 px
                // from x, halfway between top and bottom.
                c.translate(x + dir * (gapWidth - bulletRadius), (top + bottom) / 2.0f);
                c.drawPath(circlePath, p);
                c.restore();
            } else {
                c.drawCircle(x + dir * (gapWidth - bulletRadius), (top + bottom) / 2.0f, bulletRadius, p);
            }

            if (wantColor) {
                p.setColor(oldcolor);
            }
            p.setStyle(style);
        }
    }
}
