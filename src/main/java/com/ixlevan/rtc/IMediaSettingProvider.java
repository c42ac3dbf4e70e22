package com.ixlevan.rtc;

/** Implemented by MediaSettingProviderImpl. */
public abstract class IMediaSettingProvider {
    public abstract AudioConfig getMediaSettingByAudioRoute(AudioRoute route);

    public abstract boolean parseMediaSetting(String mediaSetting);
}
