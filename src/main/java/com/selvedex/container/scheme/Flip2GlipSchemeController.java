/*
 * Opens the Flip2Glip view-more screen for the view string passed as obj; a non-String obj makes
 * the cast throw.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.message.flip2glip.Flip2GlipNavigator;

public class Flip2GlipSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        String flip2glipView = (String) obj;
        Flip2GlipNavigator.openViewMore(activity, flip2glipView);
    }
}
