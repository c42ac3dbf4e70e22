// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.CollectionsUtil (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import java.util.Collection;

public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
