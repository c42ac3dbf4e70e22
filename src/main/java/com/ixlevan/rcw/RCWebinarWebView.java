package com.ixlevan.rcw;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import jsbridge.JsCallback;

/** The webinar page's WebView: adds the app's JS bridges and calls the page's script functions. */
public class RCWebinarWebView extends WebView {
    public RCWebinarWebView(Context context) {
        super(context);
    }

    public void addBridge(Object bridge, String name) {
        addJavascriptInterface(bridge, name);
    }

    public void callJs(String function, JsCallback<String> callback) {
        callJsWithArgs(function, new Object[0], callback);
    }

    /** Calls function(args...) in the page, each argument passed as a JSON value. */
    public void callJsWithArgs(String function, Object[] args, JsCallback<String> callback) {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.put(arg == null ? JSONObject.NULL : arg);
        }
        String json = list.toString();
        String script = function + "(" + json.substring(1, json.length() - 1) + ")";
        evaluateJavascript(script, callback == null ? null : callback::onResult);
    }
}
