/*
 * Relays connect and disconnect events from the custom tabs service to a listener held only
 * weakly. The connection, which the system keeps while the service is bound, therefore does not
 * keep the listener from being collected. Once the listener has been collected, both events are
 * dropped without notice.
 */
package com.selvedex.uikit.customtabs;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * Passes the custom tabs service connection on to a listener, without keeping the listener alive.
 */
public class CustomTabsConnection extends CustomTabsServiceConnection {
    private final WeakReference<CustomTabsServiceListener> listener;

    public CustomTabsConnection(CustomTabsServiceListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
        CustomTabsServiceListener target = listener.get();
        if (target != null) {
            target.onServiceConnected(client);
        }
    }

    /**
     * This comes from ServiceConnection and fires when the bound service's process is lost, not
     * when the client unbinds.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        CustomTabsServiceListener target = listener.get();
        if (target != null) {
            target.onServiceDisconnected();
        }
    }
}
