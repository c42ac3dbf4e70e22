/*
 * Watches connectivity broadcasts between onStart and onStop and tells the listener only when the
 * connected state flips. The state is sampled when registering, and each broadcast is compared
 * against the last known value, so repeated broadcasts with the same state raise no callback.
 */
package network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@SuppressWarnings("WeakerAccess")
class DefaultConnectivityMonitor implements ConnectivityMonitor {

    private final Context appContext;
    private final ConnectivityListener listener;

    // Initialized in register().
    private boolean isConnected;

    private boolean isRegistered;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wasConnected = isConnected;
            isConnected = isNetworkConnected(context);
            if (wasConnected != isConnected) {
                listener.onConnectivityChanged(isConnected);
            }
        }
    };

    public DefaultConnectivityMonitor(Context context, ConnectivityListener listener) {
        // Context can be an Activity which would leak this watcher, so try to get the Application
        // context.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void register() {
        // This guard means repeated onStart calls register the receiver only once.
        if (isRegistered) {
            return;
        }

        // Initialize isConnected.
        isConnected = isNetworkConnected(appContext);

        // isConnected is set just before this, so a broadcast delivered on registration is
        // compared with the current state rather than the default false.
        appContext.registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        isRegistered = true;
    }

    private void unregister() {
        // Skipping when not registered keeps unregisterReceiver from throwing
        // IllegalArgumentException for an unknown receiver, for example onStop before any onStart.
        if (!isRegistered) {
            return;
        }

        appContext.unregisterReceiver(networkReceiver);
        isRegistered = false;
    }

    @Override
    public void onStart() {
        register();
    }

    @Override
    public void onStop() {
        unregister();
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
