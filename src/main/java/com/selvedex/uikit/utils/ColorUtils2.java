/*
 * Derives colour ints and hex strings by scaling a colour's existing alpha channel.
 */
package com.selvedex.uikit.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ColorUtils2 {

    @ColorInt
    public static int withAlpha(@ColorInt int color, float alpha) {
        // The factor multiplies the current alpha rather than replacing it: opaque 255 at 0.5
        // gives round(127.5) = 128.
        return Color.argb(Math.round(alpha * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int getColorWithAlpha(Context context, @ColorRes int colorId, float alpha) {
        return withAlpha(ContextCompat.getColor(context, colorId), alpha);
    }

    public static String toHexString(Context context, @ColorRes int colorId, float alpha) {
        // The 32-bit value prints with at least six hex digits, so an opaque colour shows all
        // eight, alpha first.
        return String.format("#%06X", (0xFFFFFFFF & getColorWithAlpha(context, colorId, alpha)));
    }

    // Moves the lowest byte to the top (RGBA to ARGB), truncated to a 32-bit int.
    public static long shiftAlphaToTop(long color) {
        // For example, 0x11223344 becomes 0x44112233.
        return (int) (color >> 8 | (0xFFL & color) << 24);
    }
}
