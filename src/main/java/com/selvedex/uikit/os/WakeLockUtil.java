package com.selvedex.uikit.os;

import android.content.Context;
import android.os.PowerManager;

import com.selvedex.uikit.base.BaseApplication;

/**
 * A utility class to create, acquire and release wake locks.
 */
public class WakeLockUtil {
    /**
     * Create a new PowerManager.WakeLock.
     *
     * @param levelAndFlags Combination of wake lock level and flag values defining the WakeLock.
     * @param tag           Your class name (or other tag) for debugging purposes.
     * @return PowerManager.WakeLock your class can use to finely control the CPU.
     */
    public static PowerManager.WakeLock newWakeLock2(int levelAndFlags, String tag) {
        // The application context is used, so the lock keeps no activity alive; any tag and level
        // combination is passed through unchanged.
        return ((PowerManager) BaseApplication.getInstance().getSystemService(Context.POWER_SERVICE)).newWakeLock(levelAndFlags, tag);
    }

    /**
     * Acquire the wake lock if it is not already held.
     *
     * @param wakeLock PowerManager.WakeLock object
     */
    public static void acquireWakeLock(PowerManager.WakeLock wakeLock) {
        if (null != wakeLock) {
            // The isHeld check stops a reference-counted lock from being acquired twice, which
            // would then need two releases.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Release the wake lock if it is held.
     *
     * @param wakeLock PowerManager.WakeLock object
     */
    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (null != wakeLock) {
            // Releasing a lock that is not held throws, hence the isHeld guard.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
