/*
 * Reports whether the device has a connected active network, classifies it for the native core as
 * Wi-Fi or WWAN, and reads this app's own byte counters. hasNetwork and getNetworkStatus both go
 * through activeNetwork, which yields null when the connectivity service or an active network is
 * missing, and both then answer as not connected.
 */
package com.ixlevan.pal.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import com.ixlevan.pal.core.NetworkGatewayTraffic;
import com.ixlevan.pal.core.XNetworkStatus;

/** Reachability of the active network, from the ConnectivityManager. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Wi-Fi and ethernet count as Wi-Fi, any other connected network as WWAN. */
    public static XNetworkStatus getNetworkStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return XNetworkStatus.NOTREACHABLE;
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET
                ? XNetworkStatus.REACHABLEVIAWIFI : XNetworkStatus.REACHABLEVIAWWAN;
    }

    /** What this app has received and sent. */
    public static NetworkGatewayTraffic getNetworkTraffic() {
        int uid = android.os.Process.myUid();
        // The totals are counted per uid, so they cover all traffic under this app's uid; a device
        // that does not track them returns TrafficStats.UNSUPPORTED.
        return new NetworkGatewayTraffic(TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid));
    }
}
