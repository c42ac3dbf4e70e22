// Stand-in for the Zoom SDK's us.zoom.androidlib.util.OsUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.util;

import android.os.Build;

public final class OsUtil {
    private OsUtil() {
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
