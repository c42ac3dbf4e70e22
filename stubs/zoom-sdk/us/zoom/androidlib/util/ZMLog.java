// Stand-in for the Zoom SDK's us.zoom.androidlib.util.ZMLog (us.zoom.meetingsdk:zoomsdk, not served): writes to android.util.Log.
package us.zoom.androidlib.util;

import android.util.Log;
import java.util.Locale;

public final class ZMLog {
    private ZMLog() {
    }

    private static String text(String fmt, Object... args) {
        if (fmt == null) return "";
        return args == null || args.length == 0 ? fmt : String.format(Locale.US, fmt, args);
    }

    public static void log(String tag, String fmt, Object... args) { Log.v(tag, text(fmt, args)); }
    public static void debug(String tag, String fmt, Object... args) { Log.d(tag, text(fmt, args)); }
    public static void a(String tag, String fmt, Object... args) { Log.d(tag, text(fmt, args)); }
    public static void j(String tag, String fmt, Object... args) { Log.d(tag, text(fmt, args)); }
    public static void i(String tag, String fmt, Object... args) { Log.i(tag, text(fmt, args)); }
    public static void info(String tag, String fmt, Object... args) { Log.i(tag, text(fmt, args)); }
    public static void logMessage(String tag, String fmt, Object... args) { Log.i(tag, text(fmt, args)); }
    public static void warn(String tag, String fmt, Object... args) { Log.w(tag, text(fmt, args)); }
    public static void e(String tag, String fmt, Object... args) { Log.e(tag, text(fmt, args)); }
    public static void error(String tag, String fmt, Object... args) { Log.e(tag, text(fmt, args)); }
    public static void e(String tag, Throwable t, String fmt, Object... args) { Log.e(tag, text(fmt, args), t); }
    public static void error(String tag, Throwable t, String fmt, Object... args) { Log.e(tag, text(fmt, args), t); }
    public static void errorWithThrowable(String tag, Throwable t, String fmt, Object... args) { Log.e(tag, text(fmt, args), t); }
    public static void warnWithThrowable(String tag, Throwable t, String fmt, Object... args) { Log.w(tag, text(fmt, args), t); }
    public static void logException(String tag, Throwable t, String fmt, Object... args) { Log.e(tag, text(fmt, args), t); }
}
