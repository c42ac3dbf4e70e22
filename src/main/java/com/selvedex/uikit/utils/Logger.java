/*
 * Sends every log line from the app to one swappable destination. Each public method fixes an
 * android.util.Log priority and hands the tag and message to print. print reads the shared printer
 * field once and passes the line to that printer, or to Log.println while none is set. The
 * overloads that take a Throwable first append a newline and the full stack trace to the message.
 * Several names share a level: v and verbose write VERBOSE; d, debug and log write DEBUG; i, info,
 * logInfo, a, c, f and h write INFO; w, warn and warning write WARN; e, error, logError,
 * errorWithThrowable, errorWithCause and b write ERROR.
 */
package com.selvedex.uikit.utils;

import android.util.Log;

/**
 * App-wide log facade: every line goes to the printer that the application sets, or to logcat
 * until one is set.
 */
public final class Logger {
    /**
     * Volatile so that a printer set on one thread is seen by log calls from every other thread
     * without locking; null means logcat.
     */
    private static volatile LogPrinter printer;

    private Logger() {
    }

    /**
     * Passing null sends later lines back to logcat.
     */
    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    /**
     * Returns null while lines go to logcat.
     */
    public static LogPrinter getPrinter() {
        return printer;
    }

    /**
     * Package-private so that Logger2 can share this single routing point.
     */
    static void print(int level, String tag, String message) {
        // Copying the field into current means a setPrinter(null) racing with this call cannot
        // turn the checked printer into null before it is used.
        LogPrinter current = printer;
        if (current != null) {
            current.print(level, tag, message);
        } else {
            // String.valueOf turns a null message into the text "null" for logcat, while a custom
            // printer receives null as is.
            Log.println(level, tag, String.valueOf(message));
        }
    }

    public static void v(String tag, String message) {
        print(Log.VERBOSE, tag, message);
    }

    public static void v(String tag, String message, Throwable tr) {
        // The trace follows on its own line. A call with message "sync failed" and an IOException
        // yields "sync failed", a newline, then the exception and its stack frames.
        // Log.getStackTraceString returns an empty string for a null Throwable.
        print(Log.VERBOSE, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void verbose(String tag, String message) {
        print(Log.VERBOSE, tag, message);
    }

    public static void verbose(String tag, String message, Throwable tr) {
        print(Log.VERBOSE, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void d(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void d(String tag, String message, Throwable tr) {
        print(Log.DEBUG, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void debug(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void debug(String tag, String message, Throwable tr) {
        print(Log.DEBUG, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void log(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void log(String tag, String message, Throwable tr) {
        print(Log.DEBUG, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void i(String tag, String message, Throwable tr) {
        print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void info(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void info(String tag, String message, Throwable tr) {
        print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void logInfo(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void logInfo(String tag, String message, Throwable tr) {
        print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void a(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void a(String tag, String message, Throwable tr) {
        print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * b writes at ERROR, unlike a, c, f and h, and it has no Throwable overload.
     */
    public static void b(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void c(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void c(String tag, String message, Throwable tr) {
        print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void f(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void f(String tag, String message, Throwable tr) {
        print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void h(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void h(String tag, String message, Throwable tr) {
        print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String message) {
        print(Log.WARN, tag, message);
    }

    public static void w(String tag, String message, Throwable tr) {
        print(Log.WARN, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void warn(String tag, String message) {
        print(Log.WARN, tag, message);
    }

    public static void warn(String tag, String message, Throwable tr) {
        print(Log.WARN, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void warning(String tag, String message) {
        print(Log.WARN, tag, message);
    }

    public static void warning(String tag, String message, Throwable tr) {
        print(Log.WARN, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void error(String tag, String message, Throwable tr) {
        print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void logError(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void logError(String tag, String message, Throwable tr) {
        print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Same output as e; the name does not change the message layout.
     */
    public static void errorWithThrowable(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void errorWithCause(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void errorWithCause(String tag, String message, Throwable tr) {
        print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }
}
