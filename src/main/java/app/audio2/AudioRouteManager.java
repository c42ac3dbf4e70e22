/*
 * Keeps one process-wide manager that tracks audio usage sessions (media, ringtone, VoIP and so
 * on) and applies the route of the current one through a RtcAudioManager helper. init must run
 * first: it sets the application context, the handler, the helper and a phone-state receiver.
 * Requests append a session, abandoning removes it and reapplies the last remaining one, and a
 * NONE placeholder sits at the bottom of the list until it becomes current again. When callkit is
 * enabled and the current session is a VoIP call or absent, route queries and selection go to an
 * AudioRouteController bridge instead. The static notify helpers post listener callbacks onto a
 * main-looper handler.
 */
package app.audio2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main class for audio route management. App should follows the below steps to work with this manager:
 * 1 Call init() to prepare the manager in app start code.
 * 2 Call requestAudioUsage when start the audio request, like play VoIP call, music, etc.
 * 3 Call selectAudioRoute to change the audio route.
 * 4 Call abandonAudioUsage when the audio usage is ended.
 */
public class AudioRouteManager {

    /**
     * Pluggable log sink; when none is supplied, log() installs one that writes every message with
     * Log.d.
     */
    public interface AudioLogger {
        void log(String tag, LogLevel2 level, String message);
    }

    public enum LogLevel2 {
        None, Verbose, Debug, Info, Warning, Error, Fatal
    }

    public enum AudioUsage {
        AUDIO_USAGE_MEDIA,
        AUDIO_USAGE_RINGTONG,
        AUDIO_USAGE_VOIP_CALL,
        AUDIO_USAGE_RCV_CALL,
        NONE,
    }

    public enum AudioRoute2 {
        HEADPHONE,
        BLUETOOTH,
        BUILT_IN_RECEIVER,
        BUILT_IN_SPEAKER,
        OTHER,
        NO_SPEAKER,
        NONE
    }
    public enum AudioMode {
        MODE_DEFAULT, //缺省模式
        MODE_NORMAL, // 普通模式
        MODE_COMMUNICATION, // 通话模式
    }

    private static final String TAG = "f";

    private static AudioRouteManager instance = null;
    private static AudioLogger logger = null;
    /**
     * Listener lists are static, so they live apart from the instance's state; copy-on-write lets
     * the notify loops iterate while listeners are added or removed.
     */
    private static CopyOnWriteArrayList<AudioRouteListener> audioObservers = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<BluetoothListener> bluetoothObservers = new CopyOnWriteArrayList<>();

    private Context appContext = null;
    private Handler handler = null;
    private RtcAudioManager phoneHelper = null;

    /**
     * Session whose route is applied now; it can be a session that is not in sessions, such as the
     * callkit VoIP session, or a ringtone session with newer sessions queued after it.
     */
    private AudioUsageManager currentSession = null;
    /**
     * Ordered by request; the last entry is the one reapplied after a removal, and a NONE
     * placeholder may sit at index 0.
     */
    private CopyOnWriteArrayList<AudioUsageManager> sessions = new CopyOnWriteArrayList<>();

    private boolean callkitEnabled = false;
    private AudioRouteController callkitBridge = null;
    /**
     * Written by the phone-state receiver and read by requestAudioUsageWithMode, which resets it
     * to idle once a request goes ahead.
     */
    private int nativeCallState = TelephonyManager.CALL_STATE_IDLE;

    private AudioRouteManager() {
    }

    /**
     * Suppressed while callkit is active; in that case listeners get route changes through
     * notifyCallkitAudioChange.
     */
    protected static void notifyObserversRoutesChange(AudioUsage audioUsageType, AudioRoute2 selectedRoute, Set<AudioRoute2> availableRoutes) {
        if (getInstance().isCallkitActive()) {
            log(TAG, LogLevel2.Info, "notifyObserversRoutesChange ignore because callkit is enable and current is VoIP call");
            return;
        }
        // getMainHandler reads handler, so this needs init to have set it.
        getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AudioRouteListener observer : audioObservers) {
                    observer.onAvailableAudioRouteChange(audioUsageType, selectedRoute, availableRoutes);
                }
                // Logged after the loop, so the count is the listener count at dispatch time.
                log(TAG, LogLevel2.Info, "notifyObserversRoutesChange: type[ " + audioUsageType + "] selectRoute [" + selectedRoute.toString() +
                        "] available routes [" + availableRoutes.toString() + "] observer size [" + audioObservers.size() + "]");
            }
        });
    }

    protected static void notifyObserversAudioFocusChange(AudioUsage audioUsageType, boolean focusChange) {
        getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AudioRouteListener observer : audioObservers) {
                    observer.onAudioFocusChange(audioUsageType, focusChange);
                }
                log(TAG, LogLevel2.Info, "notifyObserversAudioFocusChange: type[ " + audioUsageType + "] focus [" + focusChange +
                        "] observer size [" + audioObservers.size() + "]");
            }
        });
    }

    protected static void notifyObserversExternalAudioDeviceDisconnected() {
        getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AudioRouteListener observer : audioObservers) {
                    observer.onExternalAudioDeviceDisconnected();
                }
                log(TAG, LogLevel2.Info, "notifyObserversExternalAudioDeviceDisconnected: " +
                        "observer size [" + audioObservers.size() + "]");
            }
        });
    }

    protected static void notifyBluetoothConnected() {
        getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothListener observer : bluetoothObservers) {
                    observer.reportBluetoothConnected();
                }
                log(TAG, LogLevel2.Info, "notifyBluetoothConnected: observer size [" + bluetoothObservers.size() + "]");
            }
        });
    }

    protected static void notifyBluetoothDisconnected() {
        getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothListener observer : bluetoothObservers) {
                    observer.reportBluetoothDisconnected();
                }
                log(TAG, LogLevel2.Info, "notifyBluetoothDisconnected: observer size [" + bluetoothObservers.size() + "]");
            }
        });
    }

    protected static void notifyBluetoothBroken() {
        getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothListener observer : bluetoothObservers) {
                    observer.reportBluetoothBroken();
                }
                log(TAG, LogLevel2.Info, "notifyBluetoothBroken: observer size [" + bluetoothObservers.size() + "]");
            }
        });
    }

    /**
     * Only stores the override on every session, the NONE placeholder included; no apply call is
     * made here.
     */
    protected static void setRouteForAllSessions(AudioRoute2 route) {
        AudioRouteManager manager = getInstance();
        if (manager == null) {
            return;
        }
        for (AudioUsageManager session : manager.sessions) {
            session.setRouteOverride(route);
        }
    }

    /**
     * Example: old BLUETOOTH, new BUILT_IN_SPEAKER moves only sessions whose override is
     * BLUETOOTH, and leaves the others untouched.
     */
    protected static void replaceSessionRoute(AudioRoute2 oldRoute, AudioRoute2 newRoute) {
        AudioRouteManager manager = getInstance();
        if (manager == null) {
            return;
        }
        for (AudioUsageManager session : manager.sessions) {
            if (session.getRouteOverride() == oldRoute) {
                session.setRouteOverride(newRoute);
            }
        }
    }

    /**
     * Lazily creates the bare instance; context, handler and helper stay null until init.
     */
    public static synchronized AudioRouteManager getInstance() {
        if (instance == null) {
            instance = new AudioRouteManager();
        }
        return instance;
    }

    /**
     * Passes a null handler, so init falls back to a main-looper handler.
     */
    public static synchronized void init(Context context, AudioLogger dialog) {
        init(context, dialog, null);
    }

    /**
     * Any level is written at debug level by the fallback logger; init may set logger to null,
     * which brings this fallback back on the next call.
     */
    protected static void log(String tag, LogLevel2 logLevel, String message) {
        if (logger == null) {
            logger = new AudioLogger() {

                @Override
                public void log(String tag, LogLevel2 logLevel, String message) {
                    Log.d(tag, message);
                }
            };
        }
        logger.log(tag, logLevel, message);
    }

    /**
     * Must be called before other APIs are called.
     * App should call this method during its startup.
     * If handler is null, a handler on Looper.getMainLooper() is used.
     *
     * @param context
     */
    public static synchronized void init(Context context, AudioLogger dialog, Handler handler) {
        // Repeat calls are ignored once a handler exists; a call with a null context returns
        // before setting the handler, so a later init can still finish setup.
        if (instance != null && instance.handler != null) {
            return;
        }
        // new instance
        getInstance();
        // The logger is replaced before the context check, so even a failed init changes it.
        logger = dialog;

        if (context == null) {
            log(TAG, LogLevel2.Info, "Context is not allow null !");
            return;
        }

        log(TAG, LogLevel2.Info, "Initialize audio manager...");

        // Holds the application context, so the caller's possibly short-lived context is not kept.
        instance.appContext = context.getApplicationContext();
        instance.handler = (handler != null) ? handler : new Handler(Looper.getMainLooper());

        instance.phoneHelper = new RtcAudioManager(instance.appContext);

        // The receiver feeds nativeCallState, which postpones requests while callkit is on.
        IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
        instance.appContext.registerReceiver(instance.phoneStateReceiver, filter);
    }

    /**
     * Needs appContext from init; the mode is written only when it differs from the current one.
     */
    public void setCommunicationMode() {
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        //音频进入通讯模式
        if (am.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public void resetHelper() {
        phoneHelper.startScoManager();
    }

    public void enterNativeCall() {
        log(TAG, LogLevel2.Info, "Enter native call");
    }

    public void quitNativeCall() {
        log(TAG, LogLevel2.Info, "Quit native call");
    }

    /**
     * The placeholder lets abandon and quitRingMode fall back through the same apply path; when it
     * becomes current again it is applied, then removed, and currentSession becomes null.
     */
    private void ensureDefaultSession() {
        if (sessions.isEmpty()) {
            AudioUsageManager defaultUsageManager = new AudioUsageManager(appContext, AudioUsage.NONE, AudioRoute2.NONE, false, AudioMode.MODE_DEFAULT);
            sessions.add(defaultUsageManager);
        }
    }

    /**
     * Ignored under callkit; at most one ringtone session exists, and the previous current session
     * is not unapplied here.
     */
    public void enterRingMode() {
        if (callkitEnabled) {
            return;
        }
        log(TAG, LogLevel2.Info, "Enter ring mode");

        for (AudioUsageManager session : sessions) {
            if (session.getUsage() == AudioUsage.AUDIO_USAGE_RINGTONG) {
                // ringtone session already exists.
                return;
            }
        }

        ensureDefaultSession();

        // Appended last and made current, so requests made while it rings queue behind it.
        currentSession = new AudioUsageManager(appContext, AudioUsage.AUDIO_USAGE_RINGTONG, AudioRoute2.NONE, true, AudioMode.MODE_DEFAULT);
        sessions.add(currentSession);
        currentSession.applyAudioUsageOnMain(phoneHelper);
    }

    /**
     * Example: [NONE, RINGTONG, VOIP] becomes [NONE, VOIP]; VOIP is applied, the ringtone
     * unapplied and VOIP made current. [NONE, RINGTONG] becomes [NONE]; NONE is applied, the
     * ringtone unapplied, then NONE is dropped and current is null.
     */
    public void quitRingMode() {
        if (callkitEnabled) {
            return;
        }

        log(TAG, LogLevel2.Info, "Quit ring mode");

        if (currentSession != null && currentSession.getUsage() == AudioUsage.AUDIO_USAGE_RINGTONG) {
            for (AudioUsageManager session : sessions) {
                if (session.getUsage() == AudioUsage.AUDIO_USAGE_RINGTONG) {
                    // Removing during the loop works because the copy-on-write iterator walks a
                    // snapshot; break stops after the first ringtone.
                    sessions.remove(session);
                    break;
                }
            }

            if (!sessions.isEmpty()) {
                AudioUsageManager lastSession = sessions.get(sessions.size() - 1);
                // The next session is applied before the ringtone is unapplied.
                lastSession.applyAudioUsageOnMain(phoneHelper);

                currentSession.unapplyAudioUsageOnMain(phoneHelper);
                currentSession = lastSession;
                if (currentSession.getUsage() == AudioUsage.NONE) {
                    sessions.remove(currentSession);
                    currentSession = null;
                }
            }
        }
    }

    /**
     * Compares by identity, so adding the same listener twice is a no-op.
     */
    public void addAudioObserver(AudioRouteListener observer) {
        for (AudioRouteListener _observer : audioObservers) {
            if (_observer == observer) {
                return;
            }
        }
        audioObservers.add(observer);
        log(TAG, LogLevel2.Info, "Add audio observer, current observers size: " + audioObservers.size());
    }

    /**
     * Removing a listener that was never added only logs.
     */
    public void removeAudioObserver(AudioRouteListener observer) {
        for (AudioRouteListener _observer : audioObservers) {
            if (_observer == observer) {
                audioObservers.remove(observer);
            }
        }
        log(TAG, LogLevel2.Info, "Remove audio observer, current observers size: " + audioObservers.size());
    }

    public void addBluetoothObserver(BluetoothListener observer) {
        for (BluetoothListener _observer : bluetoothObservers) {
            if (_observer == observer) {
                return;
            }
        }
        bluetoothObservers.add(observer);
        log(TAG, LogLevel2.Info, "Add audio route error observer, current observers size: " + bluetoothObservers.size());
    }

    public void removeBluetoothObserver(BluetoothListener observer) {
        for (BluetoothListener _observer : bluetoothObservers) {
            if (_observer == observer) {
                bluetoothObservers.remove(observer);
            }
        }
        log(TAG, LogLevel2.Info, "Remove audio route error observer, current observers size: " + bluetoothObservers.size());
    }

    /**
     * Set the customized route controller ( the implementation is in callkit).
     * @param controller
     */
    public void setCallkitBridge(AudioRouteController controller) {
        // Used by the route queries and selection whenever isCallkitActive holds.
        callkitBridge = controller;
    }

    /**
     * Clear the Customized route controller( the implementation is in callkit).
     */
    public void clearCallkitBridge() {
        callkitBridge = null;
    }

    /**
     * Switches ring mode, VoIP request and abandon, and every isCallkitActive branch.
     */
    public void setCallkitEnabled(boolean enable) {
        callkitEnabled = enable;
    }

    /**
     * Passes a null default route, so no route override is set on the new session.
     */
    public void requestAudioUsage(AudioUsage audioUsageType, AudioRoute2 hintRoute, boolean enableAEC) {
        requestAudioUsageWithMode(audioUsageType, hintRoute, null, enableAEC, AudioMode.MODE_DEFAULT);
    }

    public void requestAudioUsage(AudioUsage audioUsageType, AudioRoute2 hintRoute,AudioRoute2 defaultRoute, boolean enableAEC) {
        requestAudioUsageWithMode(audioUsageType, hintRoute,defaultRoute, enableAEC, AudioMode.MODE_DEFAULT);
    }

    public void requestAudioUsageWithMode(final AudioUsage audioUsageType, final AudioRoute2 hintRoute, final AudioRoute2 defaultRoute, final boolean enableAEC, final AudioMode mode) {
        if (callkitEnabled && audioUsageType == AudioUsage.AUDIO_USAGE_VOIP_CALL) {
            log(TAG, LogLevel2.Info, "Request audio usage type: " + audioUsageType + ", callkit is enable.");
            // The VoIP session becomes current but is neither added to sessions nor applied; it
            // being current with VOIP usage makes isCallkitActive true.
            currentSession = new AudioUsageManager(appContext, audioUsageType, hintRoute, enableAEC, AudioMode.MODE_DEFAULT);
            return;
        } else if (callkitEnabled && nativeCallState != TelephonyManager.CALL_STATE_IDLE) {
            log(TAG, LogLevel2.Info, "Postpone to request audio usage type: " + audioUsageType + ", native call state: " + nativeCallState);
            final AudioRoute2 _defaultRoute = defaultRoute;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAudioUsageWithMode(audioUsageType, hintRoute, _defaultRoute, enableAEC,mode);
                }
            }, 1000);
            return;
        }

        nativeCallState = TelephonyManager.CALL_STATE_IDLE;

        log(TAG, LogLevel2.Info, "Request audio usage type: " + audioUsageType);

        // One session per usage; a repeat request is ignored even if its route, AEC flag or mode
        // differ.
        for (AudioUsageManager session : sessions) {
            if (audioUsageType == session.getUsage()) {
                log(TAG, LogLevel2.Info, "Audio usage type [" + audioUsageType + "] has existed");
                return;
            }
        }

        ensureDefaultSession();
        // create a new session
        AudioUsageManager manager0 = new AudioUsageManager(appContext, audioUsageType, hintRoute, enableAEC, mode);
        // Example: default BLUETOOTH with no Bluetooth route available gives
        // AudioUsageManager.getDefaultRoute() as the override instead.
        if (defaultRoute != null && defaultRoute != AudioRoute2.NONE) {
            manager0.setRouteOverride(
                    (AudioUsageManager.containsRoute(defaultRoute)) ? defaultRoute : AudioUsageManager.getDefaultRoute());
        }

        // While ringing, the new session is only queued; quitRingMode applies it later because it
        // is last in the list.
        if (currentSession != null && currentSession.getUsage() == AudioUsage.AUDIO_USAGE_RINGTONG) {
            sessions.add(manager0);
        } else {
            if (currentSession != null) {
                // The previous session is unapplied before the new one is applied.
                currentSession.unapplyAudioUsageOnMain(phoneHelper);
            }
            currentSession = manager0;
            currentSession.applyAudioUsageOnMain(phoneHelper);
            sessions.add(manager0);
        }
        log(TAG, LogLevel2.Info, "Request audio usage end, total audio usages: " + sessions.size());
    }

    /**
     * Takes the current session's route off the device until resumeAudioRouting applies it again.
     */
    public void pauseAudioRouting() {
        log(TAG, LogLevel2.Info, "Pause audio routing");
        if (currentSession != null) {
            currentSession.unapplyAudioUsageOnMain(phoneHelper);
        }
    }

    /**
     * Reapplies the current session, including any override set by selectAudioRoute.
     */
    public void resumeAudioRouting() {
        log(TAG, LogLevel2.Info, "Resume audio routing");
        if (currentSession != null) {
            currentSession.applyAudioUsageOnMain(phoneHelper);
        }
    }

    /**
     * Under callkit the VoIP session was never listed, so current moves to the last listed session
     * without any apply call.
     */
    public void abandonAudioUsage(AudioUsage audioUsageType) {
        if (callkitEnabled && audioUsageType == AudioUsage.AUDIO_USAGE_VOIP_CALL) {
            log(TAG, LogLevel2.Info, "Abandon audio usage type: " + audioUsageType + "，Callkit is enable.");
            currentSession = (sessions.size() > 0) ? sessions.get(sessions.size() - 1) : null;
            return;
        }

        log(TAG, LogLevel2.Info, "Abandon audio usage type: " + audioUsageType);
        // Only the first match is removed; it is unapplied after removal, then the new last
        // session is applied. Example: [NONE, MEDIA, VOIP], abandoning VOIP, makes MEDIA current
        // and applies it. [NONE, MEDIA], abandoning MEDIA, applies NONE, then drops it and leaves
        // current null.
        for (AudioUsageManager session : sessions) {
            if (audioUsageType == session.getUsage()) {
                log(TAG, LogLevel2.Info, "Remove audio usage type: " + audioUsageType + " successfully");
                sessions.remove(session);
                session.unapplyAudioUsageOnMain(phoneHelper);
                if (!sessions.isEmpty()) {
                    currentSession = sessions.get(sessions.size() - 1);
                    currentSession.applyAudioUsageOnMain(phoneHelper);
                    if (currentSession.getUsage() == AudioUsage.NONE) {
                        sessions.remove(currentSession);
                        currentSession = null;
                    }
                } else {
                    currentSession = null;
                }
                break;
            }
        }
        log(TAG, LogLevel2.Info, "Abandon audio end, total audio usages: " + sessions.size());
    }

    /**
     * From API 23, lists real output devices from AudioManager; on older versions it builds
     * entries from AudioUsageManager.getRoutes() with fixed or helper-supplied names.
     */
    public Set<AudioRouteInfo> getAudioDevices() {
        Set<AudioRouteInfo> routeInfos = new HashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            for (AudioDeviceInfo deviceInfo : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                AudioRouteInfo audioRouteInfo = new AudioRouteInfo();
                switch (deviceInfo.getType()) {
                    case 1: // AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                        audioRouteInfo.route = AudioRoute2.BUILT_IN_RECEIVER;
                        break;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        audioRouteInfo.route = AudioRoute2.BLUETOOTH;
                        break;
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                        audioRouteInfo.route = AudioRoute2.HEADPHONE;
                        break;
                    case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                        audioRouteInfo.route = AudioRoute2.BUILT_IN_SPEAKER;
                        break;
                    case 22: // AudioDeviceInfo.TYPE_USB_HEADSET
                        audioRouteInfo.route = AudioRoute2.HEADPHONE;
                        break;
                    default:
                        audioRouteInfo.route = AudioRoute2.OTHER;
                        break;
                }
                // The name is taken from each device's product name.
                audioRouteInfo.name = deviceInfo.getProductName().toString();
                routeInfos.add(audioRouteInfo);
            }
        } else {
            // Routes with no case below, such as NONE, keep AudioRouteInfo's default name.
            for (AudioRoute2 route : AudioUsageManager.getRoutes()) {
                AudioRouteInfo audioRouteInfo = new AudioRouteInfo();
                audioRouteInfo.route = route;
                switch (route) {
                    case NONE:
                        break;
                    case BUILT_IN_SPEAKER:
                        audioRouteInfo.name = "builtin_speaker";
                        break;
                    case BUILT_IN_RECEIVER:
                        audioRouteInfo.name = "builtin_receiver";
                        break;
                    case BLUETOOTH:
                        audioRouteInfo.name = phoneHelper.getBluetoothStateName();
                        break;
                    case HEADPHONE:
                        audioRouteInfo.name = phoneHelper.getWiredHeadsetName();
                        break;
                }
                routeInfos.add(audioRouteInfo);
            }
        }
        return routeInfos;
    }

    // update current audio route from observer
    // route: the front-end select route
    // availableRoutes: all available routes at current rtc layer.
    public void notifyCallkitAudioChange(AudioRoute2 route, Set<AudioRoute2> availableRoutes, Set<String> bluetoothSet, String activeBluetooth) {
        if (callkitEnabled) {
            log(TAG, LogLevel2.Info, "Callkit notify the audio change: selectRoute [" + route.toString() +
                    "] available routes [" + availableRoutes.toString() + "] bluetooth devices: [" + bluetoothSet.toString() + "]" +
                    " active bluetooth name: [" + activeBluetooth + "]");
            for (AudioRouteListener observer : audioObservers) {
                observer.onAvailableAudioRouteChange(AudioUsage.AUDIO_USAGE_VOIP_CALL, route, availableRoutes);
                observer.onBluetoothDeviceChange(AudioUsage.AUDIO_USAGE_VOIP_CALL, bluetoothSet, activeBluetooth);
            }
        }
    }

    //设置设备
    public void selectAudioRoute(AudioRoute2 route) {
        // Without callkit, a selection is ignored when there is no session or the ringtone is
        // current; an unavailable route is replaced by the default before it is stored and
        // applied.
        if (isCallkitActive()) {
            setRouteWithFallback(route);
        } else if (currentSession != null && currentSession.getUsage() != AudioUsage.AUDIO_USAGE_RINGTONG) {
            if (!AudioUsageManager.containsRoute(route)) {
                log(TAG, LogLevel2.Info, "User selected route is not include in available routes[bug]!!!  " + route);
                route = AudioUsageManager.getDefaultRoute();
            }
            log(TAG, LogLevel2.Info, "Select audio route " + route);
            currentSession.setRouteOverride(route);
            currentSession.applyAudioUsageOnMain(phoneHelper);
        }
    }

    /**
     * Does nothing unless callkit is active.
     */
    public void chooseBluetoothDevice(String name) {
        if (isCallkitActive()) {
            callkitBridge.chooseBluetoothDevice(name);
        }
    }

    public String getActiveBluetoothName() {
        if (!isCallkitActive()) {
            return phoneHelper.getBluetoothStateName();
        } else {
            return callkitBridge.getActiveBluetoothName();
        }
    }

    public Set<AudioRoute2> getAvailableRoutes() {
        if (!isCallkitActive()) {
            return AudioUsageManager.getRoutes();
        } else {
            return callkitBridge.getAvailableRoutes();
        }
    }

    /**
     * Without callkit, reports the current session's override, or NONE when there is no session.
     */
    public AudioRoute2 getCurrentRoute() {
        if (!isCallkitActive()) {
            if (currentSession != null) {
                return currentSession.getRouteOverride();
            } else {
                return AudioRoute2.NONE;
            }
        } else {
            return callkitBridge.getCurrentRoute();
        }
    }

    protected Handler getHandler() {
        return handler;
    }

    /**
     * Returns the configured handler only if it runs on the main thread; otherwise each call
     * builds a new main-looper handler, so posted callbacks always run on the main thread.
     */
    protected Handler getMainHandler() {
        if(handler.getLooper().getThread() == Looper.getMainLooper().getThread()){
            return handler;
        }
        return new Handler(Looper.getMainLooper());
    }
    public Set<String> getBluetoothDeviceList() {
        if (!isCallkitActive()) {
            return phoneHelper.getBluetoothDeviceNames();
        } else {
            return callkitBridge.getBluetoothDeviceList();
        }
    }

    /**
     * Under callkit no default route is reported.
     */
    public AudioRoute2 getDefaultRoute() {
        if (isCallkitActive()) {
            return AudioRoute2.NONE;
        } else {
            return AudioUsageManager.getDefaultRoute();
        }
    }

    public Pair<Boolean, String> getBluetoothBrokenStatus() {
        boolean isBroken;
        String desc;
        if (isCallkitActive()) {
            // Under callkit, Bluetooth counts as broken when it is the current route but the
            // bridge reports no active device name, either null or empty.
            if ((getCurrentRoute() == AudioRoute2.BLUETOOTH) && (getActiveBluetoothName() == null || getActiveBluetoothName().isEmpty())) {
                isBroken = true;
                desc = "System bluetooth broken";
            } else {
                isBroken = false;
                desc = "";
            }
            return new Pair<>(isBroken, desc);
        } else {
            return phoneHelper.getBluetoothDevice();
        }
    }

    /**
     * An unavailable route is replaced by the first available route, in the set's iteration order,
     * that is neither the requested route nor the speaker. Example: HEADPHONE with
     * {BUILT_IN_SPEAKER, BLUETOOTH} sends BLUETOOTH; with only {BUILT_IN_SPEAKER}, HEADPHONE is
     * passed on unchanged.
     */
    private void setRouteWithFallback(AudioRoute2 route) {
        Set<AudioRoute2> routes = getAvailableRoutes();
        if (!routes.contains(route)) {
            log(TAG, LogLevel2.Info, "User selected route is not include in available routes[bug]!!!  " + route);
            for (AudioRoute2 r : routes) {
                if (r != route && r != AudioRoute2.BUILT_IN_SPEAKER) {
                    route = r;
                    break;
                }
            }
            callkitBridge.setAudioRoute(route);
        } else {
            callkitBridge.setAudioRoute(route);
        }
    }

    /**
     * True only when callkit is enabled, a bridge is set, and the current session is absent or a
     * VoIP call; a missing bridge is logged and routes go through the helper.
     */
    private boolean isCallkitActive() {
        boolean isActive = false;
        if (currentSession == null || currentSession.getUsage() == AudioUsage.AUDIO_USAGE_VOIP_CALL) {
            if (callkitEnabled) {
                if (callkitBridge != null) {
                    isActive = true;
                } else {
                    log(TAG, LogLevel2.Info, "Callkit audio bridge is not set!!! ");
                }
            }
        }
        return isActive;
    }

    /**
     * Built with the manager and registered in init.
     */
    private NativePhoneStateReceiver phoneStateReceiver = new NativePhoneStateReceiver();

    private class NativePhoneStateReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("MissingPermission")
        public void onReceive(Context context, Intent intent) {
            // Acts only from API 26; states other than idle and off-hook, ringing among them,
            // leave nativeCallState unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                log(TAG, LogLevel2.Info, "AudioRouteManager NativePhoneStateReceiver onReceive State: " + state);
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    // changed to CALL_STATE_IDLE
                    nativeCallState = TelephonyManager.CALL_STATE_IDLE;
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    // changed to CALL_STATE_OFFHOOK
                    nativeCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                }
            }
        }
    }
}
