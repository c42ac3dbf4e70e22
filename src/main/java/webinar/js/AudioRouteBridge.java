/*
 * Exposes player calls to page JavaScript. Each method forwards to the PlayerListener when one is
 * set and returns a string, usually the message followed by a marker, so the page gets a reply
 * even without a listener.
 */
package webinar.js;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixlevan.rcw.RCWebinarActivity;

import webinar.listener.PlayerListener;

/**
 * Bridge used to process player-related JS interface requests.
 */
public class AudioRouteBridge {

    private PlayerListener bridge = null;

    public AudioRouteBridge(PlayerListener bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public String changeAudioRoute(Object msg) {
        Log.d("Player", msg + " +［Player onAudioRouteChanged call］");
        if (bridge != null) {
            bridge.onShowAudioDevice();
        }
        return msg + "［Player onAudioRouteChanged call］";
    }

    @JavascriptInterface
    public String getCurrentAudioRoute(Object msg) {
        if (bridge != null) {
            return bridge.getAudioRouteName();
        }
        // Without a listener, the route reported to the page defaults to "phone".
        return "phone";
    }

    @JavascriptInterface
    public String getHideMeetingControlsDuration(Object msg) {
        // Reads the duration from RCWebinarActivity and converts it to text, because the method
        // must return a String.
        return String.valueOf(RCWebinarActivity.hideMeetingControlsDuration());
    }


    @JavascriptInterface
    public String onPause(Object msg) {
        if (bridge != null) {
            bridge.onPlayerPause();
        }
        return msg + "［onPause call］";
    }

    @JavascriptInterface
    public String onPlay(Object msg) {
        if (bridge != null) {
            bridge.onPlayerPlay();
        }
        return msg + "［onPlay call］";
    }
}
