// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.TimeUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import java.util.Calendar;

public final class TimeUtils {
    private TimeUtils() {
    }

    private static Calendar at(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    public static boolean isSameDate(long a, long b) {
        Calendar x = at(a), y = at(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    public static int daysBetween(long from, long to) {
        Calendar x = at(from), y = at(to);
        for (Calendar c : new Calendar[] {x, y}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((y.getTimeInMillis() - x.getTimeInMillis()) / 86400000.0);
    }

    public static int monthsBetween(long from, long to) {
        Calendar x = at(from), y = at(to);
        return (y.get(Calendar.YEAR) - x.get(Calendar.YEAR)) * 12 + y.get(Calendar.MONTH) - x.get(Calendar.MONTH);
    }

    public static int yearsBetween(long from, long to) {
        return at(to).get(Calendar.YEAR) - at(from).get(Calendar.YEAR);
    }
}
