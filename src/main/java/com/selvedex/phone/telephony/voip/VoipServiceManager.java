/*
 * Owns the lifetime of one real-time call engine and its single account, and routes the account's
 * callbacks into the app's call manager, notification hub, analytics, data collection and QoS
 * reporting. init must run first: it stores the context, builds the UI controller that supplies
 * SIP provisioning and audio config, and listens for the feature-init broadcast. start creates the
 * engine, then the account, applies feature flags and hands provisioning to the account; stop ends
 * all calls and tears both down. The sipProvisionRegistered flag gates most call queries and call
 * placement until provisioning reaches the account. Incoming calls pass a SIP-invite filter, a
 * validity check and a disconnected check before VoipCallsManager sees them.
 */
package com.selvedex.phone.telephony.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.BetaInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EBetaType;
import com.selvedex.core.common.EVoIPQOSLevel;
import com.selvedex.core.common.IDataCollection;
import com.selvedex.core.common.IVoIPQoS;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.common.XCallInfo;
import com.selvedex.core.common.XNoAudioData;
import com.selvedex.core.common.XReportInfoData;
import com.selvedex.core.phone.telephony.ConflictCallModel;
import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.core.phone.telephony.IVoIPCallUiController;
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.platform.WeakGuard;
import com.selvedex.foundation.app.thirdparty.pendo.PendoSdk;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.fcm.ServiceDebugLogger;
import com.selvedex.foundation.settings.SettingsNavigator;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.settings.base.SettingsRegistry;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.utils.FileUtils;
import com.selvedex.uikit.utils.Logger2;
import com.google.gson.Gson;
import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.pal.core.PalFactoryBuilder;
import com.ixlevan.rcrtc.IRCRTCAccountListener;
import com.ixlevan.rcrtc.IRCRTCEngineListener;
import com.ixlevan.rcrtc.RCRTCAccount;
import com.ixlevan.rcrtc.RCRTCAccountInfo;
import com.ixlevan.rcrtc.RCRTCAccountState;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallInfo;
import com.ixlevan.rcrtc.RCRTCCallState;
import com.ixlevan.rcrtc.RCRTCCallType;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCEngineState;
import com.ixlevan.rcrtc.RCRTCLogLevel;
import com.ixlevan.rtc.CallEvent;
import com.ixlevan.rtc.CallInfo;
import com.ixlevan.rtc.CrashType;
import com.ixlevan.rtc.MediaMetrics;
import com.ixlevan.rtc.NetworkState;
import com.ixlevan.rtc.NoAudioReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.audio2.AudioRouteManager;
import call.launcher.CallAnalyticsTracker;
import call.launcher.PhoneUtil;
import app.account.ContentUriHelper;
import base.BaseView;

/**
 * The account is created with this object as its listener, so every account callback below (calls
 * appearing, network state, no-audio reports, provisioning) is delivered here.
 */
public class VoipServiceManager implements IRCRTCAccountListener {
    private static final String TAG = "VoipServiceManager";

    /**
     * Key added to the caller's parameter map in makeCall, carrying the user's display name to the
     * account.
     */
    private static final String CALL_PARAM_KEY_FROM_NAME = "CallParamKeyFromName";

    /**
     * The instance is built inside a nested holder class, so it is created on the first call and
     * JVM class initialization ensures only one is ever made.
     */
    public static VoipServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null until startRcRtcEngine runs and set back to null by stop; most engine calls below check
     * it first.
     */
    private RCRTCEngine rcRtcEngine;
    /**
     * A non-null account is what start treats as "already started", so it skips re-creating
     * everything.
     */
    private RCRTCAccount rcRtcAccount;
    /**
     * Filled lazily by getAudioManager.
     */
    private AudioRouteManager audioManager;

    /**
     * Set by init and used for broadcasts, the dump directory and phone checks, so init must run
     * before start or any call handling.
     */
    private Context context;

    private RcRtcLogListener voipHelper;
    private RcEngineListener engineListener;

    private IVoIPCallUiController callUiController;
    /**
     * True only after registerSipProvision has passed valid provisioning to the account; stop
     * clears it.
     */
    private boolean sipProvisionRegistered = false;

    /**
     * Last dump state applied; setDumpEnabled compares against it to skip repeated requests. stop
     * does not reset it.
     */
    private boolean dumpEnabled = false;

    /**
     * Sends a one-entry map built from the adaptive-bitrate beta flag to the account. With no
     * account (before start or after stop) it does nothing, so the broadcast receiver can call it
     * at any time.
     */
    private void applyCloudFeatureSettings()
    {
        if(rcRtcAccount != null) {
            HashMap<String, String> settings = new HashMap<String, String>();
            settings.put("cfsAdaptiveBitrate", String.valueOf(BetaInformation.isBetaEnable(EBetaType.BETA_USE_ADAPTIVE_BITRATE)));
            rcRtcAccount.setCloudFeatureSettings(settings);
        }
    }

    /**
     * Passed to the UI controller factory in init.
     */
    private BaseView foundationConfig = WeakGuard.fixedFlag(true);

    /**
     * Registered in init for the feature-manager-finished action. It pushes the SIP-invite flag
     * and cloud settings again, so values read after the feature manager finishes reach an engine
     * and account that are already running; with neither running, both steps are skipped.
     */
    private BroadcastReceiver featureInitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = "Receive action: " + intent.getAction();
            Logger2.debug(TAG, "(VoipServiceManager.java:102) onReceive " + message);
            if (rcRtcEngine != null) {
                rcRtcEngine.enableIncomingInvite(BetaInformation.isBetaEnable(EBetaType.BETA_USE_SIP_INVITE_CALL));
            }
            applyCloudFeatureSettings();
        }
    };

    /**
     * Handed to the UI controller in init. Only the provisioning-update and permission-change
     * callbacks act; the rest are empty or only log.
     */
    private IVoIPCallUiControllerDelegate uiControllerDelegate = new IVoIPCallUiControllerDelegate() {
        @Override
        public void onConflictCallCallback(ArrayList<ConflictCallModel> arrayList, ECallType eCallType) {

        }

        @Override
        public void onFinishRequestSipProvision(boolean b) {
        }

        // Fresh provisioning from the controller is registered at once; this is also how
        // onSipProvisioningBecomeInvalid completes its round trip.
        @Override
        public void onSipProvisionUpdate(String s) {
            Logger2.debug(TAG, "(VoipServiceManager.java:585) onSipProvisionUpdate " + "Enter");
            registerSipProvision();
        }

        // Toggling the VoIP permission starts or stops the whole engine. start checks the
        // permission again and skips when an account already exists, so repeated "enabled" events
        // do not build a second account.
        @Override
        public void onVoipFeaturePermissionChanged(boolean isEnabled) {
            String message = "IsEnabled: " + isEnabled;
            Logger2.debug(TAG, "(VoipServiceManager.java:591) onVoipFeaturePermissionChanged " + message);
            if (isEnabled) {
                start();
            }
            else {
                stop();
            }
        }

        @Override
        public void onVoipSubscriptionUpdate(boolean isVoipSubscriptionActive) {
            Logger2.debug(TAG, "(VoipServiceManager.java:602) onVoipSubscriptionUpdate " + "Enter");
        }
    };

    /**
     * Three outcomes: no engine only logs an error, invalid provisioning only logs a warning, and
     * otherwise the account receives the provisioning and the flag is set. It reads the
     * controller, so init must have run, and it dereferences the account, so the engine must have
     * been started by start.
     */
    private void registerSipProvision() {
        if (rcRtcEngine == null) {
            Logger2.error(TAG, "(VoipServiceManager.java:226) registerSipProvision "
                + "VoIP engine is not started.");
        }
        else if (!callUiController.isSipProvisionValid()) {
            Logger2.warn(TAG, "(VoipServiceManager.java:230) registerSipProvision "
                    + "Sip Provision is invalid.");
        }
        else {
            Logger2.debug(TAG, "(VoipServiceManager.java:233) registerSipProvision " + "Enter");
            rcRtcAccount.handleProvisioning(callUiController.getSipProvision());
            sipProvisionRegistered = true;
        }
    }

    /**
     * Holder idiom: this class is loaded, and INSTANCE built, only when getInstance first touches
     * it.
     */
    private static class InstanceHolder {
        private static final VoipServiceManager INSTANCE = new VoipServiceManager();
    }

    /**
     * Private so getInstance is the only way to reach the manager.
     */
    private VoipServiceManager() {
    }

    /**
     * Saves the context first because the audio manager, the call kit and the receiver all use it.
     * The UI controller is created here and used by most other methods, so calling anything before
     * init fails on a null controller or context.
     */
    public void init(Context context) {
        this.context = context;
        voipHelper = new RcRtcLogListener();
        engineListener = new RcEngineListener();
        callUiController = ControllerFacade.createVoIPCallUi(uiControllerDelegate, foundationConfig);
        AudioRouteManager.init(this.context, new RcRtcLogger());

        // Connection-service integration is switched on only when the stored preference enables
        // it.
        if (AppSharedPreferences.getInstance().isConnectionServiceEnabledByLd()) {
            CallKitManager.getInstance().enableCallkit(true, this.context);
        }
        // Registered on the local broadcast manager, so only broadcasts sent inside this app
        // trigger the receiver.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(featureInitReceiver,
                new IntentFilter("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED"));
    }

    /**
     * Runs only when the VoIP permission is on and no account exists. Order matters: the engine
     * must exist before the account can be created from it, flags are applied before provisioning,
     * and the provisioning flag is set last. The closing setDumpEnabled(false) does nothing on a
     * first start; after a stop and restart with dumping on, dumpEnabled is still true, so it
     * switches dumping off on the new engine.
     */
    public void start() {
        boolean isVoipEnabled = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING);
        if (isVoipEnabled && rcRtcAccount == null) {
            startRcRtcEngine();
            String userKey = "anyToken";
            RCRTCAccountInfo accountInfo = new RCRTCAccountInfo(
                    userKey, PalFactoryBuilder.getPalFactory().getUserAgent(), "opus, pcmu, pcma");
            // The account is created with this manager as listener, which wires all account
            // callbacks below.
            rcRtcAccount = rcRtcEngine.createAccountWithListener(accountInfo, this);
            boolean fullBandwidthEnabled = AppSharedPreferences.getInstance().isVoipFullBandwidthAudio();
            rcRtcEngine.enableAudioFullBandwidth(fullBandwidthEnabled);
            rcRtcEngine.enableIncomingInvite(BetaInformation.isBetaEnable(EBetaType.BETA_USE_SIP_INVITE_CALL));
            applyCloudFeatureSettings();
            registerSipProvision();
            setDumpEnabled(context, false);
        }
        else {
            // Also reached when permission is on but an account already exists; the message shows
            // only the permission value.
            String message = "Can't start VoIP engine. voipEnabled is " + isVoipEnabled;
            Logger2.warn(TAG, "(VoipServiceManager.java:152) start " + message);
        }
    }

    /**
     * Idempotent: a second call only logs. Public so triggerCrash can bring up the engine without
     * an account. The audio config comes from the UI controller, so init must have run.
     */
    public void startRcRtcEngine() {
        if (rcRtcEngine == null) {
            Logger2.info(TAG, "(VoipServiceManager.java:162) startRcRtcEngine "
                    + "Starting VoIP engine.");
            String audioConfig = callUiController.getAudioConfig();
            rcRtcEngine = RCRTCEngine.sharedInstance(
                    context, audioConfig, engineListener, voipHelper, RCRTCLogLevel.RCRTCLogLevelDebug);

        }
        else {
            Logger2.warn(TAG, "(VoipServiceManager.java:172) startRcRtcEngine "
                    + "VoIP engine is already started.");
        }
    }

    /**
     * Calls are ended through the account before the engine is terminated. Each half has its own
     * null check, so stopping an already stopped manager just logs two warnings. Clearing the flag
     * makes the gated methods return null until provisioning is registered again.
     */
    public void stop() {
        if (rcRtcAccount != null) {
            rcRtcAccount.endAllCalls("End all calls due to VoIP engine stopping.");
            rcRtcAccount = null;
        }
        else {
            Logger2.warn(TAG, "(VoipServiceManager.java:181) stop " + "RcRtc Account is null.");
        }

        if (rcRtcEngine != null) {
            Logger2.info(TAG, "(VoipServiceManager.java:185) stop " + "Stopping VoIP engine.");
            rcRtcEngine.terminate();
            rcRtcEngine = null;
        }
        else {
            Logger2.warn(TAG, "(VoipServiceManager.java:189) stop " + "VoIP engine is not started.");
        }
        sipProvisionRegistered = false;
    }

    /**
     * False before start or after stop; otherwise the account's own readiness decides.
     */
    public boolean isReady() {
        if (rcRtcAccount == null) {
            return false;
        } else {
            return rcRtcAccount.isReady();
        }
    }

    /**
     * Passes straight through to the UI controller, so it needs init.
     */
    public String getAccessCodeIxvaLorPattern(String accessCode) {
        return callUiController.accessCodeIxvaLorPattern(accessCode);
    }

    /**
     * False for a null or empty id and before init; otherwise the UI controller decides.
     */
    public boolean shouldShowIncomingCall(String callID) {
        if (!TextUtils.isEmpty(callID) && callUiController != null) {
            return callUiController.shouldShowIncomingCall(callID);
        }
        return false;
    }

    /**
     * Hands the push token to the UI controller; needs init.
     */
    public void setVoipToken(String token) {
        Logger2.debug(TAG, "(VoipServiceManager.java:560) setVoipToken " + "Enter");
        callUiController.setVoipDeviceToken(token);
    }

    /**
     * Returns null rather than an empty list while provisioning is not registered, so callers must
     * null-check. The same holds for the other call getters below.
     */
    public ArrayList<RCRTCCall> getCalls() {
        if (!sipProvisionRegistered) {
            Logger2.error(TAG, "(VoipServiceManager.java:290) getCalls "
                + "Sip provision is not registered.");
            return null;
        }
        return rcRtcAccount.getCalls();
    }

    /**
     * Package-private; hasOtherIncomingCall relies on it.
     */
    ArrayList<RCRTCCall> getIncomingCalls() {
        if (!sipProvisionRegistered) {
            Logger2.warn(TAG, "(VoipServiceManager.java:619) getIncomingCalls "
                    + "Sip provision is not registered.");
            return null;
        }
        return rcRtcAccount.getIncomingCalls();
    }

    ArrayList<RCRTCCall> getManagedCalls() {
        if (!sipProvisionRegistered) {
            Logger2.warn(TAG, "(VoipServiceManager.java:627) getManagedCalls "
                    + "Sip provision is not registered.");
            return null;
        }
        return rcRtcAccount.getManagedCalls();
    }

    /**
     * Returns the first entry of the account's incoming list, or null when the list is null or
     * empty, or provisioning is not registered.
     */
    public RCRTCCall getIncomingCall() {
        if (!sipProvisionRegistered) {
            Logger2.warn(TAG, "(VoipServiceManager.java:275) getIncomingCall "
                + "Sip provision is not registered.");
            return null;
        }
        else {
            ArrayList<RCRTCCall> calls = rcRtcAccount.getIncomingCalls();
            if (calls != null && !calls.isEmpty()) {
                Logger2.verbose(TAG, "(VoipServiceManager.java:280) getIncomingCall "
                        + "Existing incoming call.");
                return calls.get(0);
            }
        }
        return null;
    }

    /**
     * Null for a null uuid or unregistered provisioning; otherwise the account's lookup decides.
     */
    public RCRTCCall findCallByUuid(@Nullable String uuid) {
        if (!sipProvisionRegistered) {
            Logger2.warn(TAG, "(VoipServiceManager.java:635) findCallByUuid "
                    + "Sip provision is not registered.");
            return null;
        }
        else if (uuid == null) {
            Logger2.warn(TAG, "(VoipServiceManager.java:639) findCallByUuid " + "uuid is null");
            return null;
        }
        return rcRtcAccount.findCall(uuid);
    }

    /**
     * A null call is still passed to the debug logger but is not forwarded to VoipCallsManager.
     */
    @Override
    public void onManagedCallAppear(RCRTCCall call) {
        Logger2.info(TAG, "(VoipServiceManager.java:413) onManagedCallAppear " + "Enter");
        ServiceDebugLogger.onManagedCallAppear(call);
        if (call != null) {
            String message = "RCRTCCall: " + new CallPartyInfo(call).toString();
            Logger2.debug(TAG, "(VoipServiceManager.java:417) onManagedCallAppear " + message);
            VoipCallsManager.getInstance().handleCallStart(call);
        }
    }

    @Override
    public void onManagedCallDisappear(RCRTCCall call) {
        Logger2.info(TAG, "(VoipServiceManager.java:424) onManagedCallDisappear " + "Enter");
        ServiceDebugLogger.onManagedCallDisappear(call);
        if (call != null) {
            String message = "CallPartyInfo: " + new CallPartyInfo(call).toString();
            Logger2.debug(TAG, "(VoipServiceManager.java:428) onManagedCallDisappear " + message);
            // The call manager is told first; the ended call is then recorded in the UI controller
            // with its call id and from/to tags, only if call info is present.
            VoipCallsManager.getInstance().handleCallEnd();
            // record call info
            RCRTCCallInfo callInfo = call.getCallInfo();
            if (callInfo != null) {
                callUiController.recordEndedCall(callInfo.getCallId(), callInfo.getFromTag(), callInfo.getToTag());
            }
        }
    }

    /**
     * Each engine call event is forwarded as type, feature and JSON payload to data collection.
     */
    @Override
    public void onReportCallEvent(@NonNull CallEvent event) {
        IDataCollection.getDataCollection().traceInfo(
                new XReportInfoData(event.getType(), event.getFeature(), event.getJsonPayload()));
    }

    /**
     * Static nested class, so it holds no reference to the manager; it is built in init and passed
     * to the engine in startRcRtcEngine.
     */
    private static class RcEngineListener implements IRCRTCEngineListener {

        @Override
        public void onEventReported(@NonNull String name, @NonNull HashMap<String, String> info) {
            String message = "Name: " + name;
            Logger2.debug(TAG, "(VoipServiceManager.java:675) onEventReported " + message);
            final AnalyticsEvent event = new AnalyticsEvent(name);
            // Copies every key/value pair of the engine's info map into the analytics event before
            // tracking it.
            for (Map.Entry<String, String> entry : info.entrySet()) {
                event.put(entry.getKey(), entry.getValue());
            }
            Analytics.track(event);
        }

        /**
         * Engine state changes are only logged; nothing reacts to them here.
         */
        @Override
        public void onStateChanged(@NonNull RCRTCEngineState state) {
            String message = "RCRTCEngineState: " + state;
            Logger2.debug(TAG, "(VoipServiceManager.java:670) onStateChanged " + message);
        }
    }

    /**
     * Parses on the caller's thread, unlike setMediaSettingJson. With no engine it only logs, and
     * an empty string is ignored.
     */
    public void setAudioConfigJson(String audioConfig)  {
        if (rcRtcEngine == null) {
            Logger2.warn(TAG, "(VoipServiceManager.java:321) setAudioConfigJson "
                    + "RcRtcEngine is null ");
        }
        else if (!TextUtils.isEmpty(audioConfig)) {
            rcRtcEngine.parseMediaSettingJson(audioConfig);
        }
    }

    /**
     * No-op until the engine has started; enterForeground below follows the same rule.
     */
    public void enterBackground() {
        if (rcRtcEngine == null) {
            return;
        }
        rcRtcEngine.enterBackground();
    }

    public void enterForeground() {
        if (rcRtcEngine == null) {
            return;
        }
        rcRtcEngine.enterForeground();
    }

    /**
     * The file read and parse run on the background pool. The engine is checked when the task
     * runs, not when it is queued, so a stop in between is seen as a null engine.
     */
    public void setMediaSettingJson(final String path) {
        BgThreadPoolExecutor.getInstance().execute(() -> {
            applyMediaSettingJson(path);
        });
    }

    private void applyMediaSettingJson(String path) {
        if (rcRtcEngine == null) {
            Logger2.warn(TAG, "(VoipServiceManager.java:308) lambda$setMediaSettingJson$1 "
                    + "RcRtcEngine is null ");
        } else {
            String message = "Path = " + path;
            Logger2.debug(TAG, "(VoipServiceManager.java:311) lambda$setMediaSettingJson$1 " + message);
            // Empty content is skipped, so the engine never parses an empty string.
            String mediaSettingInJson = FileUtils.readText(path);
            if (!TextUtils.isEmpty(mediaSettingInJson)) {
                rcRtcEngine.parseMediaSettingJson(mediaSettingInJson);
            }
        }
    }

    /**
     * Starts the engine when needed (without an account) and then asks it to crash with the given
     * type.
     */
    public void triggerCrash(CrashType crashType) {
        startRcRtcEngine();
        rcRtcEngine.manualCrash(crashType);
    }

    /**
     * Caller id comes from the "last_outbound_id" setting, defaulting to an empty string, and the
     * parameters are built for a single call. Relies on start having created the account; after
     * placing the call it requests VoIP call audio usage like makeCall.
     */
    public void makeCallWithDefaults(String called) {
        String callerId = (String)SettingsRegistry.getInstance().getOrDefault("last_outbound_id", "");
        HashMap<String, String> callParam = callUiController.createCallParameter(called, callerId, "", ECallType.SINGLE_CALL);
        rcRtcAccount.makeCall(called, callParam, MyProfileInformation.canPromote2RcvForRcmUsers());
        getAudioManager().requestAudioUsage(AudioRouteManager.AudioUsage.AUDIO_USAGE_VOIP_CALL,
                AudioRouteManager.AudioRoute2.NONE, false);
    }

    /**
     * Adds the display name to the caller's map, so the caller sees it changed. The map is cast to
     * HashMap when passed to the account, so callers must supply a HashMap. Nothing happens except
     * an error log while provisioning is not registered.
     */
    public void makeCall(String called, @NonNull Map<String, String> params) {
        if (!sipProvisionRegistered) {
            Logger2.error(TAG, "(VoipServiceManager.java:253) makeCall "
                + "IsRcRtcReady: Sip provision is not registered.");
        }
        else {
            params.put(CALL_PARAM_KEY_FROM_NAME, CommonProfileInformation.getUserDisplayName());
            rcRtcAccount.makeCall(called, (HashMap<String, String>)params, MyProfileInformation.canPromote2RcvForRcmUsers());
            // The VoIP call audio usage is requested with no fixed route right after the call is
            // placed.
            getAudioManager().requestAudioUsage(AudioRouteManager.AudioUsage.AUDIO_USAGE_VOIP_CALL,
                    AudioRouteManager.AudioRoute2.NONE, false);
        }
    }

    /**
     * Each account state change is rebroadcast locally with the state's enum name as an extra, so
     * other components can follow it without being account listeners.
     */
    @Override
    public void onAccountStateChanged(boolean isActive, @NonNull RCRTCAccountState state, @NonNull String reason) {
        String message = "onStateChanged " + state + ", reason " + reason;
        Logger2.debug(TAG, "(VoipServiceManager.java:332) onAccountStateChanged " + message);
        Intent intent = new Intent("ACTION_RCRTC_ACCOUNT_STARTE_CHANGED");
        intent.putExtra("RCRTC_ACCOUNT_STATE", state.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Non-SIP-invite calls always pass. For a SIP invite it tracks analytics, then asks PhoneUtil
     * whether answering is possible; the callback may deliver a later result to onSipAnswerResult.
     * The call is dropped here when answering is refused, the extension is restricted, or another
     * incoming call is present.
     */
    private boolean checkSipIncomingCallAppear(RCRTCCall call) {
        if (call.getCallType() == RCRTCCallType.SipIncomingCall) {
            CallAnalyticsTracker.trackSipInviteCalls();
            ContentUriHelper.Callback<Boolean> callback = (result) -> {
                onSipAnswerResult(call, result);
            };
            boolean canReceiveCall = PhoneUtil.checkAnswerIncomingCall(context, callback);
            if (!canReceiveCall) {
                return false;
            }
            if (PhoneUtil.isCallRestricted(String.valueOf(CommonProfileInformation.getRcExtensionId()))
                    || hasOtherIncomingCall(call)) {
                String message = "Ignore SIP invite incoming call. Call ID " + call.getCallID() +
                        " Call type: " + call.getCallType();
                Logger2.debug(TAG, "(VoipServiceManager.java:391) checkSipIncomingCallAppear " + message);
                return false;
            }
        }
        return true;
    }

    /**
     * Compares by reference. Example: incoming list [A, B] with A given returns true at B; list
     * [A] returns false.
     */
    private boolean hasOtherIncomingCall(RCRTCCall anotherCall) {
        ArrayList<RCRTCCall> allCall = getIncomingCalls();
        for(RCRTCCall call : allCall) {
            if (call != anotherCall) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the result is not TRUE (false or null): it turns incoming calls on in
     * settings and feeds the same call back into onIncomingCallAppear.
     */
    private void onSipAnswerResult(RCRTCCall call, Boolean canAnswer) {
        if (!Boolean.TRUE.equals(canAnswer)) {
           Logger2.debug(TAG, "(VoipServiceManager.java:379) lambda$checkSipIncomingCallAppear$2 "
                   + "Different account, answer in RC.");
           SettingsNavigator.setIncomingCallsEnabled(context, Boolean.TRUE);
           onIncomingCallAppear(call);
        }
    }

    /**
     * Entry point for every incoming call from the account, and re-entered from onSipAnswerResult.
     */
    @Override
    public void onIncomingCallAppear(RCRTCCall call) {
        ServiceDebugLogger.onIncomingCallAppear(call);
        if (call == null) {
            Logger2.warn(TAG, "(VoipServiceManager.java:342) onIncomingCallAppear " + "Call is null");
            return;
        }
        String message = "Call appear, type: " + call.getCallType();
        Logger2.debug(TAG, "(VoipServiceManager.java:345) onIncomingCallAppear " + message);
        if(!checkSipIncomingCallAppear(call)) {
            return;
        }

        // The order matters here. The SIP filter runs first, then invalid calls are abandoned,
        // then disconnected calls are skipped. Only a call that passes all three reaches
        // VoipCallsManager.
        if (!call.getCallInfo().getIsValid()) {
            // The engine is told to drop the call before the method returns, so an invalid call is
            // never shown.
            call.abandon();
            String logMessage = "Abandon invalid incoming call. " +
                    "Call ID: " + call.getCallID() + " Call type: " + call.getCallType();
            Logger2.warn(TAG, "(VoipServiceManager.java:351) onIncomingCallAppear " + logMessage);
            return;
        }
        if (call.getCallState() != RCRTCCallState.RCRTCCallStateDisconnected) {
            // Only a call not yet disconnected gets this far, so its info is formatted and logged
            // before any UI work.
            String info = "Info:" + CallInfoFormatter.format(call.getCallInfo());
            Logger2.debug(TAG, "(VoipServiceManager.java:358) onIncomingCallAppear " + info);
            // Bound to the connection service only when CallKit is enabled and the app is not in
            // VoIP-only mode.
            if (CallKitManager.getInstance().isCallKitEnabled() && !PhoneUtil.isVoipCallOnly()) {
                call.bind2ConnectionService();
            }
            // The notification hub records the active call before the call manager shows it, and
            // the survey hook is signalled last; onIncomingCallDisappear undoes these three steps.
            GlipNotificationHub.getInstance().setActiveCall(call);
            VoipCallsManager.getInstance().handleCallIncome(call);
            PendoSdk.onSurveyWillShow();
        } else {
            Logger2.warn(TAG, "(VoipServiceManager.java:370) onIncomingCallAppear " + "Call is disconnected");
        }
    }

    @Override
    public void onIncomingCallDisappear(RCRTCCall call) {
        // A null call is still passed to the debug logger, but no hub, manager or survey work
        // follows.
        ServiceDebugLogger.onIncomingCallDisappear(call);
        if (call != null) {
            Logger2.info(TAG, "(VoipServiceManager.java:404) onIncomingCallDisappear " + "Enter");
            GlipNotificationHub.getInstance().endActiveCall();
            VoipCallsManager.getInstance().handleCallDisconnect(call);
            PendoSdk.onSurveyHidden();
        }
    }

    /**
     * Changes state only when the value differs and the engine exists. With no engine the request
     * is dropped and dumpEnabled stays the same, so a later call can apply it. The engine update
     * runs on the background pool.
     */
    public void setDumpEnabled(Context context, boolean enabled) {
        if ((dumpEnabled != enabled) && (rcRtcEngine != null)){
            dumpEnabled = enabled;
            BgThreadPoolExecutor.getInstance().execute(() -> applyDumpSetting(context, enabled));
        }
    }

    /**
     * Dumps go under the app's external files directory.
     */
    private void applyDumpSetting(Context context, boolean enabled) {
        File externalDirectory = context.getExternalFilesDir(null);
        rcRtcEngine.enableDump(enabled, externalDirectory.getPath());
    }

    public boolean isDumpEnabled() {
        return dumpEnabled;
    }

    /**
     * POOR maps to LOW, FAIR to NORMAL and GOOD to HIGH; any other state is ignored. If
     * VoipCallsManager has no call for the uuid, the QoS call info is an empty string.
     */
    @Override
    public void onReportNetworkState(@NonNull NetworkState state, @NonNull String callUuid) {
        String message = "NetworkState: " + state;
        Logger2.debug(TAG, "(VoipServiceManager.java:440) onReportNetworkState " + message);
        RCRTCCall call = VoipCallsManager.getInstance().findCallByUuid(callUuid);
        IVoIPQoS qos = IVoIPQoS.getVoIPQoS();
        switch (state) {
            case POOR:
                qos.onVoIPQoSUpdated(EVoIPQOSLevel.LOW, callUuid, callInfoForQosByCall(call));
                break;
            case FAIR:
                qos.onVoIPQoSUpdated(EVoIPQOSLevel.NORMAL, callUuid, callInfoForQosByCall(call));
                break;
            case GOOD:
                qos.onVoIPQoSUpdated(EVoIPQOSLevel.HIGH, callUuid, callInfoForQosByCall(call));
                break;
        }
    }

    /**
     * Start and end of a reconnect are reported separately, each with the same call info as
     * network updates.
     */
    @Override
    public void onReportReconnecting(boolean started, @NonNull String callUuid) {
        String message = "Started: " + started;
        Logger2.debug(TAG, "(VoipServiceManager.java:461) onReportReconnecting " + message);
        RCRTCCall call = VoipCallsManager.getInstance().findCallByUuid(callUuid);
        IVoIPQoS qos = IVoIPQoS.getVoIPQoS();
        if (started) {
            qos.onCallReconnectStart(callUuid, callInfoForQosByCall(call));
        } else {
            qos.onCallReconnectEnd(callUuid, callInfoForQosByCall(call));
        }
    }

    @Override
    public void onReportTerminatedCallInfo(@NonNull CallInfo info) {
    }

    /**
     * XCallInfo and XNoAudioData are filled positionally from the report, so the argument order
     * must match their constructors.
     */
    @Override
    public void onReportNoAudio(@NonNull NoAudioReport report) {
        IDataCollection dataCollection = IDataCollection.getDataCollection();
        XCallInfo xCallInfo = new XCallInfo(report.getCallInfo().getSid(),
                report.getCallInfo().getCallId(),
                report.getCallInfo().getToNumber(),
                report.getCallInfo().getToName(),
                report.getCallInfo().getToTag(),
                report.getCallInfo().getFromNumber(),
                report.getCallInfo().getFromName(),
                report.getCallInfo().getFromTag());
        XNoAudioData noAudioData = new XNoAudioData(
                xCallInfo,
                report.getCallStatus(),
                report.getType(),
                report.getNetworkType(),
                report.getConnectionQuality(),
                report.getCallType(),
                report.getOutboundProxy(),
                report.getSessionTime(),
                report.getNetworkStrength(),
                report.getNetworkSwitches(),
                report.getAudioMediaStatus(),
                report.getCallTick(),
                report.getCreatedTime(),
                report.getUpdatedTime(),
                report.getFirstRtpTime(),
                report.getConnectedTime()
        );
        dataCollection.traceNoAudioData(noAudioData);
    }

    /**
     * Asks the UI controller for new provisioning; the delegate's onSipProvisionUpdate then
     * registers it again.
     */
    @Override
    public void onSipProvisioningBecomeInvalid() {
        Logger2.debug(TAG, "(VoipServiceManager.java:551) onSipProvisioningBecomeInvalid "
                + "SIP provisioning become invalid");
        callUiController.requestSipProvision();
    }

    /**
     * Returns "" for a null call or a JSON failure. The metrics keys appear only when metrics
     * exist; for example an incoming call not on hold with no metrics gives
     * {"incoming":true,"hold":false}.
     */
    String callInfoForQosByCall(@Nullable RCRTCCall call) {
        if (call != null) {
            MediaMetrics metrics = call.getMediaMetrics();
            try {
                JSONObject callInfo = new JSONObject("{}");
                callInfo.put("incoming", call.isIncomingCall());
                callInfo.put("hold", call.isHolded());
                if (metrics != null) {
                    callInfo.put("rtt", metrics.getRtt());
                    callInfo.put("s_jitter", metrics.getSenderJitter());
                    callInfo.put("r_jitter", metrics.getReceiverJitter());
                    callInfo.put("codec", metrics.getCodec());
                    callInfo.put("s_PL", metrics.getSenderPacketLoss());
                    callInfo.put("r_PL", metrics.getReceiverPacketLoss());
                    callInfo.put("sampleRate", metrics.getSampleRate());
                    callInfo.put("bitrate", metrics.getBitrate());
                    callInfo.put("s_bytes", metrics.getSenderBytes());
                    callInfo.put("r_bytes", metrics.getReceiverBytes());
                }
                return callInfo.toString();
            } catch (JSONException e) {
                Logger2.errorWithCause(TAG, "(VoipServiceManager.java:493) callInfoForQosByCall "
                        + "Fail to generate call info.", e);
            }
        }
        return "";
    }

    /**
     * Looked up once and cached. It throws if the audio manager's getInstance returns null, which
     * init's AudioRouteManager.init call is there to prevent.
     */
    @NonNull
    public AudioRouteManager getAudioManager() {
        if (audioManager == null) {
            audioManager = AudioRouteManager.getInstance();
            if (audioManager == null) {
                throw new IllegalStateException("audio manager is null");
            }
        }
        return audioManager;
    }

    /**
     * The notification is traced as JSON before the provisioning check, so each push is recorded
     * even when it is then dropped.
     */
    public void handleIncomingCall(@NonNull Map<String, String> message) {
        IDataCollection.getDataCollection().traceVoIPNotification(new Gson().toJson(message));
        if (!sipProvisionRegistered) {
            Logger2.error(TAG, "(VoipServiceManager.java:244) handleIncomingCall "
                + "IsRcRtcReady: Sip provision is not registered.");
        }
        else {
            Logger2.debug(TAG, "(VoipServiceManager.java:247) handleIncomingCall " + "Enter");
            rcRtcAccount.handlePushNotification(message);
        }
    }
}
