/*
 * Opens a SENDTO link when the device can handle it. It asks the package manager for activities
 * matching ACTION_SENDTO on the parsed scheme, opens the link with IntentUtils.openEmail if any
 * exist, and otherwise shows DialogUtils' secondary dialog.
 */
package com.selvedex.container.scheme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.IntentUtils;

import java.util.List;

public class SendToSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String schemeName, Object uri) {
        // MATCH_DEFAULT_ONLY counts only activities that accept an implicit start.
        List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse(schemeName)), PackageManager.MATCH_DEFAULT_ONLY);

        if (!resolveInfo.isEmpty()) {
            IntentUtils.openEmail(activity, schemeName);
        } else {
            DialogUtils.showSecondaryDialog(activity);
        }
    }
}
