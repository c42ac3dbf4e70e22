// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.ContextUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;

public final class ContextUtil {
    private ContextUtil() {
    }

    public static boolean isValidContext(Context context) {
        if (context instanceof Activity) return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
        return context != null;
    }
}
