/*
 * Starts a quick call from a "url:" scheme link by removing the prefix and passing the rest, plus
 * an empty third argument, to CallLauncher.
 */
package com.selvedex.container.scheme;

import android.app.Activity;
import call.launcher.CallLauncher;
import com.selvedex.common.scheme.SchemeHandler;

public class UrlSchemeHandler implements SchemeHandler {

    private static String stripSchemePrefix(String data) {
        // Drops the first four characters, the length of "url:", without checking them, so
        // "url:5551234" becomes "5551234"; shorter data throws StringIndexOutOfBoundsException.
        return data.substring("url:".length(), data.length());
    }

    @Override
    public void execute(Activity activity, String data, Object extraBiz) {
        CallLauncher.startQuickCallFromActivity(activity, stripSchemePrefix(data), "");
    }
}
