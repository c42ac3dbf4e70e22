/*
 * Loads drawables through ContextCompat and tints them, either with a colour value or with a
 * colour resource resolved through ContextCompat.
 */
package common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Drawables of the chat's icons, tinted with a colour or a colour resource. */
public final class TintHelper {

    private TintHelper() {
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource ID.
        Drawable drawable = DrawableCompat.wrap(getDrawable(context, resId).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Drawable getTintedDrawableWithColorRes(Context context, @DrawableRes int resId, @ColorRes int colorRes) {
        return getTintedDrawable(context, resId, ContextCompat.getColor(context, colorRes));
    }
}
