/*
 * Supplies audio processing settings per audio route from a device-specific configuration parsed
 * from a settings string. parseMediaSetting builds a parser, takes the configuration it selects
 * for the current device and stores it only if it differs from the one held.
 * getMediaSettingByAudioRoute looks the route up in that stored configuration and falls back to a
 * fixed default AudioConfig when nothing is stored or the route has no entry, so it never returns
 * null.
 */
package com.ixlevan.pal;

import com.ixlevan.pal.mediaSetting.AudioConfigJsonParser;
import com.ixlevan.pal.mediaSetting.DeviceAudioConfigJson;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;
import com.ixlevan.rtc.AudioConfig;
import com.ixlevan.rtc.AudioRoute;
import com.ixlevan.rtc.IMediaSettingProvider;

public class MediaSettingProviderImpl extends IMediaSettingProvider {

    private final static String TAG = MediaSettingProviderImpl.class.getSimpleName();
    /**
     * Stays null until a parse selects a configuration; while null every route gets the default
     * config.
     */
    private DeviceAudioConfigJson mDeviceAudioConfigJson;

    public MediaSettingProviderImpl() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Create media setting provider");
    }

    @Override
    public AudioConfig getMediaSettingByAudioRoute(AudioRoute route) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Try to get media setting for auido route: " + route);

        AudioConfig config = null;
        if (mDeviceAudioConfigJson != null)
            config = mDeviceAudioConfigJson.getAudioConfigByAudioRouter(route);

        if (config == null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "return the default audio config");
            config = getDefaultAudioConfig();
        }

        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("media setting for audio router %s: %s",
                route, config.toString()));
        return config;
    }

    @Override
    public boolean parseMediaSetting(String mediaSetting) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Parsing media setting...");
        // An empty string is rejected before parsing and leaves the current configuration
        // untouched.
        if (mediaSetting.isEmpty()) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to parse media setting. String is empty");
            return false;
        }

        AudioConfigJsonParser parser = new AudioConfigJsonParser();
        parser.parseAudioConfigJsonString(mediaSetting);

        DeviceAudioConfigJson configJson = parser.getCurrentDeviceAudioConfigJson();
        // Returns true only when the selected configuration changed; if the parser selects none
        // while one is held, the field becomes null and all routes revert to the default.
        if (!isDeviceAudioConfigJsonEquals(mDeviceAudioConfigJson, configJson)) {
            mDeviceAudioConfigJson = parser.getCurrentDeviceAudioConfigJson();
            return true;
        }
        return false;
    }

    private AudioConfig getDefaultAudioConfig() {
        // fallback used when no device specific config matches
        return new AudioConfig(
                "AEC",
                "Moderate",
                "QuietEarpiece",
                0,
                "os",
                48000,
                false,
                "WebRTCAgc",
                "FixedDigital",
                "WebRTCNs",
                "Moderate",

                "WebRTCAgc",
                "FixedDigital",
                "WebRTCNs",
                "Moderate",
                false,
                false
        );
    }

    /**
     * Null-safe comparison: two nulls are equal, exactly one null is unequal, otherwise
     * DeviceAudioConfigJson.isEquals decides.
     */
    private boolean isDeviceAudioConfigJsonEquals(DeviceAudioConfigJson config1, DeviceAudioConfigJson config2) {
        if (config1 == null && config2 == null)
            return true;
        if (config1 != null && config2 != null)
            return config1.isEquals(config2);
        return false;
    }
}
