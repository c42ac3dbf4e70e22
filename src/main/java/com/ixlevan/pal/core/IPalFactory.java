/*
 * Single entry point through which callers reach platform services: getters hand out each
 * provider, and further getters report app identity, device locale and OS, runtime figures and
 * mode flags.
 */
package com.ixlevan.pal.core;

/** Implemented by PalFactoryImpl. */
public abstract class IPalFactory {
    public abstract XApplicationTarget getApplicationTarget();

    public abstract long getAppVersionCode();

    public abstract long getAppBuildNumber();

    public abstract String getAppShortVersion();

    /**
     * Provider getters: each returns one of this package's provider interfaces, such as file
     * storage, downloads, calendar, contacts and analytics.
     */
    public abstract IFileStorageProvider getFileStorageProvider();

    public abstract IOutputConsole getOutputConsole();

    public abstract IDownloaderProvider getDownloadProvider();

    public abstract IDeviceCalendarEventsProvider getDeviceCalendarEventsProvider();

    public abstract IDeviceContactsProvider getDeviceContactsProvider();

    public abstract IUploaderProvider2 getUploaderProvider2();

    public abstract ISeganalytics getSEGAnalytics();

    /**
     * Two separate schedulers are offered, the general one and the one from getRcvTimerScheduler.
     */
    public abstract ITimerScheduler getTimerScheduler();

    public abstract ITimerScheduler getRcvTimerScheduler();

    public abstract ILaunchdarkly getLaunchdarkly();

    public abstract IMultiPartRequestProvider getMultiPartRequestProvider();

    public abstract IOtherAppStateUtil getOtherAppStateUtil();

    public abstract INetworkProvider getNetworkProvider();

    public abstract INetworkStatusProvider getNetworkStatusProvider();

    public abstract ILogUploadProvider getLogUploadProvider();

    public abstract IGlipUiUtil getGlipUiUtil();

    /**
     * App and device identity as strings: user agent, then language, script and country codes, OS
     * name and version, and certificate type.
     */
    public abstract String getUserAgent();

    public abstract IDevicePermissionProvider getDevicePermissionProvider();

    public abstract String getPreferredLanguage();

    public abstract String getDeviceLanguageCode();

    public abstract String getDeviceLanguageScriptCode();

    public abstract String getDeviceCountryCode();

    public abstract String getOsName();

    public abstract String getOsVersion();

    public abstract String getCertificateType();

    /**
     * Runtime figures: gateway traffic, CPU usage as a double, a stack trace and the transport
     * type.
     */
    public abstract NetworkGatewayTraffic getNetworkTraffic();

    public abstract double getCPUUsage();

    public abstract String getStackTrace();

    public abstract String getTransportType();

    public abstract String getBundleId();

    public abstract String getAppName();

    public abstract ILocalizationProvider getLocalizationProvider();

    public abstract String getAppInformation();

    /**
     * Boolean switches for mode, calendar source, missed-call alerts and inbound message events.
     */
    public abstract boolean isControllerMode();

    public abstract boolean isHostMode();

    public abstract IAccessibilityConfigProvider getAccessibilityConfigProvider();

    public abstract boolean isRemoteCalendar();

    public abstract IPubNubNotificationClient getPubNubNotificationClient();

    public abstract boolean isMissedCallEventWithAlert();

    public abstract boolean enableSubscribeInboundMessageEvent();

    /**
     * The only setter here: it installs the IUserAgentProvider.
     */
    public abstract void setUserAgentProvider(IUserAgentProvider userAgentProvider);

    public abstract boolean hasNativeValdaRixModule();
}
