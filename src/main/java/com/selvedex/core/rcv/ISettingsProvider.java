/*
 * Abstract store of app and media settings, with a getter and usually a setter per value, plus
 * string values keyed through getString and setString. The class is fully abstract, so every
 * behaviour, including defaults, storage and thread safety, comes from a subclass.
 */
package com.selvedex.core.rcv;

public abstract class ISettingsProvider {
    public abstract boolean displayAsPrivateMeetingOn();

    public abstract String getAudioConfig();

    public abstract boolean getAudioDumpEnabled();

    public abstract IAudioProcessConfiguration getAudioProcessConfig();

    /**
     * Capture frame, Opus, audio and video process configurations and the virtual background
     * configuration are passed as objects, and each has a matching setter.
     */
    public abstract CaptureFrame getCaptureFrameSize();

    /**
     * getDeviceBrand and getMachineCode have no setters here, so an implementation supplies them
     * itself.
     */
    public abstract String getDeviceBrand();

    public abstract int getExtraSimulcastSsrcNumber();

    public abstract boolean getFlexFec();

    public abstract boolean getFlexFecAdvertised();

    public abstract int getGalleryMaxSpeakersNum();

    public abstract boolean getIcmpPingEnabled();

    public abstract String getLastUsedRoom();

    public abstract boolean getLogBattery();

    public abstract String getMachineCode();

    public abstract int getMaxP2pNumber();

    /**
     * Mix audio and negotiate video are int values, not booleans; this class fixes no range for
     * them.
     */
    public abstract int getMixAudio();

    public abstract int getNegotiateVideo();

    public abstract OpusConfiguration getOpusConfig();

    public abstract boolean getPairCodeSetting();

    public abstract boolean getPairSignInEnable();

    /**
     * Method names keep the spelling Verion. getPartnerAppVersionCode returns a boxed Long, so an
     * implementation may return null and callers must handle that before unboxing.
     */
    public abstract String getPartnerAppVerion();

    public abstract Long getPartnerAppVersionCode();

    public abstract VideoCodec getPreferableVideoCodec();

    public abstract boolean getPrintPerformanceDataToLogEnable();

    /**
     * The stats interval is a float with no unit or range stated here.
     */
    public abstract float getRequestRtcStatsInterval();

    public abstract boolean getShowActiveSpeakerWithScreenSharing();

    public abstract boolean getShowDebugInfo();

    /**
     * getString pairs with setString for arbitrary keys; what a key that was never set returns is
     * up to the implementation.
     */
    public abstract String getString(String key);

    public abstract boolean getTestSessionFailure();

    public abstract boolean getUseCamera();

    public abstract boolean getUseMic();

    public abstract String getUserDisplayName();

    public abstract boolean getUsingProximitySensor();

    public abstract String getVideoConfig();

    public abstract String getVideoEffectValue();

    public abstract String getVideoFileToPlay();

    public abstract IVideoProcessConfiguration getVideoProcessConfig();

    public abstract VirtualBackgroundConfiguration getVirtualBackgroundConfiguration();

    public abstract boolean getVoiceCommandSetting();

    public abstract boolean getWebrtcEncryption();

    public abstract boolean hideHostNameForPrivateMeetingsOn();

    public abstract boolean isDebugPanelOn();

    /**
     * isEffectOn, isTouchupOn and isVirtualBackgroundOn have no setters here, while their
     * InMeeting variants do; isVbgSupportedOnThisDevice is likewise read-only.
     */
    public abstract boolean isEffectOn();

    public abstract boolean isEffectOnInMeeting();

    public abstract boolean isHalfFrameQ1Enable();

    /**
     * isInMeeting pairs with setIsInMeeting; the setters for the in-meeting flags add an Is
     * prefix.
     */
    public abstract boolean isInMeeting();

    public abstract boolean isTouchupOn();

    public abstract boolean isTouchupOnInMeeting();

    public abstract boolean isVbgSupportedOnThisDevice();

    public abstract boolean isVirtualBackgroundOn();

    public abstract boolean isVirtualBackgroundOnInMeeting();

    public abstract void setAudioConfig(String value);

    public abstract void setAudioDumpEnabled(boolean enabled);

    public abstract void setAudioProcessConfig(IAudioProcessConfiguration audioProcessConfig);

    public abstract void setCaptureFrameSize(CaptureFrame captureFrame);

    /**
     * isDebugPanelOn is written through setDebugPanelStatus, and the two private-meeting flags
     * through their set...On methods, so setter names do not always mirror the getter.
     */
    public abstract void setDebugPanelStatus(boolean enabled);

    public abstract void setDisplayAsPrivateMeetingOn(boolean enabled);

    public abstract void setExtraSimulcastSsrcNumber(int number);

    public abstract void setFlexFec(boolean enabled);

    public abstract void setFlexFecAdvertised(boolean enabled);

    public abstract void setGalleryMaxSpeakersNum(int maxSpeakersNum);

    public abstract void setHideHostNameForPrivateMeetingsOn(boolean enabled);

    public abstract void setIcmpPingEnabled(boolean enabled);

    public abstract void setIsEffectOnInMeeting(boolean isEffectOn);

    public abstract void setIsInMeeting(boolean isInMeeting);

    public abstract void setIsTouchupOnInMeeting(boolean isTouchupOn);

    public abstract void setIsVirtualBackgroundOnInMeeting(boolean isVbgOn);

    public abstract void setLastUsedRoom(String room);

    public abstract void setLogBattery(boolean enabled);

    public abstract void setMaxP2pNumber(int number);

    public abstract void setMixAudio(int mixAudio);

    public abstract void setNegotiateVideo(int negotiateVideo);

    public abstract void setOpusConfig(OpusConfiguration opusConfig);

    public abstract void setPairCodeSetting(boolean enabled);

    public abstract void setPairSignInEnable(boolean enabled);

    public abstract void setPartnerAppVerion(String version);

    /**
     * Accepts a boxed Long, so null is a valid argument by type, and implementations decide what
     * it means.
     */
    public abstract void setPartnerAppVersionCode(Long versionCode);

    public abstract void setPreferableVideoCodec(VideoCodec videoCodec);

    public abstract void setPrintPerformanceDataToLogEnable(boolean enabled);

    public abstract void setRequestRtcStatsInterval(float interval);

    public abstract void setShowActiveSpeakerWithScreenSharing(boolean enabled);

    public abstract void setShowDebugInfo(boolean enabled);

    /**
     * value is stored under key; this class defines no behaviour for null keys or values.
     */
    public abstract void setString(String key, String value);

    public abstract void setTestSessionFailure(boolean enabled);

    public abstract void setUseCamera(boolean enabled);

    public abstract void setUseMic(boolean enabled);

    public abstract void setUserDisplayName(String userDisplayName);

    public abstract void setUsingProximitySensor(boolean enabled);

    public abstract void setVideoConfig(String value);

    public abstract void setVideoEffectValue(String effectName);

    /**
     * The file path is taken as given; no check that it exists is made here.
     */
    public abstract void setVideoFileToPlay(String filePath);

    public abstract void setVideoProcessConfig(IVideoProcessConfiguration videoConfig);

    public abstract void setVirtualBackgroundConfiguration(VirtualBackgroundConfiguration configuration);

    public abstract void setVoiceCommandSetting(boolean enabled);

    public abstract void setWebrtcEncryption(boolean enabled);
}
