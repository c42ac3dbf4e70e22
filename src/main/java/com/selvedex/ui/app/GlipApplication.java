/*
 * Boots the app process and reacts to login and lifecycle events from the core library. onCreate
 * runs a fixed chain of steps: platform layer, logging, basic services, third-party SDKs, the core
 * (once, guarded by a flag), UI singletons, a carrier task and a startup-time log. The core's
 * callbacks arrive in the inner delegate, which startLifecycleController hands to the lifecycle
 * controller. Login status updates lead either to onLoggedIn or to handleErrorCode, which tears
 * down the session and picks a sign-in screen. Foreground and background changes come through the
 * listener registered in initUi and are passed on to the core and the phone service, and a
 * device-info failure seen in the background is held in pendingLogoutAlert until the next
 * foreground entry.
 */
package com.selvedex.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selvedex.core.DrpStatus;
import com.selvedex.core.ELoginStatus;
import com.selvedex.core.ERcServiceFeaturePermission;
import com.selvedex.core.ErrorCodeType;
import com.selvedex.core.ILifecycleUiController;
import com.selvedex.core.ILifecyleViewModelDelegate;
import com.selvedex.core.IXplatformApplication;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.RcBrandType;
import com.selvedex.core.ReconnectGlipStatus;
import com.selvedex.core.UpgradeStatus;
import com.selvedex.core.UserType;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.ICurrentEnvConfiguration;
import com.selvedex.core.common.IOutputWritter;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.rcv.IRcvModule;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.ui.BuildConfig;
import com.selvedex.ui.app.account.AccountStateNotifier;
import com.selvedex.ui.app.activity.E911DialogActivity;
import com.selvedex.ui.app.activity.ForceLogoutAlertActivity;
import com.selvedex.ui.app.activity.RecoverLoadingActivity;
import com.selvedex.ui.app.activity.VoipEmergencyCallExitActivity;
import com.selvedex.ui.app.lifecycle.AppLanguageHelper;
import com.selvedex.ui.app.lifecycle.JoinNowControllerFactory;
import com.selvedex.ui.app.pal.PalLocalizationProvider;
import com.selvedex.ui.app.pal.PalLogProvider;
import com.selvedex.ui.app.pal.PalPreloadProvider;
import com.selvedex.ui.app.startup.AppStartupTask;
import com.selvedex.ui.app.thirdparty.AppAnalyticsHelper;
import com.selvedex.ui.app.thirdparty.FeatureFlagProvider;
import com.selvedex.ui.app.thirdparty.ThirdPartyInitializer;
import com.selvedex.ui.app.thirdparty.ThirdPartyServiceInitializer;
import com.selvedex.ui.app.thirdparty.UploadNotificationHelper;
import com.selvedex.ui.app.thirdparty.sdk.SdkInitializer;
import com.selvedex.ui.app.upgrade.AppUpgradeAlertActivity;
import com.selvedex.ui.app.upgrade.UpgradeActivity;
import com.selvedex.ui.app.user.UserSessionManager;
import com.selvedex.ui.calllogs.CallLogFilterNavigator;
import com.selvedex.ui.carrier.CarrierStartupTask;
import com.selvedex.ui.contacts.profile.ContactProfileManager;
import com.selvedex.ui.fcm.FcmNotificationHelper;
import com.selvedex.ui.fcm.PushNotificationManager;
import com.selvedex.ui.home.HomeNavigator;
import com.selvedex.ui.home.badge.BadgeFormatter;
import com.selvedex.ui.joinnow.JoinNowAlarmsHandlerImpl;
import com.selvedex.ui.meetings.zoom.ZoomMeetingHelper;
import com.selvedex.ui.meetings.zoom.ZoomSdkCleaner;
import com.selvedex.ui.messages.conversation.gifphy.config.GifphyConfig;
import com.selvedex.ui.phone.common.PhoneStateManager;
import com.selvedex.ui.phone.service.PhoneService;
import com.selvedex.ui.settings.store.RcvSettingsStore;
import com.selvedex.ui.settings.store.SettingsHelper;
import com.selvedex.ui.settings.store.SettingsPreferences;
import com.selvedex.ui.sign.SignInHelper;
import com.selvedex.uikit.base.BackPressHandler;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.base.activity.GlipLoadingActivity;
import com.selvedex.uikit.executor.ThreadPool;
import com.selvedex.uikit.executor.UiThreadHandler;
import com.selvedex.uikit.os.SystemServices;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.utils.TimeUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ixlevan.pal.core.PalFactoryBuilder;
import com.ixlevan.pal.core.XApplicationTarget;
import com.ixlevan.pal.impl.AppInfoConfig;
import com.ixlevan.pal.impl.PalBuilder;
import com.ixlevan.pal.impl.utils.PalLog;

import us.zoom.sdk.ab;

/**
 * Acts as the application object, and also receives foreground and background changes once initUi
 * registers it with ParticipantsAdapter.
 */
public class GlipApplication extends BaseApplication implements ParticipantsAdapter.ForegroundListener {

    /**
     * Set when the class is loaded. Static initializers run in text order, so this happens before
     * the static block loads the native library, and the time logStartUpTime reports covers that
     * load plus all of onCreate.
     */
    private final static long startTimeMillis = System.currentTimeMillis(); // mark up the startup time

    private void onPostInitUi() {
        // Intentionally empty.
    }

    static {
        // Runs once at class initialization, so the library is loaded before onCreate or any other
        // instance code runs.
        System.loadLibrary("glipcore");
    }

    /**
     * Receives the core's callbacks through the controller built in startLifecycleController. As
     * an inner class it reads and writes the outer loginStatus and pendingLogoutAlert fields.
     */
    private class LifecycleDelegate extends ILifecyleViewModelDelegate {
        @Override
        public void onStatusUpdated(ELoginStatus status, ErrorCodeType errorCode) {
            String message = "Status: " + status + ", errorCode: " + errorCode;
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:448) onStatusUpdated ").append(message).toString());
            // Maps the core enum to LoginStatus by constant name; a name with no matching
            // LoginStatus constant makes valueOf throw IllegalArgumentException. The field is set
            // before the checks so that isLoggedIn sees the new value.
            loginStatus = LoginStatus.valueOf(status.name());
            // NOT_LOGGED_IN runs the logout path. Any status that is neither this nor one of the
            // three logged-in values, such as IN_PROGRESS, updates the field but triggers nothing.
            if (loginStatus == LoginStatus.NOT_LOGGED_IN) {
                handleErrorCode(errorCode);
            } else if (isLoggedIn()) {
                onLoggedIn();
            }
        }

        @Override
        public void onMessageSent(long conversation_Id, boolean needUpdateUnreadCount) {
        }

        @Override
        public void onUpgradeStatusUpdated(UpgradeStatus upgradeStatus, boolean needLogout, UserType type) {
            String message = "Upgrade status: " + upgradeStatus + " networkIssue: " + needLogout + " user type: " + type;
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:462) onUpgradeStatusUpdated ").append(message).toString());
            final boolean networkIssue = needLogout;
            final UserType userType = type;
            final UpgradeStatus status = upgradeStatus;
            // Starts the upgrade screen through the UI thread handler, not on the thread that
            // delivered the callback.
            UiThreadHandler.getInstance().post(() -> showUpgradeActivity(status, networkIssue, userType));
        }

        private void showUpgradeActivity(UpgradeStatus upgradeStatus, boolean needLogout, UserType type) {
            UpgradeActivity.start(getApplicationContext(), upgradeStatus, needLogout, type);
        }

        @Override
        public void onPerformDrpStatusUpdated(DrpStatus status) {
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:470) onPerformDrpStatusUpdated ").append("Enter: ").toString());
            // The flag is false only while the status is IN_PROGRESS and true for every other
            // status.
            GlipLoadingActivity.update(getApplicationContext(), status != DrpStatus.IN_PROGRESS);
        }

        @Override
        public void onCallerIdInfoArrived() {
        }

        @Override
        public void onRcFeaturePermissonChanged(ERcServiceFeaturePermission featurePermission, boolean isEnabled) {
            String message = "FeaturePermission: " + featurePermission + " isEnabled: " + isEnabled;
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:477) onRcFeaturePermissonChanged ").append(message).toString());
            // Forwards the enum's constant name as a string, not the enum itself.
            HomeNavigator.onFeaturePermissionChanged(getAppContext(), featurePermission.name(), isEnabled);
        }

        @Override
        public void onMobileAssetsUpdate(String path) {
            String message = "Path: " + path;
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:488) onMobileAssetsUpdate ").append(message).toString());
            PhoneService phoneService = PhoneService.getInstance();
            // With no PhoneService instance the asset path is dropped, not kept for later.
            if (phoneService != null) {
                phoneService.updateMobileAssets(path);
            }
        }

        @Override
        public void onAppForceUpgradeReceived() {
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:497) onAppForceUpgradeReceived ").append("Enter").toString());
            Activity activity = ParticipantsAdapter.getInstance().getTopActivity();
            // With no activity on top, the upgrade alert is skipped and never retried. The logout
            // alert in onDeviceInfoFailed behaves differently: it is deferred.
            if (activity == null) {
                Logger.w(TAG, new StringBuffer().append("(GlipApplication.java:500) onAppForceUpgradeReceived ").append("Top activity is null").toString());
                return;
            }
            AppUpgradeAlertActivity.start(activity, true);
        }

        @Override
        public void onAppSoftUpgradeReceived(String s) {
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:508) onAppSoftUpgradeReceived ").append("Enter").toString());
            Activity activity = ParticipantsAdapter.getInstance().getTopActivity();
            if (activity == null) {
                Logger.w(TAG, new StringBuffer().append("(GlipApplication.java:511) onAppSoftUpgradeReceived ").append("Top activity is null").toString());
                return;
            }
            // false marks the soft upgrade, against true for the forced upgrade above.
            AppUpgradeAlertActivity.start(activity, false);
        }

        @Override
        public void onReconnectGlipStatusUpdated(ReconnectGlipStatus status) {
            String message = "Status: " + status;
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:519) onReconnectGlipStatusUpdated ").append(message).toString());
            // Only these three statuses act; any other status is only logged.
            if (ReconnectGlipStatus.RECONNECT_IN_PROGRESS == status) {
                RecoverLoadingActivity.start(getAppContext());
            } else if (ReconnectGlipStatus.RECONNECT_SUCCESS == status) {
                HomeNavigator.showHome(getAppContext());
            } else if (ReconnectGlipStatus.RECONNECT_FAILURE == status) {
                CallLogFilterNavigator.navigate(getAppContext());
            }
        }

        @Override
        public void onForceUpdateIncomingCallAnswerInRc(boolean newValue) {
            SettingsHelper.setAnswerIncomingCallInRc(GlipApplication.this, true);
        }

        @Override
        public void onPromptForceLogout(boolean grantGlipPermission) {
            String message = "Enter grantGlipPermission = " + grantGlipPermission;
            Logger.w(TAG, new StringBuffer().append("(GlipApplication.java:536) onPromptForceLogout ").append(message).toString());
            Activity activity = ParticipantsAdapter.getInstance().getTopActivity();
            if (activity == null) {
                Logger.w(TAG, new StringBuffer().append("(GlipApplication.java:539) onPromptForceLogout ").append("Top activity is null").toString());
                return;
            }
            ForceLogoutAlertActivity.start(activity, grantGlipPermission);
        }

        @Override
        public void onShowE911Alert() {
            Activity activity = ParticipantsAdapter.getInstance().getTopActivity();
            if (activity == null) {
                Logger.w(TAG, new StringBuffer().append("(GlipApplication.java:554) onShowE911Alert ").append("Top activity is null").toString());
                return;
            }
            E911DialogActivity.start(activity);
        }

        @Override
        public void onDeviceInfoFailed() {
            String message = "IsForeground: " + ParticipantsAdapter.getInstance().isForeground();
            Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:566) onDeviceInfoFailed ").append(message).toString());
            // Set first, so that when the app is in the background onEnterForeground shows the
            // logout alert later.
            pendingLogoutAlert = true;
            if (ParticipantsAdapter.getInstance().isForeground()) {
                Logger.d(TAG, new StringBuffer().append("(GlipApplication.java:569) onDeviceInfoFailed ").append("Show Alert for Logout").toString());
                // In the foreground the alert is posted to the UI thread at once, and the flag is
                // cleared so that onEnterForeground does not show it a second time.
                UiThreadHandler.getInstance().post(this::showLogoutAlert);
                pendingLogoutAlert = false;
            }
        }

        private void showLogoutAlert() {
            VoipEmergencyCallExitActivity.startLogout(getApplicationContext());
        }
    }

    private static final String TAG = "GlipApplication";
    /**
     * Guards initCoreLib so the core setup runs at most once per application instance.
     */
    private boolean initialized = false;

    /**
     * Handed to the lifecycle controller factory in startLifecycleController.
     */
    private BackPressHandler bootstrapHelper = AppLanguageHelper.create(true);

    /**
     * Starts as IN_PROGRESS, so isLoggedIn returns false until the first onStatusUpdated callback.
     */
    private LoginStatus loginStatus = LoginStatus.IN_PROGRESS;

    /**
     * Built together with lifecycleUiController and reused across later startLifecycleController
     * calls.
     */
    private LifecycleDelegate lifecycleDelegate;
    private ILifecycleUiController lifecycleUiController;
    private UiComponentsInitializer uiInitializer = new UiComponentsInitializer();
    private AppStartupTask appStartupTask = new AppStartupTask();

    /**
     * Set when device info fails while the app is in the background; onEnterForeground consumes
     * and clears it.
     */
    private boolean pendingLogoutAlert = false;

    @Override
    public void onCreate() {
        // Logging providers are installed before initBasic and the later steps that log through
        // Logger. initCoreLib starts the lifecycle controller before initUi runs. logStartUpTime
        // comes last so its measurement spans every step.
        super.onCreate();
        onPreInit();
        initPal();
        initLogging();
        initBasic();
        initThirdPartySdks();
        initCoreLib();
        initUi();
        onPostInitUi();
        runCarrierStartupTask();
        logStartUpTime();
    }

    private void initBasic() {
        Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:151) initBasic ").append("Enter").toString());

        SystemServices.getInstance().init(this);
        FcmNotificationHelper.getInstance().init(this);
    }

    private void initThirdPartySdks() {
        Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:157) initThirdPartySdk ").append("Enter").toString());
        AppAnalyticsHelper.initialize(getApplicationContext());
        SdkInitializer.initialize(getApplicationContext());
        UploadNotificationHelper.initialize();

        ThirdPartyInitializer.initialize(this);
        ThirdPartyServiceInitializer.initialize(this);

        GifphyConfig.init();
    }

    private void initCoreLib() {
        Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:167) initCoreLib ").append("Enter").toString());

        // Skipped once initialized is set, so a second call starts neither the core nor the
        // startup task again.
        if (!initialized) {
            IXplatformApplication.sharedApplication().initApp();
            IRcvModule.instance().initRcv();
            IXplatformApplication.sharedApplication().setDeviceId(AppHelper.getDeviceId());
            // Same literal as the version in RcvUserAgentUtils.getUserAgent; changing one does not
            // change the other.
            IXplatformApplication.sharedApplication().setAppVersion("20.1.30.013");

            // The environment config is written only while the flag is unset; once the flag is
            // set, later runs leave the config as it is.
            if (!RcvSettingsStore.getInstance().isEnvConfigSet()) {
                ICurrentEnvConfiguration.sharedInstance().setEnvConfig("Glip");
                RcvSettingsStore.getInstance().setEnvConfigSet(true);
            }
            IXplatformApplication.sharedApplication().enableSumologic(RcvSettingsStore.getInstance().isSumologicEnabled());
            PhoneService.getInstance().init(this);

            // The startup task and the lifecycle controller are started only inside this guarded
            // block, before initialized becomes true.
            appStartupTask.start();
            startLifecycleController();
            initialized = true;
        }
    }

    private void initPal() {
        // Configures the platform layer with the app context, its providers and the build's app
        // target; the environment is fixed to production here.
        PalBuilder.initialize(new PalBuilder.Params()
                .setAppContext(this)
                .setPreloadProvider(new PalPreloadProvider(this))
                .setAppEnv("production")
                .setAppTarget(BuildConfig.APP_TARGET)
                .setAppInfoConfig(new AppInfoConfig("RCAppMobile", "OfficeAtHand"))
                .setJoinNowAlarmsHandler(new JoinNowAlarmsHandlerImpl())
                .setUploadNotificationConfig(UploadNotificationHelper.createUploadNotificationConfig(this))
                .setLocalizationProvider(new PalLocalizationProvider(this))
                .setLaunchDarkly(new FeatureFlagProvider(this)));

        // Registers the RCV bundle after PalBuilder.initialize has run.
        RcvPalInternal.setPalBundle(new RcvPalBundleImpl(this));
    }

    private void initLogging() {
        IOutputWritter writer = IOutputWritter.shared();
        // The log and sensitive-log switches come from stored settings at startup.
        // enableLogForRcUsers can turn logging on later for matching users.
        writer.enableLog(RcvSettingsStore.getInstance().isLogEnabled());
        writer.enableSensitiveLog(RcvSettingsStore.getInstance().isSensitiveLogEnabled());
        writer.setDebugMode(false);

        // Both providers are given the same shared writer, so the switches set above are applied
        // through one object.
        Logger.setProvider(new CoreLogProvider(writer));
        PalLog.setProvider(new PalLogProvider(writer));
    }

    /**
     * Public, so it can be called outside onCreate. Every call starts the controller and notifies
     * the core again, but the delegate and controller are rebuilt only when either one is still
     * missing.
     */
    public void startLifecycleController() {
        if (lifecycleDelegate == null || lifecycleUiController == null) {
            lifecycleDelegate = new LifecycleDelegate();
            lifecycleUiController = JoinNowControllerFactory.create(lifecycleDelegate, bootstrapHelper);
        }
        lifecycleUiController.start();
        IXplatformApplication.sharedApplication().applicationWillStart();
    }

    private void initUi() {
        Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:223) initUi ").append("Enter").toString());
        // Registering this application as the foreground listener is how onEnterForeground and
        // onEnterBackground are reached.
        ParticipantsAdapter.getInstance().initialize(this);
        ParticipantsAdapter.getInstance().addForegroundListener(this);

        AppForegroundHandler.getInstance().init(this);
        ContactProfileManager.getInstance().init(this);

        uiInitializer.initialize(this);

        PhoneStateManager.getInstance().init(this);
    }

    @Override
    public void onEnterForeground() {
        Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:234) onEnterForeground ").append("Enter").toString());
        AppAnalyticsHelper.trackEvent("Enter Foreground", 0);
        IXplatformApplication.sharedApplication().applicationWillEnterForeground();
        PhoneService.getInstance().enterForeground();
        // isLoggedIn reflects the last status mapped in onStatusUpdated.
        AppForegroundHandler.getInstance().onEnterForeground(isLoggedIn());
        // Consumes the alert deferred by onDeviceInfoFailed. The alert is shown only if the
        // digital line no longer validates, and the flag is cleared in both cases, so it fires at
        // most once.
        if (pendingLogoutAlert) {
            if (!MyProfileInformation.validateDigitalLine()) {
                Logger.d(TAG, new StringBuffer().append("(GlipApplication.java:242) onEnterForeground ").append("Show Alert for Logout").toString());
                VoipEmergencyCallExitActivity.startLogout(getApplicationContext());
            }
            pendingLogoutAlert = false;
        }
    }

    @Override
    public void onEnterBackground() {
        Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:251) onEnterBackground ").append("Enter").toString());
        AppAnalyticsHelper.trackEvent("Enter Background", 0);
        IXplatformApplication.sharedApplication().applicationWillEnterBackground();
        PhoneService.getInstance().enterBackground();
        AppForegroundHandler.getInstance().onEnterBackground();
        AppLifecycleRecorder.recordEnterBackground();
    }

    @Override
    public void onTerminate() {
        IXplatformApplication.sharedApplication().applicationWillTerminate();
        AppLifecycleRecorder.recordTerminate();
        FeatureFlagProvider.release();
        super.onTerminate();
    }

    /**
     * Returns the last status mapped in onStatusUpdated, or IN_PROGRESS before any callback has
     * arrived.
     */
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public void cancelUpgrade() {
        // The controller exists only after startLifecycleController has run; before that, the call
        // does nothing.
        if (lifecycleUiController != null) {
            lifecycleUiController.cancelUpgrade();
        }
    }

    /**
     * Runs the logout path. It stops the phone service in the Glip build, records and announces
     * the logout, and opens the sign-in screen the error code selects. It then clears stored
     * preferences, notifications and session state; this cleanup runs for every code, including
     * those the switch ignores.
     */
    private void handleErrorCode(ErrorCodeType errorCode) {
        ConditionalRunner.runIf(BuildConfig.IS_GLIP, GlipApplication::stopPhoneService);

        AppLifecycleRecorder.recordLogout();

        AccountStateNotifier.notifyLoggedOut(this);
        switch (errorCode) {
            case FORCE_LOGOUT:
                SignInHelper.startSignIn(this, 1);
                break;
            case LOG_OUT:
                SignInHelper.startSignIn(this, 0);
                AppTracker.setState(AppTracker.State.STOP);
                break;
            case NOT_AUTHORIZED:
                SignInHelper.startSignIn(this, 2);
                break;
            case RC_RE_AUTHORIZE:
            case RC_LOGIN_RE_AUTHORIZE:
                // Both re-authorize codes of a brand share one branch. NEW_TASK together with
                // CLEAR_TASK starts the sign-in screen in a fresh task with the previous
                // activities removed.
                SignInHelper.startSignInWithBrand(this, RcBrandType.IXLEVAN, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, 4);
                break;
            case ATT_RE_AUTHORIZE:
            case ATT_LOGIN_RE_AUTHORIZE:
                SignInHelper.startSignInWithBrand(this, RcBrandType.ATT, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, 4);
                break;
            case TELUS_RE_AUTHORIZE:
            case TELUS_LOGIN_RE_AUTHORIZE:
                SignInHelper.startSignInWithBrand(this, RcBrandType.TELUS, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, 4);
                break;
            case ATT_RCV_NO_PERMISSION:
                SignInHelper.startSignIn(this, 7);
                break;
            case FORCE_LOGOUT_AND_LOGIN:
                // These values are read here, before SettingsPreferences.clear() after the switch
                // wipes the store.
                String code = (String) SettingsPreferences.getInstance().get("code");
                long refreshTokenTtl = (Long) SettingsPreferences.getInstance().get("refresh_token_ttl");
                Intent intent = SignInHelper.createSignInIntent(this);
                intent.putExtra("code", code);
                intent.putExtra("refresh_token_ttl", refreshTokenTtl);
                // Unlike the other branches, this intent carries the auth code, the token lifetime
                // and a custom action, and it is started directly from the application context.
                intent.setAction("ACTION_RC_LOGIN_VIA_AUTH_CODE");
                // Starting an activity from a non-activity context needs NEW_TASK; CLEAR_TASK
                // drops the old task's activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
        SettingsPreferences.getInstance().clear();
        PushNotificationManager.getInstance().cancelAllNotifications();

        clearSessionState();
        // Logout passes a user id of 0, where onLoggedIn passes the real profile id.
        UserSessionManager.getInstance().onUserChanged(this, 0L);

        ZoomMeetingHelper.INSTANCE.onLogout();
    }

    private static void stopPhoneService() {
        PhoneService.getInstance().stop();
    }

    /**
     * Reached only from onStatusUpdated, and its delegate is built together with
     * lifecycleUiController, so the controller is non-null when used below.
     */
    private void onLoggedIn() {
        // set profile information
        AppAnalyticsHelper.setUserEmail(CommonProfileInformation.getUserEmail());

        // Runs before the controller and phone service calls, so logging may already be on while
        // they run.
        enableLogForRcUsers();

        lifecycleUiController.requestAndReportUserAttibutes();
        ConditionalRunner.runIf(BuildConfig.IS_GLIP, GlipApplication::startPhoneService);
        // Token registration runs only when the build enables FCM, and its result arrives
        // asynchronously in onFcmTokenComplete.
        ConditionalRunner.runIf(BuildConfig.IS_FCM_ENABLED, this::registerFcmToken);

        UserSessionManager.getInstance().onUserChanged(this, CommonProfileInformation.getUserId());
        AccountStateNotifier.notifyLoggedIn(this);

        ZoomMeetingHelper.INSTANCE.onLogin();
    }

    private static void startPhoneService() {
        PhoneService.getInstance().start();
    }

    private void registerFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(GlipApplication::onFcmTokenComplete);
    }

    /**
     * Handles the asynchronous token result. A non-empty token is set on the core and, in the Glip
     * build, on the phone service. An empty or missing token is only logged, and a failed task
     * logs its exception when one is present.
     */
    private static void onFcmTokenComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            // Get new Instance ID token
            InstanceIdResult result = task.getResult();
            // Stays empty when the result is null, which sends the flow into the warning branch
            // below.
            String deviceToken = "";
            if (result != null) {
                deviceToken = result.getToken();
            }

            if (!TextUtils.isEmpty(deviceToken)) {
                IXplatformApplication.sharedApplication().setDeviceToken(deviceToken);
                final String token = deviceToken;
                ConditionalRunner.runIf(BuildConfig.IS_GLIP, () -> forwardDeviceToken(token));
                Logger.d(TAG, new StringBuffer().append("(GlipApplication.java:361) lambda$registerFcmToken$4 ").append("Get device token successfully").toString());
            } else {
                Logger.w(TAG, new StringBuffer().append("(GlipApplication.java:363) lambda$registerFcmToken$4 ").append("DeviceToken is empty.").toString());
            }
        } else if (task.getException() != null) {
            Exception exception = task.getException();
            Logger.e(TAG, new StringBuffer().append("(GlipApplication.java:366) lambda$registerFcmToken$4 ").append("Fail to get device token").toString(), exception);
        } else {
            Logger.e(TAG, new StringBuffer().append("(GlipApplication.java:368) lambda$registerFcmToken$4 ").append("Fail to get device token.").toString());
        }
    }

    private static void forwardDeviceToken(String deviceToken) {
        PhoneService.getInstance().setDeviceToken(deviceToken);
    }

    private void clearSessionState() {

        // The method reference builds the BadgeFormatter when this line runs, even when badges are
        // disabled and clear is never called.
        ConditionalRunner.runIf(BuildConfig.IS_BADGE_ENABLED, new BadgeFormatter(getApplicationContext())::clear);

        SettingsHelper.resetOnLogout(GlipApplication.this);

        ab zoomSdk = ZoomMeetingHelper.INSTANCE.getZoomSdk();
        if (zoomSdk != null) {
            // Release runs only when the helper holds a non-null SDK handle.
            ZoomSdkCleaner.release(zoomSdk);
        }
    }

    private boolean isLoggedIn() {
        // Three statuses count as logged in; every other value, including the initial IN_PROGRESS,
        // does not.
        return loginStatus == LoginStatus.LOGGED_IN
                || loginStatus == LoginStatus.LOGGED_IN_RC_ONLY
                || loginStatus == LoginStatus.LOGGED_IN_RCV_MEETING;
    }

    private void enableLogForRcUsers() {
        // A user who has customized the log setting keeps it; the automatic enable below applies
        // only to uncustomized settings.
        if (RcvSettingsStore.getInstance().isLogSettingCustomized()) {
            return;
        }

        if (MyProfileInformation.isRCCompanyDomain(CommonProfileInformation.getUserEmail())) {
            // Stores the setting only when it is not yet on, then turns on the shared writer
            // directly, because initLogging read the setting before login.
            if (!RcvSettingsStore.getInstance().isLogEnabled()) {
                RcvSettingsStore.getInstance().setLogEnabled(true);
            }
            IOutputWritter writer = IOutputWritter.shared();
            writer.enableLog(true);
        }
    }


    private void runCarrierStartupTask() {
        XApplicationTarget target = PalFactoryBuilder.getPalFactory().getApplicationTarget();

        // Only these three targets run the carrier task, and it runs on the thread pool rather
        // than inside onCreate.
        if (target == XApplicationTarget.TELUS || target == XApplicationTarget.BT || target == XApplicationTarget.ATT) {
            ThreadPool.getInstance().execute(new CarrierStartupTask());
        }
    }

    private void logStartUpTime() {
        long endTimeMillis = System.currentTimeMillis();
        // For example, if the class loaded at 1000 ms and this line runs at 3400 ms, the startup
        // time is 2400 ms; that value is both tracked and logged.
        long startUpTimeMill = endTimeMillis - startTimeMillis;

        AppTracker.trackStartupTime(startUpTimeMill);

        String message = "Start from " + TimeUtils.formatTime(startTimeMillis) + " and startup time is " + startUpTimeMill;
        Logger.i(TAG, new StringBuffer().append("(GlipApplication.java:434) logStartUpTime ").append(message).toString());
    }

    /**
     * Package-private. Like cancelUpgrade, it does nothing until the controller exists.
     */
    void didCrashOnLastLoad() {
        if (lifecycleUiController != null) {
            lifecycleUiController.didCrashOnLastLoad();
        }
    }

    private void onPreInit() {
        // Intentionally empty.
    }
}
