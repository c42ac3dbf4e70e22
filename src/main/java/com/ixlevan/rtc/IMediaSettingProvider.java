package com.ixlevan.rtc;

/**
 * Audio settings per route. The engine reads them through the shared instance, which RCRTCPal
 * sets to the platform's provider (MediaSettingProviderImpl).
 */
public abstract class IMediaSettingProvider {
    private static IMediaSettingProvider sharedInstance;

    public abstract AudioConfig getMediaSettingByAudioRoute(AudioRoute route);

    public abstract boolean parseMediaSetting(String mediaSetting);

    public static synchronized IMediaSettingProvider shareInstance() {
        return sharedInstance;
    }

    public static synchronized void setShareInstance(IMediaSettingProvider provider) {
        sharedInstance = provider;
    }

    /** The device's model and API level are matched by the provider itself; true when the setting changed. */
    public boolean setMediaSetting(String mediaSetting, String deviceSku, String apiVersion) {
        return parseMediaSetting(mediaSetting);
    }

    public AudioConfig getAudioConfigByRoute(AudioRoute route) {
        return getMediaSettingByAudioRoute(route);
    }
}
