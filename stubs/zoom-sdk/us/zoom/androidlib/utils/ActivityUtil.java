// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.ActivityUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

public final class ActivityUtil {
    private ActivityUtil() {
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled();
    }

    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isTouchExplorationEnabled();
    }

    public static boolean isActivityActive(Context context) {
        return ContextUtil.isValidContext(context);
    }

    public static boolean isDarkModeOn(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void announce(View view, CharSequence text) {
        if (view != null && text != null) view.announceForAccessibility(text);
    }

    public static void announceStringRes(View view, int resId) {
        if (view != null) view.announceForAccessibility(view.getContext().getString(resId));
    }

    public static boolean canShowHint(Context context) {
        return !isSpokenFeedbackEnabled(context);
    }

    public static void showHint(View view, String hint) {
        Toast.makeText(view.getContext(), hint, Toast.LENGTH_SHORT).show();
    }
}
