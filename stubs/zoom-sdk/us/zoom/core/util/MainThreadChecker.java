// Stand-in for the Zoom SDK's us.zoom.core.util.MainThreadChecker (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.core.util;

import android.os.Looper;

public final class MainThreadChecker {
    private MainThreadChecker() {
    }

    public static void checkIsOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Not on the main thread");
    }
}
