/*
 * Wraps a native real-time communication engine in one process-wide instance that Android callers
 * create with sharedInstance and then reach through getInstance or the static helpers. On first
 * creation it sets up the platform layer and the WebRTC peer connection factory, builds the engine
 * from storage, resource, socket and observer adapters, and runs init. init picks an audio
 * configuration from a supplied cloud JSON, or else from a built-in JSON chosen by device
 * manufacturer. IMediaSettingProvider holds the chosen configuration, which is applied twice: per
 * audio route to static WebRTC Java audio flags, and for all four routes to the native engine.
 * Listeners are held only through weak references.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixlevan.pal.RCRTCPal;
import com.ixlevan.pal.RtcPalBundleImpl;
import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rtc.Account;
import com.ixlevan.rtc.AccountInfo;
import com.ixlevan.rtc.AudioConfig;
import com.ixlevan.rtc.AudioRoute;
import com.ixlevan.rtc.CrashType;
import com.ixlevan.rtc.Engine;
import com.ixlevan.rtc.IMediaSettingProvider;

import java.lang.ref.WeakReference;

import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class RCRTCEngine {
    static {
        // The native library is loaded once, when the class is first used, so every native call
        // made through Engine and the platform classes can resolve.
        System.loadLibrary("rcrtc");
    }

    /**
     * Stays null until sharedInstance builds the engine, and is cleared again only by
     * forceTerminate; the static log and setAudioRoute methods check it and do nothing while it is
     * null.
     */
    private static RCRTCEngine sSingleton = null;

    /**
     * Does not create anything: it returns null before the first sharedInstance call and after
     * forceTerminate.
     */
    public static synchronized RCRTCEngine getInstance() {
        return sSingleton;
    }

    /**
     * Only the first call uses context and configFile. It initializes the platform layer and the
     * peer connection factory before building the engine, so the engine starts on an initialized
     * WebRTC stack. Later calls ignore context and configFile. They replace both listeners and the
     * log level only when both listeners are non-null and the level is not None. For example, a
     * second call with a null log listener leaves the first caller's listeners in place.
     */
    public static synchronized RCRTCEngine sharedInstance(Context context, String configFile, IRCRTCEngineListener listener, IRCRTCLogListener logListener, RCRTCLogLevel logLevel) {
        if (sSingleton == null) {
            RCRTCPal.initialize(context);
            PeerConnectionFactory.InitializationOptions factoryOptions = PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions();
            PeerConnectionFactory.initialize(factoryOptions);

            // The instance is stored before setLogLevel and init run, so their log calls already
            // find sSingleton and can reach the log listener.
            sSingleton = new RCRTCEngine(context, listener, logListener);
            sSingleton.setLogLevel(logLevel);
            sSingleton.init(configFile);
            CallKitManager.getInstance();
        } else {
            if (listener != null && logListener != null && RCRTCLogLevel.RCRTCLogLevelNone != logLevel) {
                log("RCRTCEngine", RCRTCLogLevel.RCRTCLogLevelInfo, "Update RCRTCEngine engineListener logListener logLevel");

                sSingleton.mEngineListener = new WeakReference<>(listener);
                sSingleton.mLogListener = new WeakReference<>(logListener);
                sSingleton.setLogLevel(logLevel);
            }
        }
        return sSingleton;
    }


    /**
     * Created in init; stays null before then and is not cleared by terminate. Methods without a
     * null check (createAccountWithListener, manualCrash, setAudioConfigToCpp) therefore need init
     * to have finished.
     */
    public Engine mEngine;

    /**
     * Weak references do not keep the caller's listeners alive. The caller must hold its own
     * strong reference, or engine callbacks and log messages are quietly dropped once the listener
     * is collected.
     */
    WeakReference<IRCRTCEngineListener> mEngineListener;
    WeakReference<IRCRTCLogListener> mLogListener;

    private Context mContext;
    private Handler mHandler;
    private LocalStorageImpl mLocalStorage;
    private LocalResourceImpl mLocalResource;
    private AsyncSocketManagerImpl mAsyncSocketManager;
    private EngineObserverImpl mEngineObserver;
    private LogObserverImpl mLogObserver;

    /**
     * Taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    private final static String VENDOR_MOTO = "motorola";
    private final static String VENDOR_SAMSUNG = "samsung";
    private final static String VENDOR_GOOGLE = "google";
    private final static String VENDOR_ONE_PLUS = "oneplus";
    private final static String VENDOR_ZEBRA = "zebra technologies";
    /**
     * The last configuration string that matched on the device. parseMediaSettingJson compares
     * against it to decide whether the media engine must restart. It stays empty if neither the
     * cloud nor the built-in configuration matched.
     */
    private String lastAudioConfig = "";

    private RCRTCAccount mRCRTCAccount = null;

    /**
     * Storage and resource adapters get the application context, so they do not keep an activity
     * alive. mContext keeps the context as passed, and it is used later for the platform bundle
     * and CallKit.
     */
    protected RCRTCEngine(Context context, IRCRTCEngineListener listener, IRCRTCLogListener logListener) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mLocalStorage = new LocalStorageImpl(context.getApplicationContext());
        mLocalResource = new LocalResourceImpl(context.getApplicationContext());
        mAsyncSocketManager = new AsyncSocketManagerImpl();
        mEngineObserver = new EngineObserverImpl(this);
        mLogObserver = new LogObserverImpl(this);

        mEngineListener = new WeakReference<>(listener);
        mLogListener = new WeakReference<>(logListener);
    }

    /**
     * Because the constant is the receiver, a null config value compares as false and takes the
     * else branch instead of throwing.
     */
    private boolean configIs(String configName, String value) {
        return configName.equalsIgnoreCase(value);
    }

    /**
     * Each call creates a new native account bound to the wrapper's account observer and replaces
     * mRCRTCAccount, so only the most recent account is kept here. When accountInfo is null, the
     * native account gets no token, user agent or codec.
     */
    public RCRTCAccount createAccountWithListener(final RCRTCAccountInfo accountInfo, final IRCRTCAccountListener accountListener) {
        RCRTCAccount account = new RCRTCAccount(mContext);
        account.setAccountListener(accountListener);
        Account rcAccount = mEngine.createAccount(account.mAccountObserver);

        if (accountInfo != null) {
            AccountInfo info = new AccountInfo(accountInfo.getToken(), accountInfo.getUserAgent(), accountInfo.getCodec());
            rcAccount.setAccountInfo(info);
        }

        account.setAccount(rcAccount);
        mRCRTCAccount = account;
        return account;
    }

    public void enableAudioFullBandwidth(boolean enable) {
        if (mEngine != null) {
            mEngine.enableAudioFullBandwidth(enable);
        }
    }

    /**
     * The flag is saved under the "rcrtc:callkit" key as well as passed to the CallKit manager, so
     * isCallkitEnable can report it later from storage.
     */
    public void enableCallkit(boolean enable) {
        CallKitManager.getInstance().enableCallkit(enable, mContext);
        mLocalStorage.saveBooleanSetting("rcrtc:callkit", enable);
    }

    public void enableDump(boolean enable, String deviceId) {
        if (mEngine != null) {
            mEngine.enableAecDump(enable, deviceId);
        }
    }

    public void enableIncomingInvite(boolean enable) {
        if (mEngine != null) {
            mEngine.enableIncomingInvite(enable);
        }
    }

    /**
     * Turns on verbose WebRTC logging, the same call that init already makes.
     */
    public void enableWebRTCLogToDebugOutput() {
        Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
    }

    public void enterBackground() {
        if (mEngine != null) {
            mEngine.enterBackground();
        }
    }

    public void enterForeground() {
        if (mEngine != null) {
            mEngine.enterForeground();
        }
    }

    /**
     * Stops the engine, terminates the platform bundle and clears the singleton, so the next
     * sharedInstance call builds a fresh engine and runs platform and factory initialization
     * again.
     */
    public void forceTerminate() {
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "force terminate RCRTC engine");

        if (mEngine != null) {
            mEngine.forceTerminate();
        }
        RtcPalBundleImpl.getInstance(mContext).terminate();
        sSingleton = null;
    }

    /**
     * Order matters. The audio config is chosen first, because both applyAudioConfigToJava and
     * setAudioConfigToCpp read it from the provider. The Java WebRTC flags are set before the
     * native engine is created. setAudioConfigToCpp comes last because it dereferences mEngine
     * without a null check.
     */
    public void init(String configFile) {
        Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "init RCRTC engine");
        initializeAudioConfig(configFile);
        applyAudioConfigToJava(AudioRoute.BUILT_IN_RECEIVER);
        // The engine is created at verbose level whatever level the caller asked for; the caller's
        // level takes effect only through a later setLogLevel call.
        mEngine = Engine.createWithObserver(mLocalStorage, mLocalResource, mAsyncSocketManager, mEngineObserver, mLogObserver, LogObserverImpl.convertFromRCRTCLogLevel(RCRTCLogLevel.RCRTCLogLevelVerbose));
        setAudioConfigToCpp();
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "init RCRTC engine done");
    }

    public boolean isAudioRecordActivated() {
        return RtcPalBundleImpl.getInstance(mContext).getAudioManagerProvider().isAudioRecordActivated();
    }

    public boolean isCallkitEnable() {
        // Returns false when nothing has been stored yet.
        return mLocalStorage.readBooleanSetting("rcrtc:callkit", false);
    }

    public void manualCrash(CrashType crashType) {
        mEngine.manualCrash(crashType);
    }

    /**
     * Reloads the media settings at runtime. If the provider reports no change, nothing else
     * happens. Otherwise the receiver-route flags are reapplied in Java and all four routes are
     * pushed to the native engine. The media engine restarts only when the string differs from
     * lastAudioConfig, so resubmitting the JSON that was already active updates the settings but
     * causes no restart.
     */
    public void parseMediaSettingJson(String configFile) {
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Init media setting json:  %s", configFile));
        // Device model and API level are passed as matching keys; an API level of 30 is passed as
        // the string "30".
        boolean changed = IMediaSettingProvider.shareInstance().setMediaSetting(configFile, getDeviceSku(), Integer.toString(getApiVersion()));
        if (!changed) {
            return;
        }
        applyAudioConfigToJava(AudioRoute.BUILT_IN_RECEIVER);
        setAudioConfigToCpp();
        if (!configFile.equals(this.lastAudioConfig)) {
            log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Last audio config:  %s", lastAudioConfig));
            restartMediaEngine();
            this.lastAudioConfig = configFile;
        }
    }

    public void setDisableLogging(boolean disable) {
        if (mEngine != null) {
            mEngine.setDisableLogging(disable);
        }
    }

    public void setUseRestCallControl(boolean useRestCallControl) {
        if (mEngine != null) {
            mEngine.setUseRestCallControl(useRestCallControl);
        }
    }

    /**
     * Unlike forceTerminate, this keeps sSingleton and mEngine set, so getInstance still returns
     * this instance afterwards.
     */
    public void terminate() {
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "terminate RCRTC engine");

        if (mEngine != null) {
            mEngine.terminate();
        }
        RtcPalBundleImpl.getInstance(mContext).terminate();

    }

    private int getApiVersion() {
        int version = Build.VERSION.SDK_INT;
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Current Device API version: " + version);
        return version;
    }

    /**
     * Returns only the model string; the manufacturer is logged but takes no part in matching. It
     * is used separately in getDefaultAudioConfigByVendor.
     */
    private String getDeviceSku() {
        String sku = android.os.Build.MODEL;
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Current Device sku: " + sku);
        String vendor = android.os.Build.MANUFACTURER;
        log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Current Device vendor: " + vendor);
        return sku;
    }

    /**
     * Returns a JSON document whose deviceList entries name sku lists and per-OS settings, or an
     * empty string when the manufacturer matches none of the constants. The branches are checked
     * in order, and the first substring match wins.
     */
    private String getDefaultAudioConfigByVendor() {

        String res = "";
        String vendor = Build.MANUFACTURER;

        // Pick the built-in config by a case-insensitive match on the manufacturer name
        if (vendor.toLowerCase().contains(VENDOR_MOTO)) {
            // This JSON is passed to the provider together with the model and API level, and
            // setMediaSetting's result decides whether it is used, so a manufacturer match alone
            // does not mean any setting applies.
            res = "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"Motorola\",\n" +
                    "    \"skuList\": [\"XT1058\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"versionFrom\" : 0,\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"AEC\",\n" +
                    "        \"ecLevel\": \"Moderate\",\n" +
                    "        \"aecmMode\": \"Earpiece\",\n" +
                    "        \"osDelayOffset\": \"0\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Moderate\",\n" +
                    "        \"rxAgc\": \"WebRTCAgc\",\n" +
                    "        \"rxNsMode\": \"WebRTCNs\",\n" +
                    "        \"rxNsLevel\": \"Moderate\"\n" +
                    "      },\n" +
                    "      \"speakerSetting\": {\n" +
                    "        \"aecmMode\": \"LoudSpeakerphone\"\n" +
                    "      },\n" +
                    "      \"builtInSetting\": {\n" +
                    "        \"aecmMode\": \"LoudEarpiece\"\n" +
                    "      },\n" +
                    "      \"headsetSetting\": {\n" +
                    "        \"aecmMode\": \"LoudEarpiece\"\n" +
                    "      },\n" +
                    "      \"bluetoothSetting\": {\n" +
                    "        \"aecmMode\": \"LoudEarpiece\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (vendor.toLowerCase().contains(VENDOR_SAMSUNG)) {
            // Several device entries share one document; the provider picks among them using the
            // model passed in alongside it.
            res = "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"Note5\",\n" +
                    "    \"skuList\": [\"SM-N920\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"AEC\",\n" +
                    "        \"ecLevel\": \"Moderate\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"16000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Moderate\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Note10+\",\n" +
                    "    \"skuList\": [\"SM-N975\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"opensles\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S6\",\n" +
                    "    \"skuList\": [\"SM-G920A\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"audioDevice\": \"opensles\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S8\",\n" +
                    "    \"skuList\": [\"SM-G950\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"audioDevice\": \"opensles\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Low\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S9\",\n" +
                    "    \"skuList\": [\"SM-G960\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"opensles\",\n" +
                    "        \"txAgc\": \"AgcOff\",\n" +
                    "        \"txNsMode\": \"NsOff\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S20+\",\n" +
                    "    \"skuList\": [\"SM-G986\"],\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"sampleRate\": \"48000\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S20 Ultra 5G\",\n" +
                    "    \"skuList\": [\"SM-G988\"],\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"txAgc\": \"AgcOff\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"sampleRate\": \"48000\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Samsung A11\",\n" +
                    "    \"skuList\": [\"SM-A115AP\"],\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"stereoInput\": \"true\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (vendor.toLowerCase().contains(VENDOR_GOOGLE)) {
            // Two entries list the same models with different serviceType values, so the one that
            // applies depends on how the provider handles serviceType.
            res = "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"Pixel\",\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"skuList\": [\"Pixel 2\", \"Pixel 2 XL\", \"Pixel 3\", \"Pixel 3 XL\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"48000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"OSNs\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Pixel XL/4/4XL-VoIP\",\n" +
                    "    \"serviceType\": \"voip\",\n" +
                    "    \"skuList\": [\"Pixel XL\", \"Pixel 4\", \"Pixel 4 XL\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"AEC\",\n" +
                    "        \"ecLevel\": \"Moderate\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"48000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Moderate\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Pixel XL/4/4XL-RCV\",\n" +
                    "    \"serviceType\": \"rcv\",\n" +
                    "    \"skuList\": [\"Pixel XL\", \"Pixel 4\", \"Pixel 4 XL\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"48000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"OSNs\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (vendor.toLowerCase().contains(VENDOR_ONE_PLUS)) {
            res = "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"OnePlus 3\",\n" +
                    "    \"skuList\": [\"ONEPLUS A3\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"16000\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (vendor.toLowerCase().contains(VENDOR_ZEBRA)) {
            res = "{\n" +
                    "  \"deviceList\": [\n" +
                    "    {\n" +
                    "      \"name\": \"Zebra\",\n" +
                    "      \"skuList\": [\"TC51\"],\n" +
                    "      \"osList\": [\n" +
                    "        {\n" +
                    "          \"defaultSetting\": {\n" +
                    "            \"ecMode\": \"AEC\",\n" +
                    "            \"audioDevice\": \"os\",\n" +
                    "            \"sampleRate\": \"16000\"\n" +
                    "          }\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}\n";
        }
        // Stays empty when no branch matched, which loadMediaSettingFromLocalFile reports as
        // having no default config.
        return res;
    }

    /**
     * Static so that helper classes can log without holding the engine. Messages are dropped while
     * there is no singleton or the log listener has been collected. get() is called twice, so the
     * listener could in principle be collected between the check and the call.
     */
    public static void log(String tag, RCRTCLogLevel level, String message) {
        if (sSingleton != null && sSingleton.mLogListener != null && sSingleton.mLogListener.get() != null) {
            sSingleton.mLogListener.get().onLog(message, level, tag, "");
        }
    }

    /**
     * The cloud JSON is tried first, and the built-in manufacturer JSON only if the cloud JSON
     * does not match this device. lastAudioConfig records whichever string matched. If neither
     * matches, it stays as it was, empty on first init.
     */
    private void initializeAudioConfig(String cloudConfig) {
        log(TAG, RCRTCLogLevel.RCRTCLogLevelWarning, String.format("Init audio config by the cloud audio config: %s", cloudConfig));
        boolean setFlag = IMediaSettingProvider.shareInstance().setMediaSetting(cloudConfig, getDeviceSku(), Integer.toString(getApiVersion()));
        if (setFlag) {
            log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Match setting on the cloud audio config");
            lastAudioConfig = cloudConfig;
            return;
        }
        String config = loadMediaSettingFromLocalFile(mContext);
        log(TAG, RCRTCLogLevel.RCRTCLogLevelWarning, String.format("Init local audio config from the hard code config file: %s", config));
        setFlag = IMediaSettingProvider.shareInstance().setMediaSetting(config, getDeviceSku(), Integer.toString(getApiVersion()));
        if (setFlag) {
            log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Match setting on the hardcode audio config");
            lastAudioConfig = config;
        }
    }

    /**
     * Returns an empty string for a null context or an unknown manufacturer. That empty string is
     * still handed to setMediaSetting by the caller.
     */
    private String loadMediaSettingFromLocalFile(Context context) {
        log(TAG, RCRTCLogLevel.RCRTCLogLevelVerbose, "Init with default audio config from the local config file");
        if (context == null) {
            log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Fail to init the default audio config from the config file");
            return "";
        }
        String res = getDefaultAudioConfigByVendor();
        if (res.isEmpty()) {
            log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "No default local config file.");
            return "";
        }
        return res;
    }

    /**
     * Does nothing before init, when there is no engine to restart.
     */
    private void restartMediaEngine() {
        if (mEngine != null) {
            log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "restart MediaEngine");
            mEngine.restartMediaEngine();
        }
    }

    /**
     * Sends the configuration for every route, not just the current one, so the native side can
     * switch routes later without another Java-side lookup.
     */
    private void setAudioConfigToCpp() {
        log(TAG, RCRTCLogLevel.RCRTCLogLevelVerbose, "setting audio config to Cpp");
        AudioConfig builtInConfig = IMediaSettingProvider.shareInstance().getAudioConfigByRoute(AudioRoute.BUILT_IN_RECEIVER);
        AudioConfig speakerConfig = IMediaSettingProvider.shareInstance().getAudioConfigByRoute(AudioRoute.BUILT_IN_SPEAKER);
        AudioConfig headsetConfig = IMediaSettingProvider.shareInstance().getAudioConfigByRoute(AudioRoute.HEADPHONE);
        AudioConfig bluetoothConfig = IMediaSettingProvider.shareInstance().getAudioConfigByRoute(AudioRoute.BLUETOOTH);
        mEngine.setMediaSettingByRoute(AudioRoute.BUILT_IN_RECEIVER, builtInConfig);
        mEngine.setMediaSettingByRoute(AudioRoute.BUILT_IN_SPEAKER, speakerConfig);
        mEngine.setMediaSettingByRoute(AudioRoute.HEADPHONE, headsetConfig);
        mEngine.setMediaSettingByRoute(AudioRoute.BLUETOOTH, bluetoothConfig);
    }

    /**
     * Sets process-wide static WebRTC audio flags for one route. An ecMode of OSEC turns off
     * WebRTC's own echo canceller, and a txNsMode of OSNS turns off its noise suppressor. Any
     * other value, null included, keeps WebRTC's own processing on.
     */
    protected void applyAudioConfigToJava(AudioRoute audioRoute) {
        AudioConfig audioConfig = IMediaSettingProvider.shareInstance().getAudioConfigByRoute(audioRoute);
        log(TAG, RCRTCLogLevel.RCRTCLogLevelVerbose, "applying audio config to Java. audio route: " + audioRoute.toString());
        if (configIs("OSEC", audioConfig.getEcMode())) {
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
        } else {
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        }

        if (configIs("OSNS", audioConfig.getTxNsMode())) {
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
        } else {
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
        }

        // Three audio device paths: "os" blocks OpenSL ES and disables low latency both ways;
        // "hybrid" allows OpenSL ES with low-latency output only; any other value, such as
        // "opensles" or null, enables both directions.
        if (configIs("os", audioConfig.getAudioDevice())) {
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
            WebRtcAudioManager.setLowLatencyOutputSupport(false);
            WebRtcAudioManager.setLowLatencyInputSupport(false);
        } else if (configIs("hybrid", audioConfig.getAudioDevice())) {
            WebRtcAudioManager.setLowLatencyOutputSupport(true);
            WebRtcAudioManager.setLowLatencyInputSupport(false);
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
        } else {
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
            WebRtcAudioManager.setLowLatencyOutputSupport(true);
            WebRtcAudioManager.setLowLatencyInputSupport(true);
        }

        // Stereo and sample rate are applied on every route change whatever the device path, so a
        // route switch can change them as well.
        WebRtcAudioManager.setStereoOutput(audioConfig.getStereoOutput());
        WebRtcAudioManager.setStereoInput(audioConfig.getStereoInput());
        WebRtcAudioUtils.setDefaultSampleRateHz(audioConfig.getSampleRate());
    }

    /**
     * Reapplies the Java flags for the new route before telling the native engine, so both sides
     * use the same route's settings. Before init it does nothing.
     */
    public static void setAudioRoute(AudioRoute route) {
        if (sSingleton != null && sSingleton.mEngine != null) {
            sSingleton.applyAudioConfigToJava(route);
            sSingleton.mEngine.setAudioRoute(route);
        }
    }

    /**
     * Does nothing while mEngine is null, so the call sharedInstance makes before init has no
     * effect on first creation. The caller's level is applied on later calls.
     */
    private void setLogLevel(RCRTCLogLevel logLevel) {
        if (mEngine != null) {
            mEngine.setLogLevel(LogObserverImpl.convertFromRCRTCLogLevel(logLevel));
        }
    }
}
