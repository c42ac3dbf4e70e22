/*
 * Decides whether map and camera features are on by combining static switches with checks of the
 * device, the app manifest and the classpath. The camera and API key checks run once, on first
 * use, and are cached in static fields for the rest of the process, so later changes to
 * permissions or metadata are not seen. isEnabled ORs the master switch with the maps and camera
 * checks.
 */
package maps.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class FeatureFlags2 {

    /**
     * Master switch; while true, {@link #isEnabled(Context)} always returns true.
     * The camera and maps flags start from this value.
     */
    private static Boolean forceEnabled = Boolean.TRUE;

    /**
     * Static initializers run in textual order, so this copies forceEnabled (currently true), and
     * mapsEnabled in turn copies this.
     */
    private static Boolean cameraEnabled = forceEnabled;

    private static Boolean mapsEnabled = cameraEnabled;

    private static Boolean cameraAvailable = null;

    private static Boolean apiKeyValid = null;

    public static Boolean isCameraAvailable(Context context) {
        if(cameraAvailable == null) {
            // True only when the device has some camera and the manifest requests both the camera
            // and the external storage write permissions.
            cameraAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                              && hasPermission(context, Manifest.permission.CAMERA)
                              && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        return cameraAvailable;
    }

    public static Boolean isApiKeyValid(Context context) {
        if(apiKeyValid == null) {
            // The key must be present in application metadata and exactly 39 characters long; a
            // missing key or metadata bundle gives false.
            apiKeyValid = readMetaData(context, "com.google.android.geo.API_KEY") != null
                    && readMetaData(context, "com.google.android.geo.API_KEY").length() == 39;
        }
        return apiKeyValid;
    }

    private static String readMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                value = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Falls through and returns null.
        }
        return value;
    }

    public static Boolean isEnabled(Context context) {
        // Short-circuits: while forceEnabled is true, the context is never touched and the maps
        // and camera checks never run.
        return getForceEnabled() || isMapsEnabled(context) || isCameraEnabled(context);
    }

    public static Boolean isCameraEnabled(Context context) {
        return cameraEnabled && isCameraAvailable(context);
    }

    public static Boolean getForceEnabled() {
        return forceEnabled;
    }

    public static Boolean isMapsEnabled(Context context) {
        // The switch is tested first, so the key and class lookups are skipped while maps are off.
        return mapsEnabled && isApiKeyValid(context) && MapViewFactory.isMapsLibraryPresent();
    }

    private static Boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        List<String> requestedPermissions = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] items = packageInfo != null ? packageInfo.requestedPermissions : null;
            if(items != null && items.length > 0) {
                requestedPermissions = Arrays.asList(items);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Checks what the manifest requests, not what has been granted at runtime; an unknown
        // package or an empty permission list yields false.
        return requestedPermissions != null && requestedPermissions.contains(permission);

    }

    /**
     * A null argument makes later isMapsEnabled calls throw NullPointerException on unboxing,
     * unless forceEnabled short-circuits isEnabled first.
     */
    public static void setMapsEnabled(Boolean enabled) {
        FeatureFlags2.mapsEnabled = enabled;
    }
}
