/*
 * JavaScript bridge for webinar page events and test calls. Page events go to the WebinarListener
 * if one is set, and every synchronous method returns a string, mostly the message followed by a
 * marker. The async methods reply only through the supplied ProgressCallback, and callProgress
 * streams counts from a CountDownTimer before it completes.
 */
package webinar.js;

import android.os.CountDownTimer;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;

import webinar.listener.WebinarListener;

public class DebugBridge {

    private WebinarListener bridge = null;

    public DebugBridge(WebinarListener bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public String changeAudioRoute(Object msg) {
        // Unlike the other event methods, this one only logs and echoes, and no listener is
        // notified.
        Log.d("changeAudioRoute", "［onAudioRouteChanged call］");
        return msg + "［onAudioRouteChanged call］";
    }


    @JavascriptInterface
    public String onEnterWebinarPage(Object msg) {
        if (bridge != null) {
            bridge.onJoinWebinar();
        }
        return msg + "［onEnterWebinarPage call］";
    }

    @JavascriptInterface
    public String onLeaveWebinarPage(Object msg) {
        if (bridge != null) {
            bridge.onLeaveWebinar();
        }
        return msg + "［onLeaveWebinarPage call］";
    }

    @JavascriptInterface
    public String setTopBarTitle(Object msg) {
        // The cast assumes a string argument; any other type throws ClassCastException before the
        // listener is called.
        String simpleText = (String) msg;
        if (bridge != null) {
            bridge.onTitleChanged(simpleText);
        }
        return msg + "［onTitleChange call］";
    }


    @JavascriptInterface
    public void testAsyn(Object msg, ProgressCallback<String> callback) {
        callback.onComplete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }


    @JavascriptInterface
    public void testNoArgAsyn(Object msg, ProgressCallback<String> callback) {
        // The msg argument is ignored here and in testNoArgSyn, and both reply with fixed text.
        callback.onComplete("testNoArgAsyn   called [ asyn call]");
    }

    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        return "testNoArgSyn called [ syn call]";
    }

    /** Counts down from 10 once per second, then reports completion with 0. */
    @JavascriptInterface
    public void callProgress(Object msg, ProgressCallback<Integer> callback) {
        // Runs for 11 seconds with a 1-second interval. Each tick reports count and then
        // decrements it, so the first report is 10.
        new CountDownTimer(11000, 1000) {
            int count = 10;

            @Override
            public void onTick(long millisUntilFinished) {
                callback.onProgress(count--);
            }

            @Override
            public void onFinish() {
                callback.onComplete(0);
            }
        }.start();
    }

}
