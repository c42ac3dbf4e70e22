/*
 * Serves as the single platform factory: it holds one instance of each Android-backed provider and
 * answers device, locale and app-info queries. PalBuilder.initialize calls init with its Params,
 * which fills the provider fields and registers the background mode builder. Before that, the
 * provider getters return null and the methods that read the context or app info config throw
 * NullPointerException. Most getters return a stored field, while locale, OS, network traffic and
 * CPU values are computed on each call. The user agent also depends on an optional provider, which
 * init resets to null and setUserAgentProvider may set later.
 */
package com.ixlevan.pal.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlevan.pal.core.BackgroundModeBuilder;
import com.ixlevan.pal.core.IAccessibilityConfigProvider;
import com.ixlevan.pal.core.IBackgroundModeBuilder;
import com.ixlevan.pal.core.IDeviceCalendarEventsProvider;
import com.ixlevan.pal.core.IDeviceContactsProvider;
import com.ixlevan.pal.core.IDevicePermissionProvider;
import com.ixlevan.pal.core.IDownloaderProvider;
import com.ixlevan.pal.core.IFileStorageProvider;
import com.ixlevan.pal.core.IGlipUiUtil;
import com.ixlevan.pal.core.ILaunchdarkly;
import com.ixlevan.pal.core.ILocalizationProvider;
import com.ixlevan.pal.core.ILogUploadProvider;
import com.ixlevan.pal.core.IMultiPartRequestProvider;
import com.ixlevan.pal.core.INetworkProvider;
import com.ixlevan.pal.core.INetworkStatusProvider;
import com.ixlevan.pal.core.IOtherAppStateUtil;
import com.ixlevan.pal.core.IOutputConsole;
import com.ixlevan.pal.core.IPalFactory;
import com.ixlevan.pal.core.IPubNubNotificationClient;
import com.ixlevan.pal.core.ISeganalytics;
import com.ixlevan.pal.core.ITimerScheduler;
import com.ixlevan.pal.core.IUploaderProvider2;
import com.ixlevan.pal.core.IUserAgentProvider;
import com.ixlevan.pal.core.NetworkGatewayTraffic;
import com.ixlevan.pal.core.XApplicationTarget;
import com.ixlevan.pal.impl.accessibility.AccessibilityConfigProvider;
import com.ixlevan.pal.impl.analytics.LaunchDarklyImpl;
import com.ixlevan.pal.impl.analytics.SegmentAnalyticsImpl;
import com.ixlevan.pal.impl.backgroundtask.BackgroundTaskWrapperBuilder;
import com.ixlevan.pal.impl.calendar.DeviceCalendarEventsProviderImpl;
import com.ixlevan.pal.impl.contact.DeviceContactsProviderImpl;
import com.ixlevan.pal.impl.network.MultiPartRequestProviderImpl;
import com.ixlevan.pal.impl.network.NetworkProviderImpl;
import com.ixlevan.pal.impl.network.NetworkStatusProviderImpl;
import com.ixlevan.pal.impl.pubnub.PubNubNotificationClient;
import com.ixlevan.pal.impl.upload.LogUploaderProviderImpl;
import com.ixlevan.pal.impl.upload.UploadProvider2Impl;
import com.selvedex.pal.rcv.utils.CPUUtil;
import com.ixlevan.pal.impl.utils.GlipUiUtilImpl;
import com.ixlevan.pal.impl.utils.NetworkUtil;
import com.ixlevan.pal.impl.utils.OtherAppStateUtil;
import com.ixlevan.pal.impl.utils.UserAgentUtil;

import java.util.Locale;

/**
 * Implementation of the PAL factory.
 */
public class PalFactoryImpl extends IPalFactory
{

    /**
     * Holder of the singleton instance.
     */
    private final static class InstanceHolder
    {

        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call; the JVM's class initialization makes that creation happen once.
         */
        private static PalFactoryImpl mInstance = new PalFactoryImpl();
    }

    /**
     * @return singleton instance
     */
    public static PalFactoryImpl getInstance()
    {
        return InstanceHolder.mInstance;
    }

    /**
     * Set only by init. getUserAgent, getBundleId and hasNativeValdaRixModule dereference it with
     * no null check, so they need init to have run with a non-null context.
     */
    private Context mAppContext;

    private IFileStorageProvider mFileStorageProvider;

    private INetworkProvider mNetworkProvider;

    private INetworkStatusProvider mNetworkStatusProvider;

    private ILogUploadProvider mLogFileUploader;

    private IOutputConsole mOutputConsole;

    private IDownloaderProvider mDownloaderProvider;

    private ITimerScheduler mTimerSchedulerImpl;

    /**
     * Backed by TimerSchedulerAdvanceImpl's two-thread pool and returned by getRcvTimerScheduler.
     * The field above uses the single daemon Timer version instead.
     */
    private ITimerScheduler mRcvTimerSchedulerImpl;

    private IUploaderProvider2 mUploadProvider2;

    private ISeganalytics mSegAnalytics;

    private IMultiPartRequestProvider mMultiPartRequestProvider;

    private IGlipUiUtil mPlatformUtil;

    /**
     * Optional. While it is null, getUserAgent passes a null brand name.
     */
    private IUserAgentProvider m_userAgentProvider = null;

    /**
     * Kept after init only so it can be registered with BackgroundModeBuilder; no getter here
     * returns it.
     */
    private IBackgroundModeBuilder mBackgroundModeBuilder;

    private IDevicePermissionProvider mDevicePermissionProvider;

    private IDeviceContactsProvider mDeviceContactsProvider;

    private IDeviceCalendarEventsProvider mDeviceCalendarEventsProvider;

    private ILocalizationProvider mLocalizationProvider;
    private IAccessibilityConfigProvider mAccessibilityConfigProvider;
    private XApplicationTarget mAppTarget;
    private AppInfoConfig mAppInfoConfig;
    private TaskTrackConfig mTaskTrackConfig;
    private IPubNubNotificationClient mPubNubNotificationClient;
    private IOtherAppStateUtil mOtherAppStateUtil;

    private ILaunchdarkly mLaunchdarkly;

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getApplicationTarget()
     */
    @Override
    public XApplicationTarget getApplicationTarget()
    {
        return mAppTarget;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getAppVersionCode()
     */
    @Override
    public long getAppVersionCode()
    {
        // Params always starts with a default config, so this is non-null after init unless a
        // caller passed null to setAppInfoConfig.
        return mAppInfoConfig.getVersionCode();
    }

    @Override
    public long getAppBuildNumber() {
        return mAppInfoConfig.getAppBuildNumber();

    }

    @Override
    public String getAppShortVersion() {
        return mAppInfoConfig.getAppShortVersion();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getFileStorageProvider()
     */
    @Override
    public IFileStorageProvider getFileStorageProvider()
    {
        return mFileStorageProvider;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getOutputConsole()
     */
    @Override
    public IOutputConsole getOutputConsole()
    {
        return mOutputConsole;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getDownloadProvider()
     */
    @Override
    public IDownloaderProvider getDownloadProvider()
    {
        return mDownloaderProvider;
    }

    @Override
    public IDeviceCalendarEventsProvider getDeviceCalendarEventsProvider()
    {
        return mDeviceCalendarEventsProvider;
    }

    @Override
    public IDeviceContactsProvider getDeviceContactsProvider()
    {
        return mDeviceContactsProvider;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getUploaderProvider2()
     */
    @Override
    public IUploaderProvider2 getUploaderProvider2()
    {
        return mUploadProvider2;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getSEGAnalytics()
     */
    @Override
    public ISeganalytics getSEGAnalytics()
    {
        return mSegAnalytics;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getTimerScheduler()
     */
    @Override
    public ITimerScheduler getTimerScheduler()
    {
        return mTimerSchedulerImpl;
    }

    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#getRcvTimerScheduler()
     */
    @Override
    public ITimerScheduler getRcvTimerScheduler() {
        return mRcvTimerSchedulerImpl;
    }

    @Override
    public ILaunchdarkly getLaunchdarkly() {
        return mLaunchdarkly;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getMultiPartRequestProvider()
     */
    @Override
    public IMultiPartRequestProvider getMultiPartRequestProvider()
    {
        return mMultiPartRequestProvider;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getOtherAppStateUtil()
     */
    @Override
    public IOtherAppStateUtil getOtherAppStateUtil()
    {
       return mOtherAppStateUtil;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getNetworkProvider()
     */
    @Override
    public INetworkProvider getNetworkProvider()
    {
        return mNetworkProvider;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getNetworkStatusProvider()
     */
    @Override
    public INetworkStatusProvider getNetworkStatusProvider()
    {
        return mNetworkStatusProvider;
    }

    @Override
    public ILogUploadProvider getLogUploadProvider()
    {
        return mLogFileUploader;
    }

    @Override
    public IGlipUiUtil getGlipUiUtil() {
        return mPlatformUtil;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getUserAgent()
     */
    @Override
    public String getUserAgent()
    {
        // The brand name is read on every call, so a provider set after init affects the next user
        // agent at once.
        if (m_userAgentProvider != null)
        {
            return UserAgentUtil.getUserAgent(mAppContext,
                    mAppInfoConfig,
                    m_userAgentProvider.getBrandName());
        }

        return UserAgentUtil.getUserAgent(mAppContext, mAppInfoConfig, null);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getDevicePermissionProvider()
     */
    @Override
    public IDevicePermissionProvider getDevicePermissionProvider()
    {
        return mDevicePermissionProvider;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getPreferredLanguage()
     */
    @Override
    public String getPreferredLanguage()
    {
        // Locale.toString joins language and country with an underscore, for example en_US, while
        // the methods below return each part alone.
        return Locale.getDefault().toString();
    }

    @Override
    public String getDeviceLanguageCode()
    {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getDeviceLanguageScriptCode()
    {
        // Locale.getScript returns an empty string when the default locale carries no script
        // subtag.
        return Locale.getDefault().getScript();
    }

    @Override
    public String getDeviceCountryCode()
    {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getOsName()
    {
        return UserAgentUtil.getOsName();
    }

    @Override
    public String getOsVersion()
    {
        return UserAgentUtil.getOsVersion();
    }

    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#getCertificateType()
     */
    @Override
    public String getCertificateType()
    {
        return "/android";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixlevan.pal.core.IPalFactory#getNetworkTraffic()
     */
    @Override
    public NetworkGatewayTraffic getNetworkTraffic()
    {
        return NetworkUtil.getNetworkTraffic();
    }

    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#getCPUUsage()
     */
    @Override
    public double getCPUUsage()
    {
        return CPUUtil.getCpuUsage();
    }

    @Override
    public String getStackTrace() {
        return "";
    }

    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#getTransportType()
     */
    @Override
    public String getTransportType() {
        return "RC/GCM";
    }

    @Override
    public String getBundleId() {
        String pkg =  mAppContext.getPackageName();
        // Falls back to the fixed bundle id when the context reports a null or empty package name.
        return TextUtils.isEmpty(pkg) ? "com.selvedex.mobile" : pkg;
    }

    @Override
    public String getAppName() {
        return mAppInfoConfig.getAppName();
    }

    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#getLocalizationProvider()
     */
    @Override
    public ILocalizationProvider getLocalizationProvider()
    {
        return mLocalizationProvider;
    }


    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#getAppInformation()
     */
    @Override
    public String getAppInformation()
    {
        // For example, version name 2.1 and revision 345 give 2.1/(345).
        return mAppInfoConfig.getVersionName() + "/(" +
                mAppInfoConfig.getRevision() +
                ")";
    }


    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#isControllerMode()
     */
    @Override
    public boolean isControllerMode()
    {
        // Only the two controller targets count here; the host targets are handled by isHostMode.
        return  mAppTarget == XApplicationTarget.ROOMS_CONTROLLER || mAppTarget == XApplicationTarget.AVAYA_ROOMS_CONTROLLER;
    }

    /* (non-Javadoc)
     * @see com.ixlevan.pal.core.IPalFactory#isHostMode()
     */
    @Override
    public boolean isHostMode()
    {
        return mAppTarget == XApplicationTarget.ROOMS_HOST || mAppTarget == XApplicationTarget.AVAYA_ROOMS_HOST;
    }

    @Override
    public IAccessibilityConfigProvider getAccessibilityConfigProvider()
    {
       return mAccessibilityConfigProvider;
    }

    @Override
    public boolean isRemoteCalendar() {
        // Any room target, controller or host, counts as remote. The default IXLEVAN_APP
        // target does not.
        return isControllerMode() || isHostMode();
    }

    public TaskTrackConfig getTaskTrackConfig() {
        return mTaskTrackConfig;
    }

    @Override
    public IPubNubNotificationClient getPubNubNotificationClient()
    {
        return mPubNubNotificationClient;
    }

    @Override
    public boolean isMissedCallEventWithAlert() {
        return false;
    }

    @Override
    public boolean enableSubscribeInboundMessageEvent() {
        return false;
    }

    /**
     * Order matters in two places. The downloader gets its preload provider right after it is
     * built, and mAppContext is set before the Application cast near the end. Later calls
     * overwrite every field.
     */
    PalFactoryImpl init(PalBuilder.Params params)
    {
        mAppContext = params.getAppContext();
        mFileStorageProvider = new FileStorageProviderImpl(params.getAppContext());
        mNetworkProvider = new NetworkProviderImpl();
        mNetworkStatusProvider = new NetworkStatusProviderImpl(params.getAppContext());
        mOutputConsole = new OutputConsoleImpl();
        mTimerSchedulerImpl = new TimerSchedulerImpl();
        mRcvTimerSchedulerImpl = new TimerSchedulerAdvanceImpl();
        mDownloaderProvider = new DownloaderProviderImpl();
        mDownloaderProvider.setPreloadProvider(params.getPreloadProvider());
        mUploadProvider2 = new UploadProvider2Impl(params.getAppContext(), params.getUploadNotificationConfig());
        mSegAnalytics = new SegmentAnalyticsImpl(params.getAppContext());
        mBackgroundModeBuilder = new BackgroundTaskWrapperBuilder(params.getAppContext());
        mMultiPartRequestProvider = new MultiPartRequestProviderImpl();
        mLogFileUploader = new LogUploaderProviderImpl(params.getAppContext());
        mDevicePermissionProvider = new DevicePermissionProviderImpl(params.getAppContext());
        BackgroundModeBuilder.setBackgroundModeBuilder(mBackgroundModeBuilder);
        mPlatformUtil = new GlipUiUtilImpl(params.getAppContext(), params.getAppEnv());
        mDeviceContactsProvider = new DeviceContactsProviderImpl(params.getAppContext());
        mDeviceCalendarEventsProvider = new DeviceCalendarEventsProviderImpl(params.getAppContext(),
                                                                             params.getJoinNowAlarmsHandler());
        // Stored as given from Params, so it stays null if the caller never set one.
        mLocalizationProvider = params.getLocalizationProvider();
        mAccessibilityConfigProvider = new AccessibilityConfigProvider(params.getAppContext());
        mAppTarget = params.getAppTarget();
        mAppInfoConfig = params.getAppInfoConfig();
        mTaskTrackConfig = params.getTaskTrackConfig();

        // The cast requires the Params context to be an Application. Any other Context type throws
        // ClassCastException here, after the earlier fields have already been replaced.
        mLaunchdarkly = new LaunchDarklyImpl((Application)mAppContext);
        mPubNubNotificationClient = new PubNubNotificationClient();
        mOtherAppStateUtil = new OtherAppStateUtil(params.getAppContext());

        // Each init drops any provider set earlier through setUserAgentProvider, so it has to be
        // set again after re-initializing.
        m_userAgentProvider = null;

        return this;
    }

    @Override
    public void setUserAgentProvider(IUserAgentProvider userAgentProvider)
    {
        m_userAgentProvider = userAgentProvider;
    }

    @Override
    public boolean hasNativeValdaRixModule() {
        // From API 22 the telephony check uses the package manager feature flag. Older releases
        // fall back to asking TelephonyManager for its phone type.
        if (Build.VERSION.SDK_INT >= 22) {
            return mAppContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service and PHONE_TYPE_NONE both count as having no telephony.
            return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        }
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private PalFactoryImpl()
    {
    }
}
