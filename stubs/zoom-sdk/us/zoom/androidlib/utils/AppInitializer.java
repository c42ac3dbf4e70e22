// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.AppInitializer (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.os.Build;

public final class AppInitializer {
    private static boolean initialized;

    private AppInitializer() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isFullFeatureEnabled() {
        return initialized;
    }

    public static boolean isScopedStorageEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isContentUriMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
