// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.CallLogFilterHelper (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import java.util.Collection;

public final class CallLogFilterHelper {
    private CallLogFilterHelper() {
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
