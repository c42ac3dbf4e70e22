package com.selvedex.uikit.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsService;

/**
 * Finds the browser that serves custom tabs: the default browser when it does, else the first one
 * that does.
 */
public final class CustomTabsHelper {
    private CustomTabsHelper() {
    }

    /** Asks the browser to keep the app alive while the tab is open, through {@link KeepAliveService}. */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAlive = new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getCanonicalName());
        intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", keepAlive);
    }

    @Nullable
    public static String getCustomTabsPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultBrowser = pm.resolveActivity(view, 0);
        String defaultPackage = defaultBrowser == null ? null : defaultBrowser.activityInfo.packageName;
        String first = null;
        for (ResolveInfo info : pm.queryIntentActivities(view, 0)) {
            Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(info.activityInfo.packageName);
            if (pm.resolveService(service, 0) == null) {
                continue;
            }
            if (info.activityInfo.packageName.equals(defaultPackage)) {
                return defaultPackage;
            }
            if (first == null) {
                first = info.activityInfo.packageName;
            }
        }
        return first;
    }
}
