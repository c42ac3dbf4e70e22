/*
 * Opens a URL through a view intent with the new-task flag. If a resolving activity belongs to the
 * package the loop checks for, that activity is targeted directly. If nothing resolves, a dialog
 * says no suitable app is installed. Otherwise the system picks the handler.
 */
package com.selvedex.foundation.contacts.profile.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.uikit.utils.Logger2;

import java.util.List;

public class ChromeLauncher {
    private static final String GEO_SCHEME = "geo";
    private static final String TAG = "ChromeHelper";

    public static void openInChromeIfExists(Context context, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // A null context returns before any lookup, launch or dialog.
        if (context == null) {
            return;
        }

        // Lets startActivity work when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resInfo : resInfos) {
            if ("com.android.chrome".equals(resInfo.activityInfo.packageName)) {
                intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                context.startActivity(intent);
                return;
            }
        }

        if (resInfos.size() == 0) {
            try {
                String scheme = intent.getScheme();
                // A geo URI gets the no-map-app message and any other scheme gets the no-browser
                // message; the comparison ignores case.
                int dialogMessageID = GEO_SCHEME.equalsIgnoreCase(scheme) ? R.string.setting_no_map_app_installed : R.string.setting_no_browser_installed;
                new AlertDialog.Builder(context).setTitle(R.string.sorry)
                        .setMessage(dialogMessageID)
                        .setPositiveButton(R.string.ok, (dlg, which) -> onNoAppDialogClick(dlg, which)).show();
            } catch (Exception e) {
                // Failures while building or showing the dialog are only logged, so the method
                // still returns normally.
                Logger2.error(TAG, "(ChromeHelper.java:54) startActiviyByChromeIfExists " + e.getMessage());
            }
        } else {
            context.startActivity(intent);
        }
    }

    private static void onNoAppDialogClick(DialogInterface dialog, int which) {
        // Nothing to do.
    }
}
