/*
 * JavaScript test bridge: syn returns its argument unchanged, and asyn hands it straight to the
 * callback's onComplete.
 */
package webinar.js;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

public class AsyncTestBridge {

    @JavascriptInterface
    public Object syn(Object msg) throws JSONException {
        return msg;
    }

    @JavascriptInterface
    public void asyn(Object msg, ProgressCallback callback) {
        callback.onComplete(msg);
    }
}
