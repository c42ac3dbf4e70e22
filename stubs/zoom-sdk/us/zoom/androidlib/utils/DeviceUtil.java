// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.DeviceUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.res.Configuration;
import us.zoom.androidlib.data.DeviceTier;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** Tier from the number of cores: up to 4 low, up to 6 medium, more high. */
    public static DeviceTier getDeviceTier() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores <= 4 ? DeviceTier.Low : cores <= 6 ? DeviceTier.Medium : DeviceTier.High;
    }

    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
