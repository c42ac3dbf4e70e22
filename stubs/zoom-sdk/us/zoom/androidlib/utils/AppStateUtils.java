// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.AppStateUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import java.util.Locale;

public final class AppStateUtils {
    private AppStateUtils() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
