// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.VendorUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import java.util.Locale;

public final class VendorUtils {
    private VendorUtils() {
    }

    public static boolean isCnVendor() {
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
