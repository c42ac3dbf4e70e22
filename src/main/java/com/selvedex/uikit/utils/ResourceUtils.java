/*
 * Reads dimensions, arrays, strings and flags from resources. Also derives screen and
 * configuration facts: size class, orientation, night mode and whether there is a display cutout.
 */
package com.selvedex.uikit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowInsets;

import androidx.annotation.ArrayRes;

import com.selvedex.uikit.base.BaseApplication;

import com.attofficeathand.android.R;

public class ResourceUtils {

    public static int dpToPx(Context context, float dpi) {
        float rate = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dpi * rate + 0.5F);
    }

    public static int getDimensionPixel(Context context, int resourceId) {
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    @SuppressLint("ResourceType")
    public static int[] getResourceIds(Context context, @ArrayRes int resourceId) {
        // A non-positive id returns null without touching resources. Entries that are not resource
        // references come back as 0.
        if (resourceId > 0) {
            TypedArray typedArray = context.getResources().obtainTypedArray(resourceId);
            if (typedArray != null) {
                int[] wifis = new int[typedArray.length()];
                for (int i = 0; i < typedArray.length(); i++) {
                    wifis[i] = typedArray.getResourceId(i, 0);
                }
                // The typed array is recycled before returning, since it is a pooled object.
                typedArray.recycle();
                return wifis;
            }
        }
        return null;
    }

    /** The entries of an array resource as text (a colour entry as "#aarrggbb"). */
    public static String[] getStringArray(Context context, @ArrayRes int resourceId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(resourceId);
        String[] values = new String[typedArray.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = typedArray.getString(i);
        }
        typedArray.recycle();
        return values;
    }

    public static String getString2(Context context, int resourceId) {
        return context.getResources().getString(resourceId);
    }

    public static boolean isLargeScreen() {
        ContextWrapper app = BaseApplication.getInstance();
        // Without an application instance, the screen is never considered large.
        if (app == null) {
            return false;
        }
        Point size = ScreenUtils.getRealScreenSize(app);
        int largeSize = ResourceUtils.getDimensionPixel(app, R.dimen.large_screen_height);
        // Both the width and the height of the real screen must exceed the threshold, so
        // orientation does not change the answer.
        return size.y > largeSize && size.x > largeSize;
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    public static boolean getBoolean2(Context context) {
        return context.getResources().getBoolean(R.bool.config_flag);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDarkMode(Context context) {
        // The mask isolates the night bits of uiMode, which also holds the UI mode type.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** True when the activity's window has a display cutout. */
    public static boolean hasNotch(Context context) {
        // Display cutout insets exist only from Android P onward, and only an Activity has a
        // window to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null before the decor view is attached, and that case is reported as no
        // notch.
        return insets != null && insets.getDisplayCutout() != null;
    }
}
