// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.StringUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isSameString(String a, String b) {
        return safeString(a).equals(safeString(b));
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String join(String[] parts, String separator) {
        return String.join(separator, parts);
    }

    public static String[] reverse(String[] parts) {
        if (parts == null) return null;
        String[] out = new String[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = parts[parts.length - 1 - i];
        return out;
    }

    public static byte[] toBytes(char[] chars) {
        return new String(chars).getBytes(StandardCharsets.UTF_8);
    }

    /** Groups a meeting number as 3-3-4 (or 3-4-4 for 11 digits) with spaces. */
    public static String formatConfNumber(long number) {
        String s = String.valueOf(number);
        if (s.length() < 9 || s.length() > 11) return s;
        int second = s.length() == 11 ? 7 : 6;
        return s.substring(0, 3) + " " + s.substring(3, second) + " " + s.substring(second);
    }

    /** Formats a time in milliseconds as the locale's short time of day. */
    public static String formatTime(long timeMillis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timeMillis));
    }
}
