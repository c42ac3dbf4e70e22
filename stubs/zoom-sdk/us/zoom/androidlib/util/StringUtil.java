// Stand-in for the Zoom SDK's us.zoom.androidlib.util.StringUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isSameString(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }
}
