package com.selvedex.pal.rcv.utils;

import android.util.Log;

import com.selvedex.uikit.utils.LogPrinter;

/**
 * Log of the meeting media layer: lines go to the printer set at start (the core's log), or to
 * logcat until then.
 */
public final class RcvPalLog {
    private static volatile LogPrinter printer;

    private RcvPalLog() {
    }

    public static void setLogPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    private static void print(int level, String tag, String message) {
        LogPrinter current = printer;
        if (current != null) {
            current.print(level, tag, message);
        } else {
            Log.println(level, tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void e(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }
}
