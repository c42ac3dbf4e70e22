// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.k0_2 (us.zoom.meetingsdk:zoomsdk, not served): the proximity screen-off wake lock.
package us.zoom.androidlib.utils;

import android.content.Context;
import android.os.PowerManager;

public class k0_2 {
    private static PowerManager.WakeLock wakeLock;

    /** Turns the screen off while something is near the proximity sensor. */
    public static void J(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null || !pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) return;
            wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "zoom:proximity");
        }
        if (!wakeLock.isHeld()) wakeLock.acquire();
    }

    public static void K() {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }
}
