package com.selvedex.common.scheme;

import android.app.Activity;

/**
 * Opens what a scheme link ("person:12", "tel:…", "https://…") points at. Handlers are registered
 * by prefix in SchemeUtil and created anew for each link.
 */
public interface SchemeHandler {
    void execute(Activity activity, String scheme, Object obj);

    /**
     * Runs the handler registered for the link; returns it, or null when none is registered.
     */
    static SchemeHandler route(Activity activity, String scheme, Object obj) {
        return SchemeUtil.route(activity, scheme, obj);
    }
}
