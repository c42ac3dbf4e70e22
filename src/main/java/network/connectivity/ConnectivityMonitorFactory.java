package network.connectivity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Factory class that produces a functional {@link ConnectivityMonitor} if the application has
 * the {@link android.Manifest.permission#ACCESS_NETWORK_STATE}
 * permission and a no-op {@link ConnectivityMonitor} if it does not.
 */
public class ConnectivityMonitorFactory {

    public ConnectivityMonitorFactory() {
    }

    public ConnectivityMonitor createMonitor(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        // Without ACCESS_NETWORK_STATE the active network cannot be queried, so a monitor that
        // never reports anything is returned instead.
        final int res = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        final boolean hasPermission = res == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            return new DefaultConnectivityMonitor(context, listener);
        } else {
            return new NoOpConnectivityMonitor();
        }
    }
}
