/*
 * Gives callers a second set of static log methods that keep no state and write nothing
 * themselves. Each one forwards to Logger.print, so its lines reach whatever printer
 * Logger.setPrinter installed, or logcat when there is none. It repeats Logger's names and levels,
 * and adds single-argument log, warn and error that write under the fixed tag "App", plus
 * logWithTag and exception. The Throwable overloads build the message the same way Logger does,
 * joining the message, a newline and Log.getStackTraceString. getPrinter reads through to Logger,
 * so both classes always share one destination.
 */
package com.selvedex.uikit.utils;

import android.util.Log;

/**
 * Same levels as Logger under the names the older callers use; writes through Logger's printer.
 */
public final class Logger2 {
    private Logger2() {
    }

    /**
     * v and verbose both write at VERBOSE.
     */
    public static void v(String tag, String message) {
        // Logger.print is package-private, so this class must stay in com.selvedex.uikit.utils to
        // reach it.
        Logger.print(Log.VERBOSE, tag, message);
    }

    public static void v(String tag, String message, Throwable tr) {
        // String concatenation turns a null message into the text "null" here, before Logger ever
        // sees it.
        Logger.print(Log.VERBOSE, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void verbose(String tag, String message) {
        Logger.print(Log.VERBOSE, tag, message);
    }

    public static void verbose(String tag, String message, Throwable tr) {
        Logger.print(Log.VERBOSE, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void d(String tag, String message) {
        Logger.print(Log.DEBUG, tag, message);
    }

    public static void d(String tag, String message, Throwable tr) {
        Logger.print(Log.DEBUG, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void debug(String tag, String message) {
        Logger.print(Log.DEBUG, tag, message);
    }

    public static void debug(String tag, String message, Throwable tr) {
        Logger.print(Log.DEBUG, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * A one-argument call picks this overload and the tag is "App". log("Sync", "done") instead
     * picks the two-argument form below, which uses "Sync".
     */
    public static void log(String message) {
        Logger.print(Log.DEBUG, "App", message);
    }

    /**
     * Same result as log(tag, message); both write at DEBUG.
     */
    public static void logWithTag(String tag, String message) {
        Logger.print(Log.DEBUG, tag, message);
    }

    /**
     * Writes WARN under "App"; the two-argument warn takes the caller's tag.
     */
    public static void warn(String message) {
        Logger.print(Log.WARN, "App", message);
    }

    /**
     * Writes ERROR under the fixed tag "App", with no way to attach a Throwable.
     */
    public static void error(String message) {
        Logger.print(Log.ERROR, "App", message);
    }

    public static void log(String tag, String message) {
        Logger.print(Log.DEBUG, tag, message);
    }

    public static void log(String tag, String message, Throwable tr) {
        Logger.print(Log.DEBUG, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String message) {
        Logger.print(Log.INFO, tag, message);
    }

    public static void i(String tag, String message, Throwable tr) {
        Logger.print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void info(String tag, String message) {
        Logger.print(Log.INFO, tag, message);
    }

    public static void info(String tag, String message, Throwable tr) {
        Logger.print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void logInfo(String tag, String message) {
        Logger.print(Log.INFO, tag, message);
    }

    public static void logInfo(String tag, String message, Throwable tr) {
        Logger.print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * a, c, f and h all write at INFO, the same as i.
     */
    public static void a(String tag, String message) {
        Logger.print(Log.INFO, tag, message);
    }

    public static void a(String tag, String message, Throwable tr) {
        Logger.print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * b writes at ERROR and has no Throwable overload.
     */
    public static void b(String tag, String message) {
        Logger.print(Log.ERROR, tag, message);
    }

    public static void c(String tag, String message) {
        Logger.print(Log.INFO, tag, message);
    }

    public static void c(String tag, String message, Throwable tr) {
        Logger.print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void f(String tag, String message) {
        Logger.print(Log.INFO, tag, message);
    }

    public static void f(String tag, String message, Throwable tr) {
        Logger.print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void h(String tag, String message) {
        Logger.print(Log.INFO, tag, message);
    }

    public static void h(String tag, String message, Throwable tr) {
        Logger.print(Log.INFO, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String message) {
        Logger.print(Log.WARN, tag, message);
    }

    public static void w(String tag, String message, Throwable tr) {
        Logger.print(Log.WARN, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void warn(String tag, String message) {
        Logger.print(Log.WARN, tag, message);
    }

    public static void warn(String tag, String message, Throwable tr) {
        Logger.print(Log.WARN, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void warning(String tag, String message) {
        Logger.print(Log.WARN, tag, message);
    }

    public static void warning(String tag, String message, Throwable tr) {
        Logger.print(Log.WARN, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String message) {
        Logger.print(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        Logger.print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * error(tag, message) and error(message) differ only in the tag; both write at ERROR.
     */
    public static void error(String tag, String message) {
        Logger.print(Log.ERROR, tag, message);
    }

    public static void error(String tag, String message, Throwable tr) {
        Logger.print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void logError(String tag, String message) {
        Logger.print(Log.ERROR, tag, message);
    }

    public static void logError(String tag, String message, Throwable tr) {
        Logger.print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void errorWithThrowable(String tag, String message) {
        Logger.print(Log.ERROR, tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        Logger.print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    public static void errorWithCause(String tag, String message) {
        Logger.print(Log.ERROR, tag, message);
    }

    public static void errorWithCause(String tag, String message, Throwable tr) {
        Logger.print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }
    /**
     * Unlike the other error names, exception has no message-only form, so every call carries a
     * trace. A null Throwable leaves just the message and a trailing newline.
     */
    public static void exception(String tag, String message, Throwable tr) {
        Logger.print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Returns the same value as Logger.getPrinter, which is null while output goes to logcat.
     */
    public static LogPrinter getPrinter() {
        return Logger.getPrinter();
    }
}
