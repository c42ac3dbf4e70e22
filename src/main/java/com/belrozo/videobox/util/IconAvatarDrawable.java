/*
 * Draws an avatar as a solid background color with an icon centred on it at three-fifths of the
 * width. The color is picked once, in the constructor, by hashing the text's characters into a
 * fixed table of twelve color resources. draw then fills the background and places the icon over
 * it.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;

import app.resources2.ColorRes2;

public final class IconAvatarDrawable extends Drawable {

    private static final String TAG = "IconAvatarDrawable";

    private static final int[] COLORS = {
            ColorRes2.avatarBackground1,
            ColorRes2.avatarBackground2,
            ColorRes2.avatarBackground3,
            ColorRes2.avatarBackground4,
            ColorRes2.avatarBackground5,
            ColorRes2.avatarBackground6,
            ColorRes2.avatarBackground7,
            ColorRes2.avatarBackground8,
            ColorRes2.avatarBackground9,
            ColorRes2.avatarBackground10,
            ColorRes2.avatarBackground11,
            ColorRes2.avatarBackground12
    };

    private int alpha = -1;
    private ColorFilter colorFilter;
    /**
     * Initial value that the constructor always replaces with the hashed color.
     */
    private int backgroundColor = 0xff4a4c4e;

    private Drawable icon;

    public IconAvatarDrawable(Drawable icon, String text) {
        backgroundColor = colorForName(AppContext.getInstance(), text);
        this.icon = icon;
    }

    /**
     * Keeps a running sum of char codes modulo 12, so it never overflows. "Al" gives 65 % 12 = 5,
     * then (5 + 108) % 12 = 5, selecting avatarBackground6; null or "" select index 0.
     */
    private static int colorForName(@NonNull Context context, @Nullable String name) {
        int sum = 0;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                sum = (sum + c) % COLORS.length;
            }
        }

        return context.getResources().getColor(COLORS[sum]);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int width = bounds.width();

        // drawColor fills the whole current clip, not just the bounds, so a caller that wants only
        // the bounds painted must clip to them first.
        canvas.drawColor(backgroundColor);

        // Integer math: width 100 gives 60, placing the icon from left + 20 to left + 80; width is
        // reused vertically, so square bounds are assumed.
        int iconDimension = width * 3/5;

        if (icon != null) {
            int l = left + (width - iconDimension)/2;
            int t = top + (width - iconDimension)/2;
            int r = left + (width + iconDimension)/2;
            int b = top + (width + iconDimension)/2;

            icon.setBounds(l, t, r, b);
            icon.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int i) {
        this.alpha = i;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
