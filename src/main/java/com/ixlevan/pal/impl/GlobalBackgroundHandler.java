/*
 * Runs posted Runnables on one shared background thread named GlobalBackgroundHandler. The lazy
 * holder builds the singleton on first use of any static post method, which starts the
 * HandlerThread and binds a Handler to its Looper. Every post variant forwards to that same
 * Handler, so tasks run one at a time in queue order.
 */
package com.ixlevan.pal.impl;

import android.os.Handler;
import android.os.HandlerThread;

public final class GlobalBackgroundHandler {
    private Handler mBackgroundHandler;

    private static final class InstanceHolder {
        private static GlobalBackgroundHandler sInstance = new GlobalBackgroundHandler();
    }

    private Handler getHandler() {
        return mBackgroundHandler;
    }

    public static void post(Runnable r) {
        InstanceHolder.sInstance.getHandler().post(r);
    }

    public static void postAtFrontOfQueue(Runnable r) {
        InstanceHolder.sInstance.getHandler().postAtFrontOfQueue(r);
    }

    public static void postAtTime(Runnable r, Object token, long uptimeMillis) {
        InstanceHolder.sInstance.getHandler().postAtTime(r, token, uptimeMillis);
    }

    public static void postAtTime(Runnable r, long uptimeMillis) {
        InstanceHolder.sInstance.getHandler().postAtTime(r, uptimeMillis);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        InstanceHolder.sInstance.getHandler().postDelayed(r, delayMillis);
    }

    private GlobalBackgroundHandler() {
        final HandlerThread thread = new HandlerThread("GlobalBackgroundHandler");
        // Start must come first, because HandlerThread.getLooper returns null for a thread that is
        // not alive.
        thread.start();
        mBackgroundHandler = new Handler(thread.getLooper());
    }
}
