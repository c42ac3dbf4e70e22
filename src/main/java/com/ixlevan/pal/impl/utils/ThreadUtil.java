/*
 * Queues runnables on the main looper through one shared Handler, at once or after a delay in
 * milliseconds; posting never runs them inline, even from the main thread.
 */
package com.ixlevan.pal.impl.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void postOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayedOnMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
