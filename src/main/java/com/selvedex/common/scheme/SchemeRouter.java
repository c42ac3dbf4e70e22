package com.selvedex.common.scheme;

import android.app.Activity;

/**
 * Entry point for opening a scheme link; see SchemeUtil.route.
 */
public final class SchemeRouter {
    private SchemeRouter() {
    }

    public static SchemeHandler route(Activity activity, String scheme, Object obj) {
        return SchemeUtil.route(activity, scheme, obj);
    }
}
