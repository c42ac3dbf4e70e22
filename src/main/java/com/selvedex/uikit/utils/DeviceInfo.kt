package com.selvedex.uikit.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object DeviceInfo {
    private var deviceType = ""

    /**
     * Return Android phone or Android tablet pc
     * **/
    @JvmStatic
    fun getDeviceType(): String {
        // Cached after the first call; an empty string means the type has not been computed yet.
        if (deviceType.isEmpty()) {
            deviceType = if (ResourceUtils.isLargeScreen()) {
                "Android tablet"
            } else {
                "Android phone"
            }
        }
        return deviceType
    }

    /**
     * Return true when the device is Google
     * */
    @JvmStatic
    fun isGoogleDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        // Manufacturer names are compared ignoring case.
        return manufacturer.equals("Google", ignoreCase = true)
    }

    /**
     * Return true when the device has telephony
     **/
    @JvmStatic
    fun hasTelephony(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    }

    @JvmStatic
    fun isArcDevice(context: Context): Boolean {
        // The feature name is passed to hasSystemFeature exactly as written.
        return context.packageManager.hasSystemFeature("org.chromium.arc.device_management")
    }

    @JvmStatic
    fun isSamsungDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        // Same ignore-case manufacturer comparison as isGoogleDevice.
        return manufacturer.equals("samsung", ignoreCase = true)
    }

    /** The system's default-apps screen exists from Android 7. */
    @JvmStatic
    fun isDefaultAppsSettingsSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmStatic
    fun isDefaultAppsSettingsAvailable(): Boolean = isDefaultAppsSettingsSupported()

    /** An app can be the default dialer from Android 6, on devices with telephony. */
    @JvmStatic
    fun isDefaultDialerSupported(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasTelephony(context)
}
