/*
 * Reads screen geometry, system bar sizes and dark-mode state, and sets system UI visibility flags
 * on a window's decor view. Sizes come from the default display of the window service: getRealSize
 * gives the full physical size and getSize gives the size available to the app. hasNavigationBar
 * treats any difference in height between the two as a navigation bar, and that result gates
 * getNavigationBarHeight. Bar heights come from the platform's android dimen resources looked up
 * by name, falling back to zero. Dark mode checks the AppCompat default night mode before the
 * configuration's uiMode bits.
 */
package com.selvedex.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class ScreenUtils {
    public static int getNavigationBarHeight(@NonNull Context context) {
        int height = 0;
        // When the real and usable heights match, this returns 0 before any resource lookup, even
        // if the dimen exists.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        // getIdentifier returns 0 for an unknown name, and the > 0 check turns that into a height
        // of 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getRealScreenHeight(@NonNull Context context) {
        return getRealScreenSize(context).y;
    }

    public static Point getRealScreenSize(@NonNull Context context) {
        Point screenSize = new Point();
        // The cast to WindowManager depends on this service name resolving to the window service.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        windowManager.getDefaultDisplay().getRealSize(screenSize);
        return screenSize;
    }

    public static int getScreenHeight(@NonNull Context context) {
        return getScreenSize(context).y;
    }

    public static int getOrientation(Activity activity) {
        int orientation;
        Configuration config = activity.getResources().getConfiguration();
        int orientation2 = 0;
        if (config != null) {
            orientation2 = config.orientation;
        }
        // Any non-zero configuration value is returned as is, and a null config yields 0; only a
        // non-null config reporting 0 reaches the display check.
        if (config == null || orientation2 != 0) {
            return orientation2;
        }
        // Undefined orientation: derive it from the display dimensions
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display == null) {
            return orientation2;
        }
        // Example: a 1080 by 2340 display is narrower than tall and gives 1, 2340 by 1080 gives 2,
        // and equal sides give 3.
        if (display.getWidth() == display.getHeight()) {
            orientation = 3;
        } else if (display.getWidth() < display.getHeight()) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        return orientation;
    }

    @NonNull
    public static Point getScreenSize(@NonNull Context context) {
        Point screenSize = new Point();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getSize(screenSize);
        return screenSize;
    }

    public static int getScreenWidth(@NonNull Context context) {
        return getScreenSize(context).x;
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        int result;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 0;
        }
        return result;
    }

    public static int getActionBarHeight(Activity activity) {
        int actionBarHeight;
        // AppCompat activities report their support action bar and other activities the framework
        // one; in both cases a missing bar gives 0.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            actionBarHeight = 0;
            if (compatActivity.getSupportActionBar() != null) {
                actionBarHeight = compatActivity.getSupportActionBar().getHeight();
            }
        } else {
            actionBarHeight = 0;
            if (activity.getActionBar() != null) {
                actionBarHeight = activity.getActionBar().getHeight();
            }
        }
        return actionBarHeight;
    }

    public static boolean hasNavigationBar(@NonNull Context context) {
        // Only heights are compared, so a difference in width alone does not count as a navigation
        // bar.
        return getRealScreenHeight(context) != getScreenHeight(context);
    }

    public static void setImmersiveFlags(Window window) {
        // Replaces the decor view's whole visibility flag set with this fixed combination;
        // setFullscreenLayoutFlags writes a different set, and whichever runs last wins.
        window.getDecorView().setSystemUiVisibility(3847);
    }

    public static boolean isSystemDarkMode(Context context) {
        // Masks uiMode with 48 and compares the result with 32, so only that one masked value
        // counts as dark and any other reads as light.
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    public static boolean isDarkModeEnabled(Context context) {
        // An app-wide AppCompat night mode of 2 forces true and 1 forces false; any other value
        // defers to the system configuration.
        if (AppCompatDelegate.getDefaultNightMode() == 2) {
            return true;
        }
        if (AppCompatDelegate.getDefaultNightMode() == 1) {
            return false;
        }
        return isSystemDarkMode(context);
    }

    public static void setFullscreenLayoutFlags(Window window) {
        window.getDecorView().setSystemUiVisibility(1792);
    }
}
