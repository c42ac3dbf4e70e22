/*
 * Builds a user-agent string in the form name/version (label; device; Android/release;
 * Scale/density; build.number; rev.revision). It draws on app info, the device maker and model,
 * the OS release and the screen density. The label is a fixed default unless a non-empty
 * customName is given.
 */
package com.ixlevan.pal.impl.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixlevan.pal.impl.AppInfoConfig;

import java.util.Locale;

public class UserAgentUtil {
    /**
     * Upper-cases only the first character, and returns "" rather than null for null or empty
     * input.
     */
    private static String capitalize(String value) {
        if ((value != null) && (value.length() != 0)) {
            char firstSymbol = value.charAt(0);
            if (!Character.isUpperCase(firstSymbol)) {
                return Character.toUpperCase(firstSymbol) + value.substring(1);
            }

            return value;
        }
        return "";
    }

    /**
     * Falls back to "0.0" when there is no context or no display metrics.
     */
    private static String getDensity(Context context) {
        float density = 0;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {
                density = metrics.density;
            }
        }
        return String.valueOf(density);
    }

    /**
     * Avoids repeating the maker when the model name already starts with it. Maker "acme" with
     * model "acme x1" gives "Acme x1", and model "x1" also gives "Acme x1". The prefix check is
     * case-sensitive.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * appInfoConfig is dereferenced, so it must not be null. context may be null, in which case
     * the scale is reported as 0.0.
     */
    public static String getUserAgent(Context context, AppInfoConfig appInfoConfig, String customName) {
        String string = "IxleVan";
        if (customName != null && !customName.equals("")) {
            string = customName;
        }
        return String.format(Locale.getDefault(), "%s/%s (%s; %s; %s/%s; Scale/%s; build.%s; rev.%s)",
                appInfoConfig.getAppName(),
                appInfoConfig.getAppShortVersion(),
                string,
                getDeviceName(),
                getOsName(),
                getOsVersion(),
                getDensity(context),
                appInfoConfig.getAppBuildNumber(),
                appInfoConfig.getRevision());
    }
}
