/*
 * Adjusts activity windows and views for display cutouts and the status bar. setCutoutMode and
 * enableShortEdgesCutout write layoutInDisplayCutoutMode into a window's attributes, and only on
 * API 28 and later. handleOrientationChange chooses between the two mode values from the new
 * configuration's orientation. getDisplayCutoutCompat copies the platform cutout's safe insets and
 * bounding rects from a view's root window insets into a DisplayCutoutCompat, which
 * getSafeInsetTop reads, falling back to zero when there is no cutout data.
 */
package com.selvedex.uikit.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.DisplayCutoutCompat;

public class DisplayCutoutUtils {
    public static void applyStatusBarTopMargin(@NonNull Activity activity, @NonNull View view) {
        // Only views whose layout params carry margins are touched; the top margin is set to
        // ScreenUtils.getStatusBarHeight on the existing params object.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (marginLayoutParams.topMargin != statusBarHeight) {
                marginLayoutParams.topMargin = statusBarHeight;
            }
        }
    }

    @TargetApi(28)
    public static void setCutoutMode(@NonNull Activity activity, boolean supportNotch) {
        Window window;
        WindowManager.LayoutParams lp;
        // The window is fetched inside the condition, only after the API-level and finishing
        // checks pass; a finishing activity or a null window is skipped without effect.
        if (Build.VERSION.SDK_INT >= 28 && !activity.isFinishing() && (window = activity.getWindow()) != null) {
            lp = window.getAttributes();
            // supportNotch true writes mode 2 and false writes 1, the same value that
            // enableShortEdgesCutout writes.
            lp.layoutInDisplayCutoutMode = supportNotch ? 2 : 1;
            // The edited params object takes effect on the window only through setAttributes.
            window.setAttributes(lp);
        }
    }

    public static float getSafeInsetTop(View view) {
        DisplayCutoutCompat cutoutCompat = getDisplayCutoutCompat(view);
        if (cutoutCompat != null) {
            return cutoutCompat.getSafeInsetTop();
        }
        return 0.0f;
    }

    @Nullable
    public static DisplayCutoutCompat getDisplayCutoutCompat(@Nullable View view) {
        DisplayCutoutCompat cutoutCompat = null;
        // A null view returns null at once; below API 28, or with no root insets or no cutout, the
        // result stays null.
        if (view != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                WindowInsets insets = view.getRootWindowInsets();
                if (insets != null) {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        // The Rect holds the four safe insets in left, top, right, bottom order,
                        // not the cutout's position, and DisplayCutoutCompat takes it as its
                        // safe-inset rect next to the bounding rects.
                        Rect bounds = new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                        cutoutCompat = new DisplayCutoutCompat(bounds, displayCutout.getBoundingRects());
                    }
                }
            }
            return cutoutCompat;
        }
        return null;
    }

    public static void handleOrientationChange(@NonNull Activity activity, Configuration newConfig) {
        if (newConfig != null) {
            // Orientation 2 calls setCutoutMode with true (mode 2) and orientation 1 calls it with
            // false (mode 1); any other value, including 0, leaves the window unchanged.
            if (newConfig.orientation == 2) {
                setCutoutMode(activity, true);
            } else if (newConfig.orientation == 1) {
                setCutoutMode(activity, false);
            }
        }
    }

    @TargetApi(28)
    public static void enableShortEdgesCutout(Window window) {
        // Unlike setCutoutMode, this method has no finishing or null-window check, so window must
        // be non-null.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
            window.setAttributes(lp);
        }
    }
}
