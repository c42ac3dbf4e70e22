/*
 * Handles a self mention by only logging a warning; no navigation or other action follows.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.uikit.utils.Logger2;

public class AtMentionSelfSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        Logger2.w("AtMentionSelfSchemeController", "(AtMentionSelfSchemeController.java:18) execute " + "mention self with empty implementation");
    }
}
