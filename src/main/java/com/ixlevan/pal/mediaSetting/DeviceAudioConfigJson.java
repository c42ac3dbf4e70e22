/*
 * Holds one parsed audio-setting entry and turns it into an AudioConfig for a given audio route.
 * parseDeviceAudioConfigJson must run first to fill the API-level range, the default object and
 * one optional object per route; isMatch then tests an API level, and getAudioConfigByAudioRouter
 * resolves each key from the route object, then the default object, then a built-in fallback.
 * isEquals compares the raw JSON text of two parsed entries.
 */
package com.ixlevan.pal.mediaSetting;

import com.ixlevan.rtc.AudioConfig;
import com.ixlevan.rtc.AudioRoute;

import org.json.JSONObject;

/**
 * One "osList" entry: the API levels it applies to, a default setting and per-route settings
 * whose keys override the default's.
 */
public class DeviceAudioConfigJson {
    private int versionFrom = 0;
    private int versionTo = Integer.MAX_VALUE;
    private JSONObject defaultSetting = new JSONObject();
    /**
     * Indexed by AudioRoute ordinal; a slot stays null when its route has no object in the JSON,
     * and only the four routes set in the parser are filled.
     */
    private final JSONObject[] routeSettings = new JSONObject[AudioRoute.values().length];
    /**
     * Serialized input JSON, the only thing isEquals compares.
     */
    private String source = "";

    public boolean parseDeviceAudioConfigJson(JSONObject json) {
        if (json == null || !json.has("defaultSetting")) {
            return false;
        }
        // Both bounds are inclusive, and missing bounds leave the range open, so an entry with
        // neither applies to every API level.
        versionFrom = json.optInt("versionFrom", 0);
        versionTo = json.optInt("versionTo", Integer.MAX_VALUE);
        // optJSONObject yields null when the value is not a JSON object, which makes the method
        // return false below.
        defaultSetting = json.optJSONObject("defaultSetting");
        routeSettings[AudioRoute.BUILT_IN_RECEIVER.ordinal()] = json.optJSONObject("builtInSetting");
        routeSettings[AudioRoute.BUILT_IN_SPEAKER.ordinal()] = json.optJSONObject("speakerSetting");
        routeSettings[AudioRoute.HEADPHONE.ordinal()] = json.optJSONObject("headsetSetting");
        routeSettings[AudioRoute.BLUETOOTH.ordinal()] = json.optJSONObject("bluetoothSetting");
        source = json.toString();
        return defaultSetting != null;
    }

    public boolean isMatch(int apiLevel) {
        return apiLevel >= versionFrom && apiLevel <= versionTo;
    }

    public AudioConfig getAudioConfigByAudioRouter(AudioRoute route) {
        // A null route, or a route with no object of its own, resolves every key from the default
        // setting.
        JSONObject routeSetting = route == null ? null : routeSettings[route.ordinal()];
        // Example: with defaultSetting {"sampleRate":"16000"} and speakerSetting
        // {"ecMode":"AECM"}, the speaker gets ecMode AECM, sampleRate 16000 from the default and
        // ecLevel Moderate from the fallback. A non-numeric osDelayOffset or sampleRate makes
        // Integer.parseInt throw NumberFormatException, and the booleans are true only for the
        // text "true" in any case.
        return new AudioConfig(
                value(routeSetting, "ecMode", "AEC"),
                value(routeSetting, "ecLevel", "Moderate"),
                value(routeSetting, "aecmMode", "QuietEarpiece"),
                Integer.parseInt(value(routeSetting, "osDelayOffset", "0")),
                value(routeSetting, "audioDevice", "os"),
                Integer.parseInt(value(routeSetting, "sampleRate", "48000")),
                Boolean.parseBoolean(value(routeSetting, "highPassFilter", "false")),
                value(routeSetting, "txAgc", "WebRTCAgc"),
                value(routeSetting, "txAgcMode", "FixedDigital"),
                value(routeSetting, "txNsMode", "WebRTCNs"),
                value(routeSetting, "txNsLevel", "Moderate"),
                value(routeSetting, "rxAgc", "WebRTCAgc"),
                value(routeSetting, "rxAgcMode", "FixedDigital"),
                value(routeSetting, "rxNsMode", "WebRTCNs"),
                value(routeSetting, "rxNsLevel", "Moderate"),
                Boolean.parseBoolean(value(routeSetting, "stereoOutput", "false")),
                Boolean.parseBoolean(value(routeSetting, "stereoInput", "false")));
    }

    public boolean isEquals(DeviceAudioConfigJson other) {
        return other != null && source.equals(other.source);
    }

    private String value(JSONObject routeSetting, String key, String fallback) {
        // A key present in the route object wins over the default; optString turns numbers and
        // booleans into text, so 16000 and "16000" parse alike.
        if (routeSetting != null && routeSetting.has(key)) {
            return routeSetting.optString(key, fallback);
        }
        return defaultSetting.optString(key, fallback);
    }
}
