// Stand-in for the Zoom SDK's us.zoom.androidlib.util.UIUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.util;

import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
