package com.ixlevan.rcw;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** Chrome client of the webinar page: passes the page's console lines to the log. */
public class WebinarChromeClient extends WebChromeClient {
    public WebinarChromeClient(Context context) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Log.d("RCWebinar", message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        return true;
    }
}
