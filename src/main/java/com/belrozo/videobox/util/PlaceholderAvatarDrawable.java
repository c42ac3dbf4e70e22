/*
 * Draws the placeholder avatar resource stretched over its bounds. The constructor loads that
 * resource and also computes a background color from the name with the same twelve-entry char-sum
 * hash as IconAvatarDrawable. draw renders only the icon.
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
import app.resources2.DrawableIds;

public final class PlaceholderAvatarDrawable extends Drawable {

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

    private int color = 0xff4a4c4e;

    @NonNull
    private final Drawable icon;

    /**
     * Private constructor: instances can only come from inside this class.
     */
    private PlaceholderAvatarDrawable(String name) {
        Context context = AppContext.getInstance();
        color = colorForName(context, name);
        icon = context.getResources().getDrawable(DrawableIds.avatarPlaceholder);
    }

    /**
     * Running char-code sum modulo 12; a null or empty name selects avatarBackground1.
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
        // Bounds are copied to the icon on every draw so it follows later setBounds calls.
        icon.setBounds(bounds);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
