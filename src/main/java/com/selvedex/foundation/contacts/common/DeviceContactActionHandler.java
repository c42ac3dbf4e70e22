/*
 * Listens on the app's local broadcast bus for read-contacts permission changes and contact-sync
 * completion. A READ_CONTACTS permission broadcast marks a refresh as pending, whether or not the
 * permission was granted, and when it was granted it also notifies the listener right away. The
 * next sync-finished broadcast posts to the main thread, where a pending refresh is cleared and
 * turned into a single onSyncRequested call. Registration and unregistration failures are logged
 * rather than thrown.
 */
package com.selvedex.foundation.contacts.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.Logger2;

public class DeviceContactActionHandler {

    private static final String TAG = "DeviceContactActionHandler";

    public interface DeviceContactListener {
        void onPermissionGranted();
        void onSyncRequested();
        void onPermissionUpdated();
    }

    private final DeviceContactListener listener;

    /**
     * Links the permission broadcast to the next sync-finished broadcast; it is set in onReceive
     * and read in the task posted to the main thread.
     */
    private boolean refreshPending = false;

    /**
     * OnActionChangedReceiver Listener.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "PERMISSION_CHANGED")) {
                if (TextUtils.equals(intent.getStringExtra("PERMISSION"), Manifest.permission.READ_CONTACTS)) {
                    boolean granted = intent.getBooleanExtra("GRANTED", false);
                    // Set even when access was denied, so the next sync completion still triggers
                    // a refresh.
                    refreshPending = true;
                    if (granted) {
                        listener.onPermissionGranted();
                        listener.onPermissionUpdated();
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), "CONTACT_SYNC_FINISHED")) {
                MainThreadExecutor.getInstance().post(() -> {
                    handleDeferredSync();
                });

            }
        }

        private void handleDeferredSync() {
            if (refreshPending) {
                // Cleared before the callback, so repeated sync broadcasts cause only one refresh
                // per permission change.
                refreshPending = false;
                listener.onSyncRequested();
            }
        }
    };

    public DeviceContactActionHandler(DeviceContactListener listener) {
        this.listener = listener;
    }

    /**
     * Register action receiver to listen to contact sync and permission change actions.
     */
    public void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CONTACT_SYNC_FINISHED");
            intentFilter.addAction("PERMISSION_CHANGED");
            // Both actions go to the same receiver, so unregister removes both with a single call.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
            Logger2.error(TAG, new StringBuffer()
                    .append("(DeviceContactActionHandler.java:68) registerActionChanged ")
                    .append("Register contact receiver error:").toString(), e);
        }
    }

    /**
     * Unregister the action receiver.
     */
    public void unregister(Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Throwable e) {
            Logger2.error(TAG, new StringBuffer()
                    .append("(DeviceContactActionHandler.java:76) unregisterActionChanged ")
                    .append("UnregisterReceiver contact receiver error:").toString(), e);
        }
    }
}
