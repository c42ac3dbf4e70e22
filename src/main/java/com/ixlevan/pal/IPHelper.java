/*
 * Walks the network interfaces in enumeration order and returns the first IPv4 address of the
 * first interface that fits the requested connection kind, or an empty string.
 */
package com.ixlevan.pal;

import android.content.Context;
import com.ixlevan.rtc.RtcNetworkConnectionStatus;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The device's IPv4 address on Wi-Fi (wlan interfaces) or cellular (rmnet/ccmni/pdp interfaces). */
public final class IPHelper {
    private IPHelper() {
    }

    public static String GetIpAddress(Context context, RtcNetworkConnectionStatus status) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                boolean wifi = name.startsWith("wlan");
                // Skips down and loopback interfaces; with WIFI only wlan interfaces qualify, and
                // with any other status every non-wlan interface does.
                if (!nif.isUp() || nif.isLoopback() || (status == RtcNetworkConnectionStatus.WIFI) != wifi) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
            // no interfaces readable: no address
        }
        // Also reached when no interface matches or no IPv4 address is found.
        return "";
    }
}
