/*
 * Maps page JavaScript calls to WebinarListener actions: back finishes the webinar, leave reports
 * that the meeting ended, and log and title messages pass their text on. Each call returns the
 * message with a marker suffix and still works without a listener.
 */
package webinar.js;

import android.webkit.JavascriptInterface;

import webinar.listener.WebinarListener;

public class WebinarPageBridge {

    private WebinarListener bridge = null;

    public WebinarPageBridge(WebinarListener bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public String onBack(Object msg) {
        if (bridge != null) {
            bridge.finishWebinar();
        }
        return msg + "［onBack call］";
    }

    @JavascriptInterface
    public String onLeave(Object msg) {
        if (bridge != null) {
            bridge.onMeetingEnded();
        }
        return msg + "［onLeave call］";
    }

    @JavascriptInterface
    public String onLog(Object msg) {
        // A non-String message throws ClassCastException here, as in onTitleChange.
        String simpleText = (String) msg;
        if (bridge != null) {
            bridge.onJsLog(simpleText);
        }
        return msg + "［onLeaveWebinarPage call］";
    }

    @JavascriptInterface
    public String onTitleChange(Object msg) {
        String simpleText = (String) msg;
        if (bridge != null) {
            bridge.onTitleChanged(simpleText);
        }
        return msg + "［onTitleChange call］";
    }
}
