/*
 * Routes the PAL's log calls to a pluggable sink. Each level method maps to its android.util.Log
 * priority and funnels into log, which uses the provider set through setProvider or, when none is
 * set, writes to logcat; the provider can be swapped or cleared at any time.
 */
package com.ixlevan.pal.impl.utils;

import android.util.Log;

/** Log of the PAL: goes to the provider that the app sets, else to android.util.Log. */
public final class PalLog {
    /** Receives each line with its android.util.Log priority. */
    public interface Provider {
        void log(int priority, String tag, String message, Throwable throwable);
    }

    /**
     * Volatile so a provider set on one thread is seen by loggers on other threads; null means
     * logcat.
     */
    private static volatile Provider sProvider;

    private PalLog() {
    }

    public static void setProvider(Provider provider) {
        sProvider = provider;
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        // Read once into a local so a concurrent setProvider(null) cannot clear it between the
        // null check and the call.
        Provider provider = sProvider;
        if (provider != null) {
            provider.log(priority, tag, message, throwable);
        } else {
            // Log.println takes no throwable, so the stack trace is appended to the message after
            // a newline.
            Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
        }
    }

    public static void d(String tag, String message) { log(Log.DEBUG, tag, message, null); }
    public static void i(String tag, String message) { log(Log.INFO, tag, message, null); }
    public static void w(String tag, String message) { log(Log.WARN, tag, message, null); }
    public static void w(String tag, String message, Throwable t) { log(Log.WARN, tag, message, t); }
    public static void e(String tag, String message) { log(Log.ERROR, tag, message, null); }
    public static void e(String tag, String message, Throwable t) { log(Log.ERROR, tag, message, t); }
}
