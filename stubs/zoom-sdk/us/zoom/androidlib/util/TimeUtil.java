// Stand-in for the Zoom SDK's us.zoom.androidlib.util.TimeUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.util;

import android.content.Context;
import android.text.format.DateFormat;
import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** Milliseconds as h:mm:ss, or mm:ss under an hour. */
    public static String formatDuration(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatTime(Context context, long time) {
        return DateFormat.getTimeFormat(context).format(time);
    }
}
