/*
 * Watches device connectivity and tells a delegate when the reachability status changes. On API 24
 * and above it uses a default-network callback, and below that it uses the CONNECTIVITY_ACTION
 * broadcast. Every event ends in setNetworkStatus, which reads the live status again from
 * NetworkUtil and notifies only on a change. startMonitoring registers and sends the first report,
 * and stopMonitoring unregisters. Both are guarded by mIsRegistered, so calling either one twice
 * is harmless.
 */
package com.ixlevan.pal.impl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.ixlevan.pal.core.INetworkStatusDelegate;
import com.ixlevan.pal.core.INetworkStatusProvider;
import com.ixlevan.pal.core.XNetworkStatus;
import com.ixlevan.pal.impl.utils.NetworkUtil;
import com.ixlevan.pal.impl.utils.PalLog;
import com.ixlevan.pal.impl.utils.ThreadUtil;

public class NetworkStatusProviderImpl extends INetworkStatusProvider {

    private static final String TAG = "NetworkStatusProviderImpl";

    private final Context mAppContext;
    /**
     * Starts as null, so the first status passed to setNetworkStatus differs from it and is always
     * reported.
     */
    private XNetworkStatus mCurrentStatus;
    private INetworkStatusDelegate mNetworkStatusDelegate;
    /**
     * Makes register and unregister idempotent, so unregistering a receiver or callback that was
     * never registered is avoided.
     */
    private boolean mIsRegistered;
    /**
     * Only one of this field and mNetworkReceiver is created, chosen by the same API check that
     * register and unregister use, so the one that gets registered is always the one that exists.
     */
    private NetworkStateCallback mNetworkCallback;
    private BroadcastReceiver mNetworkReceiver;

    public NetworkStatusProviderImpl(Context context) {
        mAppContext = context;
        if (isNetworkCallbackSupported()) {
            mNetworkCallback = new NetworkStateCallback();
        } else {
            mNetworkReceiver = new NetworkStateBroadcastReceiver();
        }
    }

    private static boolean isNetworkCallbackSupported() {
        // API 24 is the first level with ConnectivityManager.registerDefaultNetworkCallback.
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * register network notification
     */
    private void registerNetworkNotification() {
        if (mIsRegistered) {
            return;
        }

        if (isNetworkCallbackSupported()) {
            PalLog.d(TAG, "registerNetworkNotification: Registering network callback");
            ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // If the service lookup gives null, nothing is registered, but the flag below is still
            // set, so a later startMonitoring will not try again until stopMonitoring clears it.
            if (connectivityManager != null) {
                connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
            }
        } else {
            PalLog.d(TAG, "registerNetworkNotification: Registering broadcast receiver");
            mAppContext.registerReceiver(mNetworkReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }

        mIsRegistered = true;
    }

    private void setNetworkStatus(XNetworkStatus status) {
        // Repeated reports of the same value are dropped. For example, if onLost and a later
        // re-read both give NOTREACHABLE, the delegate hears it only once.
        if (mCurrentStatus == status) {
            return;
        }

        PalLog.d(TAG, "setNetworkStatus: Status is changed to " + status);
        mCurrentStatus = status;

        // With no delegate set, the cached status is still updated, so a delegate attached later
        // is told only about the next change.
        if (mNetworkStatusDelegate != null) {
            mNetworkStatusDelegate.onNetworkStatusChanged(status);
        }
    }

    private void unregisterNetworkNotification() {
        if (!mIsRegistered) {
            return;
        }
        if (isNetworkCallbackSupported()) {
            PalLog.d(TAG, "unregisterNetworkNotification: Unregistering network callback");
            ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
        } else {
            PalLog.d(TAG, "unregisterNetworkNotification: Unregistering broadcast receiver");
            mAppContext.unregisterReceiver(mNetworkReceiver);
        }

        mIsRegistered = false;
    }

    @Override
    public void startMonitoring() {
        registerNetworkNotification();

        XNetworkStatus status = getNetworkStatus();
        // A not-reachable first reading is not reported at once. The status is read again after
        // 1000 ms on the main thread, and whatever is read then is reported.
        if (status == XNetworkStatus.NOTREACHABLE) {
            // This delayed task is not cancelled by stopMonitoring, so it can still run and notify
            // after monitoring stops.
            ThreadUtil.postDelayedOnMainThread(() -> setNetworkStatus(getNetworkStatus()), 1000);
        } else {
            setNetworkStatus(status);
        }
    }

    @Override
    public void stopMonitoring() {
        unregisterNetworkNotification();
    }

    @Override
    public XNetworkStatus getNetworkStatus() {
        // Always asks NetworkUtil for the current state rather than returning the cached
        // mCurrentStatus.
        return NetworkUtil.getNetworkStatus(mAppContext);
    }

    @Override
    public void setDelegate(INetworkStatusDelegate delegate) {
        mNetworkStatusDelegate = delegate;
    }

    private class NetworkStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked even though the filter already limits it, which guards against
            // a null intent or action.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                PalLog.d(TAG, "onReceive: Network broadcast received");
                // The intent extras are ignored, and the status is read again from the system
                // instead.
                setNetworkStatus(getNetworkStatus());
            }
        }
    }

    @RequiresApi(api = 24)
    private class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@NonNull Network network) {
            PalLog.d(TAG, "onAvailable");
            // The Network argument is unused. Availability and loss both simply cause a fresh read
            // of the overall status.
            postConnectivityChanged();
        }

        @Override
        public void onLost(@NonNull Network network) {
            PalLog.d(TAG, "onLost");
            postConnectivityChanged();
        }

        private void postConnectivityChanged() {
            ThreadUtil.postOnMainThread(() -> setNetworkStatus(getNetworkStatus()));
        }
    }
}
