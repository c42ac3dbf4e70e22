/*
 * Bootstraps the whole app process and then turns platform callbacks into navigation, service
 * start/stop and preference updates. onCreate does only light synchronous setup: logging, the
 * module container, night mode, ApplicationState registration and Segment. It then hands
 * initLibraries to LaunchWaiter.launch, which loads the native libraries and initializes PAL,
 * logging, basic services, third-party SDKs, the core library, Airship, UI helpers and carrier
 * cleanup, in that order. initCoreLib calls startPlatforms, which creates the lifecycle, message
 * and phone UI controllers, each paired with one of the inner delegates that receive their
 * callbacks. LifecycleDelegate keeps loginStatus current and runs the logged-in tasks or the
 * logout routing. State shared across callbacks is loginStatus, startupTime (written by
 * logStartupTime, read when the feature manager finishes) and pendingForegroundAlert (set by
 * PhoneCommonDelegate, consumed on the next foreground).
 */
package com.selvedex.foundation.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.Brand;
import com.selvedex.common.branding.DynamicAppHelper;
import com.selvedex.common.ringtone.CallRingToneManager;
import com.selvedex.common.trace.PerformanceTracer;
import com.selvedex.common.trace.TraceLevel;
import com.selvedex.container.Modular;
import com.selvedex.core.FeatureFlagUtil;
import com.selvedex.core.IActiveCallInfoModel;
import com.selvedex.core.ICore;
import com.selvedex.core.IMessageCommonDelegate;
import com.selvedex.core.IMessageCommonUiController;
import com.selvedex.core.IPhoneCommonDelegate;
import com.selvedex.core.IPhoneCommonUiController;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.BetaInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.DrpStatus;
import com.selvedex.core.common.EBetaType;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.GlobalConfigUtils;
import com.selvedex.core.common.ICurrentEnvConfiguration;
import com.selvedex.core.common.IDebugUiController;
import com.selvedex.core.common.ILifecycleUiController;
import com.selvedex.core.common.ILifecyleViewModelDelegate;
import com.selvedex.core.common.IOutputWritter;
import com.selvedex.core.common.IXplatformApplication;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.common.ReconnectGlipStatus;
import com.selvedex.core.phone.telephony.PhoneInformation;
import com.selvedex.core.rcv.IRcvModule;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.core.video.IXVideoModule;
import com.selvedex.foundation.app.activity.E911DialogActivity;
import com.selvedex.foundation.app.activity.ForceLogoutAlertActivity;
import com.selvedex.foundation.app.activity.RecoverLoadingActivity;
import com.selvedex.foundation.app.activity.VoipEmergencyCallExitActivity;
import com.selvedex.foundation.app.backoff.BackoffProtectionController;
import com.selvedex.foundation.app.localfile.LocalFileManager;
import com.selvedex.foundation.app.palprovider.ImagePreloadProvider;
import com.selvedex.foundation.app.palprovider.LocalizationProviderImp;
import com.selvedex.foundation.app.palprovider.OutputWriterLogProvider;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.platform.WeakGuard;
import com.selvedex.foundation.app.thirdparty.AppsFlyerSdk;
import com.selvedex.foundation.app.thirdparty.EmojiSdk;
import com.selvedex.foundation.app.thirdparty.FeatureFlagSdk;
import com.selvedex.foundation.app.thirdparty.FirebaseCrashlyticsSdk;
import com.selvedex.foundation.app.thirdparty.SegmentAnalyticsSdk;
import com.selvedex.foundation.app.thirdparty.UploadServiceSdk;
import com.selvedex.foundation.app.thirdparty.pendo.PendoSdk;
import com.selvedex.foundation.app.upgrade.AppUpgradeAlertActivity;
import com.selvedex.foundation.contacts.device.account.DeviceAccountManager;
import com.selvedex.foundation.contacts.profile.ContactLabelHelper;
import com.selvedex.foundation.fcm.FcmNotificationManager;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.foundation.settings.SettingsNavigator;
import com.selvedex.foundation.sign.SignNavigation;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.foundation.sign.welcome.ProductTourActivity;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.phone.telephony.voip.VoipServiceManager;
import com.selvedex.rse.core.BtFactoryBuilder;
import com.selvedex.rse.pal.BtFactoryImpl;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.settings.base.SettingsRegistry;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.base.activity.GlipLoadingActivity;
import com.selvedex.uikit.base.activity.WebViewActivity;
import com.selvedex.uikit.base.init.AsyncLaunchPreference;
import com.selvedex.uikit.base.init.LaunchWaiter;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.os.OsStateMonitor;
import com.selvedex.uikit.utils.DateTimeUtils;
import com.selvedex.uikit.utils.DeviceInfo;
import com.selvedex.uikit.utils.FileUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowAlarmsHandlerImpl;
import com.selvedex.video.meeting.zoom.ZoomMeetingManager;
import com.selvedex.video.meeting.zoom.ZoomMeetingOptionsKt;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixlevan.pal.core.XApplicationTarget;
import com.ixlevan.pal.impl.AppInfoConfig;
import com.ixlevan.pal.impl.PalBuilder;
import com.ixlevan.pal.impl.utils.PalLog;

import app.account.RemoveLegacyRcPhoneDataTask;
import app.badge.BadgeHandler;
import app.navigation.AppBootstrap;
import app.calllog.CallNavigator;
import app.resources3.AppConfig;
import app.debug.ui.DebugNavigator;
import app.hud.HudIncomingCallHandler;
import app.image.FrescoSdk;
import com.selvedex.video.meeting.webinar.pip.FloatingPipController;
import push.airship.AirshipManager;
import sdk.SdkInitializer;
import app.shortcuts.AppShortcuts;
import app.startup.StartupClock;
import theme.ThemeManager;
import theme.ThemeMode;
import user.settings.UserSettings;

import java.util.ArrayList;

import kotlin.Unit;

import us.zoom.sdk.v0_2;

/**
 * Registered as its own ForegroundListener in onCreate, so ApplicationState drives onForeground
 * and onBackground.
 */
public class GlipApplication extends BaseApplication implements ApplicationState.ForegroundListener {

    private static final String LOG_TAG = "GlipApplication";

    /**
     * Captured when the class is loaded, which happens before onCreate runs. logStartupTime
     * subtracts it from the current time, e.g. loaded at 10000 ms and logged at 12500 ms gives a
     * startup time of 2500 ms.
     */
    private static final long START_TIME_MILLIS = System.currentTimeMillis();

    private IPhoneCommonUiController phoneCommonUiController;

    private IMessageCommonUiController messageCommonUiController;

    private ILifecycleUiController lifecycleUiController;

    private LifecycleDelegate lifecycleDelegate;

    private MessageCommonDelegate messageCommonDelegate;

    private PhoneCommonDelegate phoneCommonDelegate;

    /**
     * Theme-resolved Resources returned by getResources; rebuilt whenever ThemeManager reports a
     * theme different from currentTheme.
     */
    private Resources cachedResources;

    /**
     * Theme that cachedResources was built for; compared on every getResources call.
     */
    private ThemeMode currentTheme;

    /**
     * Milliseconds from class load to the end of initLibraries. Stays 0 until logStartupTime runs,
     * and onFeatureManagerInitFinished reports whatever value it holds at that moment.
     */
    private long startupTime;

    /**
     * Guards initCoreLib so the core modules are initialized only once per process; it is set only
     * after AppUtil.init returns.
     */
    private boolean coreLibInitialized = false;

    /**
     * One shared value passed to all three ControllerFacade create calls in startPlatforms,
     * startMessageCommon and startPhoneCommon.
     */
    private final base.BaseView platformExecutor = WeakGuard.fixedFlag(true);

    /**
     * Starts as IN_PROGRESS and is replaced on each LifecycleDelegate.onStatusUpdated. isLoggedIn
     * and getLoginStatus read it.
     */
    private LoginStatus loginStatus = LoginStatus.IN_PROGRESS;

    /**
     * Installed against this application in initUi.
     */
    private final CrashHandler uiInitializer = new CrashHandler();

    /**
     * Protection is started in initCoreLib just before the platforms are started.
     */
    private final BackoffProtectionController backoffPolicy = new BackoffProtectionController();

    /**
     * Set when phone device info fails while the app is in the background, so that the next
     * foreground transition can show the logout alert.
     */
    private boolean pendingForegroundAlert = false;

    /**
     * Starts the OS state monitor and the notification hub; both receive this application as
     * context.
     */
    private void initBasic() {
        Logger.info(LOG_TAG, "(GlipApplication.java:243) initBasic " + "Enter");
        OsStateMonitor.getInstance().init(this);
        GlipNotificationHub.getInstance().init(this);
    }

    /**
     * Runs once per process. The core, video and RCV modules are initialized before any global
     * configuration is written, and VoIP init plus backoff protection come before startPlatforms,
     * which starts the controllers that report login status.
     */
    private void initCoreLib() {
        Logger.info(LOG_TAG, "(GlipApplication.java:261) initCoreLib " + "Enter");
        if (coreLibInitialized) return;

        ICore.instance().initialize();
        IXVideoModule.instance().initialize();
        IRcvModule.instance().initRcv();
        // The device id comes from AppUtil.getOrCreateUuid, so the same id is reused for as long
        // as that value is kept.
        GlobalConfigUtils.setDeviceId(AppUtil.getOrCreateUuid());
        GlobalConfigUtils.setAppVersion("21.4.20.019");

        // Runs only while the persisted flag is false. Once the environment is set, the flag is
        // stored so later launches keep whatever environment is configured then.
        if (!AppSharedPreferences.getInstance().isEnvConfigChanged()) {
            ICurrentEnvConfiguration.sharedInstance().setEnvConfig("Glip");
            AppSharedPreferences.getInstance().setEnvConfigIsChanged(true);
        }

        GlobalConfigUtils.enableSumologic(AppSharedPreferences.getInstance().isUploadingLogEnabled());

        VoipServiceManager.getInstance().init(this);
        backoffPolicy.startProtection();
        // Creates and starts the lifecycle, message and phone controllers; see startPlatforms.
        startPlatforms();
        IDebugUiController.enableSipOverWss(AppSharedPreferences.getInstance().isVoipSipOverWss());
        AppUtil.init();
        // Set only after every step above has succeeded; the device type call below runs after the
        // flag is set.
        coreLibInitialized = true;

        GlobalConfigUtils.setDeviceType(DeviceInfo.getDeviceType());
    }

    /**
     * Replaces the DefaultLogPrinter installed in onCreate. From here on, Logger and PalLog both
     * write through the shared IOutputWritter, and its debug and sensitive-log switches follow
     * stored preferences.
     */
    private void initLogging() {
        IOutputWritter outputWritter = IOutputWritter.shared();
        DebugNavigator.setDebugLogLevel(AppSharedPreferences.getInstance().isDebugLogEnabled());
        outputWritter.enableSensitiveLog(AppSharedPreferences.getInstance().isAdvancedLoggingEnabled());
        outputWritter.setDebugMode(false);
        Logger.setPrinter(new OutputWriterLogPrinter(outputWritter));
        PalLog.setProvider(new OutputWriterLogProvider(outputWritter));
    }

    /**
     * Configures PAL with fixed app identity values and the providers it needs from this app. The
     * full version string here matches the one passed to GlobalConfigUtils in initCoreLib.
     */
    private void initPal() {
        AppInfoConfig appInfoConfig = new AppInfoConfig("OfficeAtHandMobile",
                "OfficeAtHand", "21.4.20", Long.parseLong("19"),
                "21.4.20.019", "7c89d1c8b8", 1121420019L);
        PalBuilder.initialize(new PalBuilder.Params()
                .setAppContext(this)
                .setPreloadProvider(new ImagePreloadProvider(this))
                .setAppEnv("production")
                .setAppTarget(XApplicationTarget.IXLEVAN_APP)
                .setAppInfoConfig(appInfoConfig)
                .setJoinNowAlarmsHandler(new JoinNowAlarmsHandlerImpl())
                .setUploadNotificationConfig(UploadServiceSdk.createNotificationConfig(this))
                .setLocalizationProvider(new LocalizationProviderImp(this)));
        // initialize rcv pal
        RcvPalInternal.setPalBundle(new RcvPalBundleImpl(this, false));

        // initialize RSE Factory
        BtFactoryBuilder.setBtFactory(new BtFactoryImpl(this));
    }

    /**
     * Initializes the third-party SDKs in sequence. Crashlytics comes first, so failures in the
     * later SDK setup can be reported.
     */
    private void initThirdPartySdk() {
        Logger.info(LOG_TAG, "(GlipApplication.java:249) initThirdPartySdk " + "Enter");
        FirebaseCrashlyticsSdk.init();
        ActivityTracker.init();
        FrescoSdk.init(getApplicationContext());
        UploadServiceSdk.init();
        AppsFlyerSdk.initialize(this);
        SdkInitializer.init();
        FeatureFlagSdk.configure();
        EmojiSdk.initialize(this);
    }

    /**
     * Only Airship is initialized here; Segment is initialized earlier, directly in onCreate.
     */
    private void initAnalyticsSdk() {
        AirshipManager.initialize(this);
    }

    /**
     * Sets up permissions, contact labels, the crash handler and ringtones; runs after initCoreLib
     * and DynamicAppHelper.onAppLaunch.
     */
    private void initUi() {
        Logger.info(LOG_TAG, "(GlipApplication.java:352) initUi " + "Enter");
        AppPermissionManager.getInstance().init(this);
        ContactLabelHelper.getInstance().init(this);
        uiInitializer.install(this);
        CallRingToneManager.getInstance().init(this);
    }

    /**
     * Three statuses count as logged in. NOT_LOGGED_IN, IN_PROGRESS and any other status do not.
     */
    private boolean isLoggedIn() {
        return loginStatus == LoginStatus.LOGGED_IN
                || loginStatus == LoginStatus.LOGGED_IN_RC_ONLY
                || loginStatus == LoginStatus.LOGGED_IN_RCV_MEETING;
    }

    /**
     * Starts the VoIP service; callers defer it with PreviewViewModel.runWhenReady.
     */
    private static void notifyPhoneLoggedIn() {
        VoipServiceManager.getInstance().start();
    }

    /**
     * Stops the VoIP service; called on logout through PreviewViewModel.runWhenReady.
     */
    private static void notifyPhoneLoggedOut() {
        VoipServiceManager.getInstance().stop();
    }

    /**
     * Wraps initLibraries so it can be passed as a Kotlin function returning Unit to
     * LaunchWaiter.launch.
     */
    private Unit initLibrariesAsync() {
        initLibraries();
        return Unit.INSTANCE;
    }

    // Handles the work of entering the background state in the async block
    private static Unit onEnterBackgroundTasks() {
        FirebaseCrashlyticsSdk.INSTANCE.log("Enter Background");
        IXplatformApplication.sharedApplication().applicationWillEnterBackground();
        VoipServiceManager.getInstance().enterBackground();
        AppPermissionManager.getInstance().refreshPermissions();
        Analytics.trackAppMinimized();
        return Unit.INSTANCE;
    }

    // Handles the work of entering the foreground state in the async block
    private Unit onEnterForegroundTasks() {
        FirebaseCrashlyticsSdk.INSTANCE.log("Enter Foreground");

        IXplatformApplication.sharedApplication().applicationWillEnterForeground();
        VoipServiceManager.getInstance().enterForeground();
        // The contacts-permission check receives the current login state, so its result depends on
        // loginStatus at this moment.
        AppPermissionManager.getInstance().checkContactsPermissionChange(isLoggedIn());

        // The logout alert appears only if a device-info failure was recorded while in the
        // background and the digital line still fails validation. The flag is cleared in both
        // cases so the check runs once per failure.
        if (pendingForegroundAlert) {
            if (!PhoneInformation.validateDigitalLine()) {
                Logger.info(LOG_TAG, "(GlipApplication.java:370) lambda$onEnterForeground$1 " + "Show Alert for Logout");
                VoipEmergencyCallExitActivity.launchLogout(getApplicationContext());
            }
            pendingForegroundAlert = false;
        }

        refreshUpgradeState();
        return Unit.INSTANCE;
    }


    /**
     * Gives the push token to the VoIP service; callers defer this with
     * PreviewViewModel.runWhenReady.
     */
    private static void sendDeviceTokenToPhone(String deviceToken) {
        VoipServiceManager.getInstance().setVoipToken(deviceToken);
    }

    /**
     * Completion handler for the Firebase token request. A non-empty token is stored globally at
     * once and passed to VoIP once PreviewViewModel is ready. An empty token or a failed task is
     * only logged, with the exception when the task has one.
     */
    private static void onFcmTokenResult(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            final String deviceToken = task.getResult();
            if (!TextUtils.isEmpty(deviceToken)) {
                GlobalConfigUtils.setDeviceToken(deviceToken);
                PreviewViewModel.runWhenReady(true, () -> {
                    sendDeviceTokenToPhone(deviceToken);
                });
                Logger.info(LOG_TAG, "(GlipApplication.java:516) lambda$registerFcmToken$6 " + "deviceToken received");
            } else {
                Logger.warn(LOG_TAG, "(GlipApplication.java:518) lambda$registerFcmToken$6 " + "DeviceToken is empty.");
            }
        } else if (task.getException() != null) {
            Exception exception = task.getException();
            Logger.error(LOG_TAG, "(GlipApplication.java:521) lambda$registerFcmToken$6 " + "Fail to get device token", exception);
        } else {
            Logger.error(LOG_TAG, "(GlipApplication.java:523) lambda$registerFcmToken$6 " + "Fail to get device token.");
        }
    }

    /**
     * Computes the elapsed time since class load, stores it in startupTime and logs it. Called
     * last in initLibraries, so the figure covers all library initialization.
     */
    private void logStartupTime() {
        long current = System.currentTimeMillis();
        long timeConsumed = current - START_TIME_MILLIS;
        Logger.info(LOG_TAG, "(GlipApplication.java:556) logStartUpTime " + ("Start from " + DateTimeUtils.formatTime(START_TIME_MILLIS) + " and startup time is " + timeConsumed));
        startupTime = timeConsumed;
    }

    /**
     * isRcLoggedIn is true only for LOGGED_IN_RC_ONLY, and in that case user attributes are not
     * requested. Phone start and FCM registration wait on PreviewViewModel.runWhenReady; shortcut
     * and media cleanup run on a background thread.
     */
    private void startLoggedInTasks(boolean isRcLoggedIn) {
        FirebaseCrashlyticsSdk.onLoggedIn();
        AirshipManager.associateNamedUser();
        if (!isRcLoggedIn) {
            lifecycleUiController.requestAndReportUserAttibutes();
        }
        PreviewViewModel.runWhenReady(true, () -> {
            notifyPhoneLoggedIn();
        });
        PreviewViewModel.runWhenReady(true, this::registerFcmToken);
        // Scopes local files to the signed-in user id; onLoggedOut resets this to 0.
        LocalFileManager.getInstance().init(this, CommonProfileInformation.getUserId());

        // Started on each logged-in status update; onLoggedOut clears it.
        AppBootstrap.INSTANCE.start();

        BgThreadPoolExecutor.getInstance().execute(this::onLoggedInCleanup);
    }

    /**
     * Tears down user state and routes the UI according to the error code. Each case reads what it
     * needs from SettingsRegistry before the registry is cleared after the switch; codes not
     * listed only get the teardown.
     */
    private void onLoggedOut(EErrorCodeType exception) {
        DynamicAppHelper.unloadDynamicRes();

        new DeviceAccountManager(this).removeAccount();

        PreviewViewModel.runWhenReady(true, () -> {
            notifyPhoneLoggedOut();
        });
        AppShortcuts.clearShortcutsAsync(this);

        switch (exception) {
            // Plain logout also tells ActivityTracker to stop; the other product-tour cases pass
            // other entry values (2 for NOT_AUTHORIZED, 1 for FORCE_LOGOUT) and skip tracking.
            case LOG_OUT:
                // Go to Product Tour.
                SignNavigation.startProductTour(this, 0);
                ActivityTracker.track(ActivityTracker.Destination.STOP);
                break;
            case NOT_AUTHORIZED:
                // Go to Product Tour.
                SignNavigation.startProductTour(this, 2);
                break;
            case RE_AUTHORIZE:
            case LOGIN_RE_AUTHORIZE:
                // Go to sign-in again flow.
                startReAuthorize();
                break;
            case FORCE_LOGOUT:
                // Go to Product Tour.
                SignNavigation.startProductTour(this, 1);
                break;
            // Builds a two-entry back stack. Only the product tour intent carries
            // NEW_TASK|CLEAR_TASK, so the task is reset and the reset-password web page opens
            // above the tour.
            case LOG_OUT_AND_RESET_PASSWORD:
                // Go to Product Tour then web page for reset password
                String resetPasswordUrl = (String) SettingsRegistry.getInstance().get("reset_password_uri");
                Intent intentResetPassword = WebViewActivity.createIntent(this,
                        Uri.parse(resetPasswordUrl),
                        this.getString(R.string.reset_password),
                        null);
                Intent intentProductTour = new Intent(this, ProductTourActivity.class);
                intentProductTour.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivities(new Intent[]{intentProductTour, intentResetPassword});
                break;
            // Relaunches sign-in with the stored auth code and refresh-token TTL. The TTL is
            // unboxed from Long, so the registry must hold a Long under that key.
            case FORCE_LOGOUT_AND_LOGIN:
                // Go to sign-in with auth code flow again
                String code = (String) SettingsRegistry.getInstance().get("code");
                long ttl = (Long) SettingsRegistry.getInstance().get("refresh_token_ttl");
                Intent intent = SignNavigation.createSignInIntent(this);
                intent.putExtra("code", code);
                intent.putExtra("refresh_token_ttl", ttl);
                intent.setAction("ACTION_RC_LOGIN_VIA_AUTH_CODE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Must run after the switch, because the reset-password and auth-code branches read their
        // values from this registry.
        SettingsRegistry.getInstance().clear();
        FcmNotificationManager.getInstance().clearAll();
        onLogoutCleanup();
        // User id 0 is used while no one is signed in.
        LocalFileManager.getInstance().init(this, 0L);
        ZoomMeetingManager.INSTANCE.logoutSdk();
        PendoSdk.onAppLaunch();

        AirshipManager.disassociateNamedUser();
        AppBootstrap.INSTANCE.clear();
    }

    /**
     * Requests the current FCM token asynchronously; the result is handled by onFcmTokenResult.
     */
    private void registerFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(GlipApplication::onFcmTokenResult);
    }

    /**
     * Schedules legacy RC phone data removal on a background thread for three brands; other brands
     * skip it.
     */
    private void initCarrierBranding() {
        Brand brand = AppConfig.brand;
        if (brand == Brand.TELUS
                || brand == Brand.BT
                || brand == Brand.ATT) {

            BgThreadPoolExecutor.getInstance().execute(new RemoveLegacyRcPhoneDataTask());
        }
    }

    /**
     * Shows the floating PiP window if one is waiting; does nothing otherwise.
     */
    private void refreshUpgradeState() {
        FloatingPipController floatingPipController = FloatingPipController.INSTANCE;
        if (floatingPipController.hasPendingWindow()) {
            floatingPipController.showPendingWindow(this);
        }
    }

    /**
     * Opens sign-in in a fresh task, clearing the existing activity stack, and passes 4 as the
     * entry value.
     */
    private void startReAuthorize() {
        SignNavigation.startSignInWithFlags(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                4);
    }

    /**
     * Clears badges once PreviewViewModel is ready, deletes user settings and, when Zoom media
     * settings exist, resets them to the default options.
     */
    private void onLogoutCleanup() {
        // clear badges for sign-out
        BadgeHandler badgeHandler = new BadgeHandler(getApplicationContext());
        PreviewViewModel.runWhenReady(true, badgeHandler::clearBadges);
        UserSettings.deleteAll(this);
        v0_2 sdkSettings = ZoomMeetingManager.INSTANCE.getMediaSettings();
        if (sdkSettings != null) {
            ZoomMeetingOptionsKt.applyDefaultOptions(sdkSettings);
        }
    }

    /**
     * Runs on a background thread after login; refreshes shortcuts and syncs Zoom mute state.
     */
    private void onLoggedInCleanup() {
        AppShortcuts.refreshShortcuts(this);
        ZoomMeetingManager.INSTANCE.syncMediaMuteState();
    }

    /**
     * Runs through LaunchWaiter.launch. The native libraries are loaded before anything that uses
     * them, PAL is set up before logging switches PalLog to its provider, and logStartupTime comes
     * last so it measures the whole sequence.
     */
    private void initLibraries() {
        System.loadLibrary("glipcore");
        System.loadLibrary("core_foundation");

        // Initialize PAL.
        initPal();

        initLogging();

        initBasic();

        initThirdPartySdk();

        initCoreLib();

        initAnalyticsSdk();

        DynamicAppHelper.onAppLaunch();

        initUi();

        // init carrier customization data.
        initCarrierBranding();

        logStartupTime();
    }

    /**
     * Each controller is created only when it or its delegate is missing, and start is called on
     * every invocation. The platform is told the app will start only after all three controllers
     * have started.
     */
    public void startPlatforms() {
        if (lifecycleDelegate == null || lifecycleUiController == null) {
            lifecycleDelegate = new LifecycleDelegate();
            lifecycleUiController = ControllerFacade.createLifecycleUi(lifecycleDelegate, platformExecutor);
        }
        lifecycleUiController.start();
        startMessageCommon();
        startPhoneCommon();
        IXplatformApplication.sharedApplication().applicationWillStart();
    }

    /**
     * Same lazy creation as startPlatforms: a new delegate and controller are made together if
     * either one is null, then the controller is started.
     */
    public void startMessageCommon() {
        if (messageCommonDelegate == null || messageCommonUiController == null) {
            messageCommonDelegate = new MessageCommonDelegate();
            messageCommonUiController = ControllerFacade.createMessageCommonUi(messageCommonDelegate, platformExecutor);
        }
        messageCommonUiController.start();
    }

    /**
     * Same lazy creation pattern, for the phone controller and PhoneCommonDelegate.
     */
    public void startPhoneCommon() {
        if (phoneCommonDelegate == null || phoneCommonUiController == null) {
            phoneCommonDelegate = new PhoneCommonDelegate();
            phoneCommonUiController = ControllerFacade.createPhoneCommonUi(phoneCommonDelegate, platformExecutor);
        }
        phoneCommonUiController.start();
    }

    /**
     * Called by ApplicationState; the actual work is passed to LaunchWaiter.runBizBlock rather
     * than run here directly.
     */
    @Override
    public void onForeground() {
        Logger.info(LOG_TAG, "(GlipApplication.java:362) onEnterForeground " + "Enter");
        LaunchWaiter.runBizBlock(LOG_TAG, this::onEnterForegroundTasks);
    }

    /**
     * Counterpart of onForeground; runs the static background tasks through
     * LaunchWaiter.runBizBlock.
     */
    @Override
    public void onBackground() {
        Logger.info(LOG_TAG, "(GlipApplication.java:383) onEnterBackground " + "Enter");
        LaunchWaiter.runBizBlock(LOG_TAG, GlipApplication::onEnterBackgroundTasks);
    }

    /**
     * Receives lifecycle controller callbacks and maps them to navigation, broadcasts, preferences
     * and background work. Inner class, so it reads and writes the application's fields directly.
     */
    private class LifecycleDelegate extends ILifecyleViewModelDelegate {

        @Override
        public void onStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
            Logger.info(LOG_TAG, "(GlipApplication.java:571) onStatusUpdated " + ("Status: " + status + ", errorCode: " + errorCode));
            loginStatus = LoginStatus.valueOf(status.name());
            if (loginStatus == LoginStatus.NOT_LOGGED_IN) {
                onLoggedOut(errorCode);
                SignedInRouter.getInstance().setStartIntent(null);
                Intent intent = new Intent("ACTION_ACCOUNT_SIGN_OUT");
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
            } else if (isLoggedIn()) {
                startLoggedInTasks(loginStatus == LoginStatus.LOGGED_IN_RC_ONLY);
            }
        }

        @Override
        public void onPerformDrpStatusUpdated(DrpStatus status) {
            Logger.info(LOG_TAG, "(GlipApplication.java:585) onPerformDrpStatusUpdated " + "Enter: ");
            GlipLoadingActivity.launch(getApplicationContext(), status != DrpStatus.IN_PROGRESS);
        }

        @Override
        public void onRcFeaturePermissonChanged(RcServiceFeaturePermission permission, boolean enabled) {
            Logger.info(LOG_TAG, "(GlipApplication.java:592) onRcFeaturePermissonChanged " + ("FeaturePermission: " + permission + " isEnabled: " + enabled));
            HomeNavigator.sendFeaturePermissionChanged(BaseApplication.getInstance(), permission.name(), enabled);
        }

        /**
         * The VoIP service receives the file path. The same file is then read on a background
         * thread and applied as the RCV audio config.
         */
        @Override
        public void onMobileAssetsUpdate(String path) {
            Logger.info(LOG_TAG, "(GlipApplication.java:610) onMobileAssetsUpdate " + ("Path: " + path));

            VoipServiceManager phoneManager = VoipServiceManager.getInstance();
            if (phoneManager != null) {
                phoneManager.setMediaSettingJson(path);
            }

            applyAudioConfigAsync(path);
        }

        private void applyAudioConfigAsync(String path) {
            BgThreadPoolExecutor.getInstance().execute(() -> setRcvAudioConfig(path));
        }

        /**
         * The file's contents are read and passed on. Nothing is applied when the contents are
         * empty or no RCV module instance exists.
         */
        private static void setRcvAudioConfig(String path) {
            Logger.debug(LOG_TAG, "(GlipApplication.java:600) lambda$setRcvAudioConfig$0 " + ("Path = " + path));
            String audioConfigPath = FileUtils.readFileToString(path);
            if (!TextUtils.isEmpty(audioConfigPath) && IRcvModule.instance() != null) {
                IRcvModule.instance().setAudioConfig(audioConfigPath);
            }
        }

        @Override
        public void onMobileVideoConfigAssetsUpdate(String path) {
            BgThreadPoolExecutor.getInstance().execute(() -> setRcvVideoConfig(path));
        }

        private static void setRcvVideoConfig(String path) {
            Logger.debug(LOG_TAG, "(GlipApplication.java:623) lambda$onMobileVideoConfigAssetsUpdate$1 " + ("Video Config Path = " + path));
            String videoConfigPath = FileUtils.readFileToString(path);
            if (!TextUtils.isEmpty(videoConfigPath) && IRcvModule.instance() != null) {
                IRcvModule.instance().setVideoConfig(videoConfigPath);
            }
        }

        /**
         * Shows the forced-upgrade alert over the top activity. With no top activity the event is
         * only logged and then dropped.
         */
        @Override
        public void onAppForceUpgradeReceived() {
            Logger.info(LOG_TAG, "(GlipApplication.java:633) onAppForceUpgradeReceived " + "Enter");
            Activity topActivity = ApplicationState.getInstance().getTopActivity();
            if (topActivity == null) {
                Logger.warn(LOG_TAG, "(GlipApplication.java:636) onAppForceUpgradeReceived " + "Top activity is null");
                return;
            }
            AppUpgradeAlertActivity.start(topActivity, true /* force update */);
        }

        @Override
        public void onAppSoftUpgradeReceived(String version) {
            Logger.info(LOG_TAG, "(GlipApplication.java:644) onAppSoftUpgradeReceived " + "Enter");
            Activity topActivity = ApplicationState.getInstance().getTopActivity();
            if (topActivity == null) {
                Logger.warn(LOG_TAG, "(GlipApplication.java:647) onAppSoftUpgradeReceived " + "Top activity is null");
                return;
            }
            AppUpgradeAlertActivity.start(topActivity, false /* soft update */);
        }

        @Override
        public void onZoomLogout() {
            ZoomMeetingManager.INSTANCE.logoutSdk();
        }

        @Override
        public void onForceUpdateIncomingCallAnswerInRc(boolean result) {
            Logger.info(LOG_TAG, "(GlipApplication.java:667) onForceUpdateIncomingCallAnswerInRc " + ("answerInRc: " + result));
            BgThreadPoolExecutor.getInstance().execute(this::enableVideoConfig);
        }

        private void enableVideoConfig() {
            UserSettings.setAnswerIncomingCallInGlip(GlipApplication.this, true);
        }

        @Override
        public void onPromptForceLogout(boolean grantGlipPermission) {
            Logger.warn(LOG_TAG, "(GlipApplication.java:673) onPromptForceLogout " + ("Enter grantGlipPermission = " + grantGlipPermission));

            Activity topActivity = ApplicationState.getInstance().getTopActivity();
            if (topActivity == null) {
                Logger.warn(LOG_TAG, "(GlipApplication.java:676) onPromptForceLogout " + "Top activity is null");
                return;
            }
            ForceLogoutAlertActivity.start(topActivity, grantGlipPermission);
        }

        @Override
        public void onShowE911Alert() {
            Logger.info(LOG_TAG, "(GlipApplication.java:689) onShowE911Alert " + "Enter.");

            Activity topActivity = ApplicationState.getInstance().getTopActivity();
            if (topActivity == null) {
                Logger.warn(LOG_TAG, "(GlipApplication.java:692) onShowE911Alert " + "Top activity is null");
                return;
            }
            E911DialogActivity.launch(topActivity);
        }

        @Override
        public void onFeatureManagerInitFinished(boolean success) {
            Logger.info(LOG_TAG, "(GlipApplication.java:700) onFeatureManagerInitFinished " + ("success: " + success));
            boolean isAsynLaunchEnable = BetaInformation.isBetaEnable(EBetaType.BETA_USE_ASYNC_LAUNCH);
            AsyncLaunchPreference.getInstance().setAsyncEnabled(isAsynLaunchEnable);

            HomeNavigator.sendFeatureManagerInitFinished(BaseApplication.getInstance(), success);

            if (success) {
                boolean wootricFlag = MyProfileInformation.isWootricFlagOn();
                if (wootricFlag != AppSharedPreferences.getInstance().isWootricEnabledByLd()) {
                    AppSharedPreferences.getInstance().setWootricEnabledByLd(wootricFlag);
                }
                boolean medalliaEnable = BetaInformation.isBetaEnable(EBetaType.BETA_USE_MEDALLIA_NPS_SURVEY);
                if (medalliaEnable != AppSharedPreferences.getInstance().isMedalliaEnabledByLd()) {
                    AppSharedPreferences.getInstance().setMedalliaEnabledByLd(medalliaEnable);
                }

                if (!MyProfileInformation.isAndroidConnectionServiceOn()) {
                    AppSharedPreferences.getInstance().setConnectionServiceEnabledByLd(false);
                }

                // Set its status if there is a change.
                boolean shouldReplaceSearchIconPositionedOnPhoneTab = FeatureFlagUtil.shouldReplaceSearchIconPositionedOnPhoneTab();
                if (shouldReplaceSearchIconPositionedOnPhoneTab != AppSharedPreferences.getInstance().getShouldShowDialpad()) {
                    AppSharedPreferences.getInstance().setShouldReplaceSearchIconOnPhoneTab(shouldReplaceSearchIconPositionedOnPhoneTab);
                }

                PerformanceTracer tracer = new PerformanceTracer("foundation",
                        "performanceApplicationLoad",
                        TraceLevel.HIGH,
                        0L);
                tracer.start();
                tracer.dumpStepWithTime("performanceApplicationLoad", startupTime);
                tracer.stop();
            }
        }

        @Override
        public void onPhoenixAccountUpgrade() {
            Logger.debug(LOG_TAG, "(GlipApplication.java:736) onPhoenixAccountUpgrade " + "Enter");
            HomeNavigator.startHome(BaseApplication.getInstance());
            if (CommonProfileInformation.isSmbAccount()) {
                SettingsRegistry.getInstance().put("force_request_badge", Boolean.TRUE);
            }
        }

        @Override
        public void onTabOrderChanged() {
            Logger.info(LOG_TAG, "(GlipApplication.java:745) onTabOrderChanged " + "Enter");
            HomeNavigator.sendHomeTabOrderChanged(BaseApplication.getInstance());
        }

        @Override
        public void onDigitalLineAssigned() {
            Logger.info(LOG_TAG, "(GlipApplication.java:757) onDigitalLineAssigned " + "Enter");
            HomeNavigator.sendDigitalLineAssigned(BaseApplication.getInstance());
        }

        @Override
        public void onPrimaryCalendarsConnected(boolean hasCalendar) {
            Logger.debug(LOG_TAG, "(GlipApplication.java:751) onPrimaryCalendarsConnected " + ("primary calendar sync: " + hasCalendar));
            SettingsNavigator.sendPrimaryCalendarConnected(BaseApplication.getInstance(), hasCalendar);
        }

        @Override
        public void onDeviceTokenInvalid() {
            BgThreadPoolExecutor.getInstance().execute(GlipApplication.LifecycleDelegate::deleteDeviceToken);
        }

        private static void deleteDeviceToken() {
            Logger.info(LOG_TAG, "(GlipApplication.java:766) lambda$onDeviceTokenInvalid$3 " + "Token is invalid, delete device token.");
            FirebaseMessaging.getInstance().deleteToken();
        }

        @Override
        public void onReconnectGlipStatusUpdated(ReconnectGlipStatus status) {
            Logger.info(LOG_TAG, "(GlipApplication.java:655) onReconnectGlipStatusUpdated " + ("Status: " + status));
            if (ReconnectGlipStatus.RECONNECT_IN_PROGRESS == status) {
                RecoverLoadingActivity.launch(BaseApplication.getInstance());
            } else if (ReconnectGlipStatus.RECONNECT_SUCCESS == status) {
                HomeNavigator.startHome(BaseApplication.getInstance());
            } else if (ReconnectGlipStatus.RECONNECT_FAILURE == status) {
                CallNavigator.openCallsRecovered(BaseApplication.getInstance());
            }
        }

        @Override
        public void onCallerIdInfoArrived() {
        }
    }

    /**
     * Receives message controller callbacks; sent-message results are ignored.
     */
    private class MessageCommonDelegate extends IMessageCommonDelegate {

        @Override
        public void onMessageSent(long messageId, boolean successful) {
        }
    }

    /**
     * Receives phone controller callbacks; handles device-info failures and monitored-extension
     * incoming calls.
     */
    private class PhoneCommonDelegate extends IPhoneCommonDelegate {

        private void showEmergencyExit() {
            VoipEmergencyCallExitActivity.launchLogout(getApplicationContext());
        }

        @Override
        public void onDeviceInfoFailed() {
            Logger.info(LOG_TAG, "(GlipApplication.java:791) onDeviceInfoFailed " + ("IsForeground: " + ApplicationState.getInstance().isInForeground()));

            pendingForegroundAlert = true;
            if (ApplicationState.getInstance().isInForeground()) {
                MainThreadExecutor.getInstance().post(this::showEmergencyExit);
                pendingForegroundAlert = false;
            }
        }

        @Override
        public void onMonitoredExtensionIncomingCallArrived(ArrayList<IActiveCallInfoModel> activeCallInfoModels) {
            HudIncomingCallHandler.handleCallInfoList(activeCallInfoModels);
        }

    }

    /**
     * Package-private; this does nothing until startPlatforms has created the lifecycle
     * controller.
     */
    void notifyCrashedOnLastLoad() {
        if (lifecycleUiController != null) {
            lifecycleUiController.didCrashOnLastLoad();
        }
    }

    /**
     * Returns the status last set by onStatusUpdated, which is IN_PROGRESS before the first
     * update.
     */
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public Resources getResources() {
        // Reload the resources when none are cached or the app theme has changed
        if (cachedResources == null || currentTheme != ThemeManager.getCurrentTheme()) {
            Logger.debug(LOG_TAG, "(GlipApplication.java:214) getResources " + ("DynamicApp mRes: "
                            + cachedResources + " mCurrentTheme: " + currentTheme + " appTheme: " + ThemeManager.getCurrentTheme()));
            currentTheme = ThemeManager.getCurrentTheme();
            cachedResources = ThemeManager.resolveResources(super.getResources(), true);
            Logger.debug(LOG_TAG, "(GlipApplication.java:218) getResources " + ("new mRes: "
                            + cachedResources));
        }
        return cachedResources;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cachedResources != null) {
            cachedResources.updateConfiguration(newConfig, cachedResources.getDisplayMetrics());
        }
    }

    @Override
    public void onCreate() {
        BaseApplication.setInitialized(false);        // reset init flag here
        Logger.setPrinter(DefaultLogPrinter.INSTANCE);
        StartupClock.INSTANCE.recordStartTime();
        super.onCreate();
        Modular.initialize(getApplicationContext());

        // The preferences singleton is created here so that the night-mode value can be read
        // before any UI appears.
        AppSharedPreferences.getInstance();
        ui.theme.ThemeMode.applyNightMode(
                AppSharedPreferences.getInstance().getThemeModeValue());

        initNoOp();
        // The listener is registered before library init, so foreground and background events can
        // arrive while initLibraries is still running; they go through LaunchWaiter.runBizBlock.
        ApplicationState.getInstance().register(this);
        ApplicationState.getInstance().addListener(this);
        SegmentAnalyticsSdk.initialize(this);
        // LaunchWaiter reports its errors to Crashlytics.
        LaunchWaiter.INSTANCE.setErrorCallback(FirebaseCrashlyticsSdk.INSTANCE);

        LaunchWaiter.launch(this, this::initLibrariesAsync);
    }

    private void initNoOp() {
    }

    @Override
    public void onTerminate() {
        messageCommonUiController.cleanup();
        phoneCommonUiController.cleanup();
        IXplatformApplication.sharedApplication().applicationWillTerminate();
        Analytics.trackAppClosed();
        super.onTerminate();
    }
}
