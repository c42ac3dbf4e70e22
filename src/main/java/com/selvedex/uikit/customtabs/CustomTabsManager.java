package com.selvedex.uikit.customtabs;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.List;

/**
 * A utility class that simplifies the process of binding to a CustomTabsSession
 */
public class CustomTabsManager implements CustomTabsServiceListener {

    public interface RedirectCallback {
        /**
         * Called when custom tabs are not supported and the uri has to be opened another way.
         */
        void onRedirect(Activity activity, Uri uri);
    }

    private CustomTabsServiceConnection serviceConnection;
    private CustomTabsClient client;
    private CustomTabsSession session;

    private ConnectionCallback callback;

    /**
     * Opens the uri in a custom tab when an installed package supports them; otherwise the uri
     * goes to the callback, and nothing happens when the callback is null.
     */
    public static void launchUrl(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, RedirectCallback callback) {
        String packageName = CustomTabsHelper.getCustomTabsPackageName(activity);
        if (packageName == null) {
            //not support
            if (callback != null) {
                callback.onRedirect(activity, uri);
            }
        } else {
            // Pinning the package makes the tab open in the provider the lookup found, not in
            // whatever default handler the system picks.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }

    }

    @Override
    public void onServiceDisconnected() {
        client = null;
        session = null;
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.client = client;
        // Warmup lets the provider start its process before the first launch; 0 passes no flags.
        client.warmup(0);
        if (callback != null) {
            callback.onConnected();
        }
    }

    public void bindService(Activity activity) {
        // A non-null client means a connection is already live, so a second bind is skipped.
        if (client != null) {
            //already bound
            return;
        }

        //if external browser not support chrome custom tabs
        String packageName = CustomTabsHelper.getCustomTabsPackageName(activity);
        // Without a supporting package there is nothing to bind, and the client stays null.
        if (packageName == null) {
            return;
        }
        serviceConnection = new CustomTabsConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection);
    }

    /**
     * The session is created lazily and cached, and dropped whenever the client is gone, so
     * callers get null until the service connects.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    /**
     * Initiate preloading options for a specific URL.
     * Delegates to {@link CustomTabsSession#mayLaunchUrl(Uri, Bundle, List)}
     *
     * @param url           URL that is likely to be launched.
     * @param extras        Extra parameters passed to the session.
     * @param otherLikelyBundles A list of Bundles containing parameters for URL that are likely to
     *                      be launched.
     * @return Whether the call was successful.
     */
    public boolean mayLaunchUrl(Uri url, Bundle extras,
                                List<Bundle> otherLikelyBundles) {
        if (client == null) return false;

        CustomTabsSession session = getSession();
        if (session == null) return false;

        return session.mayLaunchUrl(url, extras, otherLikelyBundles);
    }

    /**
     * Sets the ConnectionCallback for this manager.
     */
    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    public void unbindService(Activity activity) {
        if (serviceConnection == null) {
            //not bound
            return;
        }
        // The fields are cleared here because an explicit unbind does not trigger
        // onServiceDisconnected.
        activity.unbindService(serviceConnection);
        client = null;
        session = null;
        serviceConnection = null;
    }

    /**
     * Callbacks for service connection events.
     */
    public interface ConnectionCallback {
        /**
         * Called when the service is connected.
         */
        void onConnected();

        /**
         * Called when the service is disconnected.
         */
        void onDisconnected();
    }
}
