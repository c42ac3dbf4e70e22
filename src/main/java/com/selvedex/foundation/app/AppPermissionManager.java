/*
 * Tracks whether the app holds contacts and calendar read access, and runs runtime permission
 * requests for Bluetooth and the Android 12+ permission set. A single lazily built instance must
 * get init with the Application before any check, because every PermissionChecker call uses the
 * stored context. The cached flags are compared with fresh checks: a contacts change can trigger a
 * permission-update broadcast, and a calendar change is pushed to the join-now settings
 * controller. A local broadcast of a contacts-permission change refreshes the contacts flag
 * without notifying anyone.
 */
package com.selvedex.foundation.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.attofficeathand.android.R;
import com.selvedex.core.joinnow.IJoinNowSettingsUiController;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.media.AudioRouteManager;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.permission.PermissionCallback;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.permission.PermissionGroup;

public class AppPermissionManager {

    private Context appContext;

    /**
     * Last known contacts access. It starts false and is not seeded in init, so if access is
     * already granted, the first checkContactsPermissionChange counts it as a change.
     */
    private boolean hasContactsPermission = false;

    private boolean hasCalendarPermission = false;

    /**
     * Listens for local "PERMISSION_CHANGED" broadcasts. It acts only when the "PERMISSION" extra
     * equals READ_CONTACTS, and then only re-reads the flag.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String permissionType = intent.getStringExtra("PERMISSION");
            if (TextUtils.equals(permissionType, Manifest.permission.READ_CONTACTS)) {
                AppPermissionManager.this.refreshContactsPermission();
            }
        }
    };

    /**
     * Created by a field initializer, that is, when the singleton is first built on the first
     * getInstance call.
     */
    private IJoinNowSettingsUiController joinNowSettingsUiController = ControllerFacade.createJoinNowSettingsUi();

    public static AppPermissionManager getInstance() {
        return PermissionManagerHolder.INSTANCE;
    }

    public void init(Application application) {
        appContext = application;
        // The receiver is registered with LocalBroadcastManager, so it hears only broadcasts sent
        // inside this app process. Calling init twice registers it again.
        LocalBroadcastManager.getInstance(application).registerReceiver(permissionReceiver, new IntentFilter("PERMISSION_CHANGED"));
        hasCalendarPermission = PermissionChecker.hasPermission(appContext, Manifest.permission.READ_CALENDAR);
    }

    void refreshPermissions() {
        refreshContactsPermission();
        refreshCalendarPermission();
    }

    /**
     * The contacts flag is always brought up to date when it differs, but the update broadcast
     * goes out only when isForceSync is true. The calendar check runs afterwards in every case.
     */
    void checkContactsPermissionChange(boolean isForceSync) {
        boolean hasPermission = PermissionChecker.hasPermission(appContext, Manifest.permission.READ_CONTACTS);
        if (hasPermission != hasContactsPermission) {
            if (isForceSync) {
                PermissionChecker.notifyPermissionUpdate(appContext, Manifest.permission.READ_CONTACTS);
            }
            // Update has contacts permission
            hasContactsPermission = hasPermission;
        }
        this.checkCalendarPermissionChange();
    }

    private void refreshContactsPermission() {
        hasContactsPermission = PermissionChecker.hasPermission(appContext, Manifest.permission.READ_CONTACTS);
    }

    private void refreshCalendarPermission() {
        hasCalendarPermission = PermissionChecker.hasPermission(appContext, Manifest.permission.READ_CALENDAR);
    }

    public void checkCalendarPermissionChange() {
        boolean hasPermission = PermissionChecker.hasPermission(appContext, Manifest.permission.READ_CALENDAR);
        // The controller is told first, then the cache is updated, so the same new state is not
        // reported twice on repeated calls.
        if (hasPermission != hasCalendarPermission) {
            // Update join now with the new permission
            joinNowSettingsUiController.onDeviceCalendarPermissionChanged(hasPermission);
            hasCalendarPermission = hasPermission;
        }
    }

    /**
     * Holder idiom: the JVM builds INSTANCE when the holder class is first used, which gives lazy,
     * thread-safe creation without locks.
     */
    private static class PermissionManagerHolder {
        @SuppressLint("StaticFieldLeak")
        private static final AppPermissionManager INSTANCE = new AppPermissionManager();
    }

    private AppPermissionManager() {
    }

    /**
     * Called after Bluetooth access is granted, and resets the audio route.
     */
    private static void releaseMediaResources() {
        AudioRouteManager audioRouteManager = AudioRouteManager.getInstance();
        audioRouteManager.resetRoute();
    }

    private static void showBluetoothLaterDialog(Fragment fragment) {
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.add_bluetooth_later)
                .setMessage(R.string.add_bluetooth_later_content)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void requestPermissionWithDialog(Fragment fragment) {
        // Runs only on Android 12 (S) or later and only while the stored preference still allows
        // asking.
        if ((AppSharedPreferences.getInstance().shouldRequestBluetoothConnectPermission()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Context context = fragment.requireContext();
            PermissionGroup permission = AppPermissions.BLUETOOTH_PERMISSIONS;
            if (!PermissionChecker.hasPermissions(context, permission)) {
                // The preference is cleared before the request, so this dialog flow is offered at
                // most once, whether the user grants or denies. If the permissions are already
                // held, the preference stays set.
                AppSharedPreferences.getInstance().setShouldRequestBluetoothConnectPermission(false);
                PermissionChecker.fromFragment(fragment)
                        .withPermissions(permission)
                        .onGranted(() -> releaseMediaResources())
                        .onDenied(() -> showBluetoothLaterDialog(fragment))
                        .request();
            }
        }
    }

    public void requestPermission(Fragment fragment, PermissionCallback permissionCallback) {
        // Below Android 12 the callback runs at once, on the caller's thread, without any request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionChecker.fromFragment(fragment)
                    .withPermissions(AppPermissions.ANDROID_S_PERMISSIONS)
                    .onGranted(permissionCallback)
                    .request();
        } else {
            permissionCallback.onComplete();
        }
    }

    public void requestPermissionFromActivity(FragmentActivity activity, PermissionCallback permissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Same flow as requestPermission, but the request is attached to an activity instead
            // of a fragment.
            PermissionChecker.fromActivity(activity)
                    .withPermissions(AppPermissions.ANDROID_S_PERMISSIONS)
                    .onGranted(permissionCallback)
                    .request();
        } else {
            permissionCallback.onComplete();
        }
    }

}
