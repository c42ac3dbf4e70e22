/*
 * Declares, without implementing, a bundle of platform services for the native core: factories for
 * audio routing, audio playback, camera preview sources, CPU, memory, network, power and system
 * monitors, devices, hardware, permissions, settings, a peer connection factory and a messaging
 * client, plus device queries and keyed byte storage.
 */
package com.selvedex.core.rcv;

public abstract class IRcvPalBundle {
    public abstract IAudioRoute createAudioRoute();

    public abstract IAvAudioPlayer createAvAudioPlayer();

    public abstract ICallstatsSettingsProvider createCallstatsSettingsProvider();

    public abstract IVideoPreviewSource createCameraPreviewSource();

    public abstract IVideoPreviewSource createCameraPreviewSourceWithCamera(String s);

    public abstract ICpuMonitor createCpuMonitor();

    public abstract IDevicesProvider createDevicesProvider();

    public abstract IHardwareController createHardwareController();

    public abstract IMemoryMonitor createMemoryMonitor();

    public abstract INetworkMonitor createNetworkMonitor();

    public abstract IPeerConnectionFactory createPeerconnectionFactory();

    public abstract IPermissionProvider createPermissionProvider();

    public abstract IPowerMonitor createPowerMonitor();

    /**
     * The messaging client is built from publish, subscribe and auth keys plus a client id, and is
     * returned as an IPubnubNotificationClient.
     */
    public abstract IPubnubNotificationClient createPubnubNotificationClient(String publishKey, String subscribeKey, String clientAuthKey, String clientId);

    public abstract ISettingsProvider createSettingsProvider();

    public abstract ISystemMonitor createSystemMonitor();

    public abstract void destroyPeerconnectionFactory();

    public abstract ECpuType getCpuType();

    public abstract float getHardwareDevicePreferencesDeviceVolume(DeviceType deviceType);

    public abstract String getLocalIpAddress();

    public abstract String getOsVersion();

    public abstract IRtcDispatcher getRtcDispatcher();

    public abstract String getSsid();

    public abstract IVbgController getVbgController();

    public abstract void initBanubaSdk();

    public abstract boolean isSpeakerMute();

    public abstract void resetMediaManager();

    /**
     * secItemGet and secItemUpdate take a string key and a byte array and return a byte array,
     * while secItemDelete takes only the key.
     */
    public abstract void secItemDelete(String value);

    public abstract byte[] secItemGet(String value, byte[] data);

    public abstract byte[] secItemUpdate(String value, byte[] data);

    public abstract void setSpeakerMute(boolean mute);
}
