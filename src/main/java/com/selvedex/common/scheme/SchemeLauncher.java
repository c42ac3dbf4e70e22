package com.selvedex.common.scheme;

import android.app.Activity;

/**
 * Entry point for opening a scheme link; see SchemeUtil.route.
 */
public final class SchemeLauncher {
    private SchemeLauncher() {
    }

    public static SchemeHandler launch(Activity activity, String scheme, Object obj) {
        return SchemeUtil.route(activity, scheme, obj);
    }
}
