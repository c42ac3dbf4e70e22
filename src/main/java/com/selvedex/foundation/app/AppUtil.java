/*
 * Static helpers for app-level queries and actions: package version lookup, enabling components, a
 * network check, the SIM country code, the profile locale, a stored device UUID, Play Services
 * availability checks, and a telephony capability test. Most methods are independent, and each
 * reads the platform or a shared singleton on every call without caching results.
 */
package com.selvedex.foundation.app;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.selvedex.common.utils.CommonAppUtil;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.IAppEventMonitorManager;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.Logger2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

/**
 * Application level Util
 */

public class AppUtil {
    /**
     * get application version code
     *
     * @param context         Context
     * @param applicationName application bundle name
     * @return version code
     */
    public static int getAppVersionCode(Context context, String applicationName) {
        // Stays 0 when there is no PackageManager or the named package is not installed; the
        // missing-package case is only logged.
        int versionCode = 0;
        try {
            PackageManager pkManager;
            if (null != (pkManager = context.getPackageManager())) {
                PackageInfo pkInfo = pkManager.getPackageInfo(applicationName, 0);
                versionCode = pkInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.i(TAG, "App " + applicationName + " not found");
        }
        return versionCode;
    }

    public static IAppEventMonitorManager getAppEventMonitorManager() {
        return IAppEventMonitorManager.getAppEventMonitorManager();
    }

    public static void setComponentEnabled(Context context, ComponentName componentName, boolean enabled){
        // DONT_KILL_APP changes the component state without stopping the running app.
        int newState = enabled? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        context.getPackageManager().setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);
    }

    public static boolean checkAppPermissionsWithListener(Context context,
            DialogInterface.OnDismissListener listener) {
        // The result comes from CommonAppUtil.checkNetwork, with the listener passed along.
        // checkAppPermissions below makes the same call with a null listener.
        return CommonAppUtil.checkNetwork(context, listener);
    }

    public static boolean checkAppPermissions(Context context) {
        return CommonAppUtil.checkNetwork(context, null);
    }

    /**
     * @return device country code, like US
     */
    @NonNull
    public static String getCountryCode(@NonNull Context context) {
        TelephonyManager telephonyManager;
        Object telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE);
        // instanceof is also false for null, so a missing telephony service falls back to
        // DEFAULT_COUNTRY_CODE.
        if (telephonyService instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) telephonyService;
        } else {
            Logger2.warn(TAG, "Could not get TelephonyService");
            return DEFAULT_COUNTRY_CODE;
        }

        String simIso = telephonyManager.getSimCountryIso();
        // Only null is treated as unavailable. An empty string passes this check and is returned
        // as is.
        if (simIso != null) {
            return simIso;
        } else {
            Logger2.warn(TAG, "Cannot get country from sim card");
        }

        return DEFAULT_COUNTRY_CODE;
    }

    public static Locale getAdaptedLocale() {
        // Expects a language-region value with a hyphen, for example "en-US" gives Locale("en",
        // "US"). With no hyphen the array has a single element, and reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        String[] available = MyProfileInformation.getAdaptedLocale().split("-");
        return new Locale(available[0], available[1]);
    }

    static String getOrCreateUuid() {
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        String uuid = sharedPreferences.getDeviceUuid();
        // A random UUID is created and stored only when none is saved yet, so later calls return
        // the same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.setDeviceUuid(uuid);
        }
        return uuid;
    }

    public static void init() {

    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return CommonAppUtil.isAppInstalled(context, permission);
    }

    public static boolean isNotBinaryFlag(int number) {
        // True for every value other than 0 and 1, for example 2 or -1 give true, while 0 and 1
        // give false.
        return number != 0 && number != 1;
    }

    public static void clearCache(String appVersion){

    }

    public static boolean isGooglePlayServicesAvailable2(Context context) {
        int result = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS, including states the user could fix, counts as
        // unavailable.
        return result == ConnectionResult.SUCCESS;
    }

    @WorkerThread
    public static void checkPlayServicesForFcm(@NonNull WeakReference<AbstractBaseActivity> activityRef) {
        // The weak reference lets the activity be collected while this runs on a worker thread. A
        // collected or no-longer-alive activity ends the check quietly.
        AbstractBaseActivity activity = activityRef.get();
        if (activity == null || !activity.isActivityAlive()) {
            return;
        }
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int result = googleApi.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            // Only these two results get a dialog, because the user can act on them. Every other
            // failure is only logged.
            if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || result == ConnectionResult.SERVICE_DISABLED) {
                Logger2.e(TAG, "The Google Play Service needs to be restored.");
                activity.runOnUiThread(() -> showPlayServicesErrorDialog(activity, googleApi, result));
            } else {
                Logger2.e(TAG, "The Google Play is not supported on this device.");
            }
        }
    }

    private static void showPlayServicesErrorDialog(AbstractBaseActivity activity, GoogleApiAvailability googleApi, int error) {
        // Checked again on the UI thread, because the activity may have died between the post and
        // this run.
        if (activity.isActivityAlive()) {
            Dialog dialog = googleApi.getErrorDialog(activity, error, 0);
            dialog.show();
        }
    }

    /**
     * @return true unless the phone type is CDMA
     */
    public static boolean isEndAndAnswerNewCallSupported(@NonNull Context context) {
        TelephonyManager telephonyManager;
        Object telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyService instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) telephonyService;
        } else {
            Logger2.i(TAG, "Could not get TelephonyService");
            // Without a telephony service the feature is reported as unsupported.
            return false;
        }
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA;
    }

    private static final String TAG = "AppUtil";
    public static final String DEFAULT_COUNTRY_CODE = "US";

}
