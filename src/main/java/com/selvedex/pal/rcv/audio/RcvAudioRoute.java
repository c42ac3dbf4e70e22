/*
 * Adapts the shared AudioRouteManager to the IAudioRoute interface, translating between its
 * AudioRoute2 values and EAudioRouteType. start registers a route listener and requests the call
 * audio usage with the configured audio mode. stop removes that listener and abandons the usage,
 * so the two calls are meant to be paired. Route changes, whether requested through changeRoute or
 * reported by the manager, go to every registered delegate along with a freshly built description
 * of the current devices. Delegates sit in a copy-on-write list, so they can be added or removed
 * while a notification loop runs.
 */
package com.selvedex.pal.rcv.audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.selvedex.core.rcv.EAudioRouteType;
import com.selvedex.core.rcv.EAudoRouteChangedReason;
import com.selvedex.core.rcv.IAudioRoute;
import com.selvedex.core.rcv.IAudioRouteDelegate;
import com.selvedex.core.rcv.IAudioRouteDescription;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvPalBundleImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.audio2.AudioRouteInfo;
import app.audio2.AudioRouteListener;
import app.audio2.AudioRouteManager;
import app.audio2.AudioRouteManager.AudioRoute2;
import app.audio2.AudioRouteManager.AudioUsage;

public class RcvAudioRoute extends IAudioRoute {
    private static final String TAG = "RcvAudioRoute";
    /**
     * Iteration works on a snapshot, so adding or removing a delegate during a notification does
     * not affect the loop in progress.
     */
    private CopyOnWriteArrayList<IAudioRouteDelegate> mDelegateObservers = new CopyOnWriteArrayList<IAudioRouteDelegate>();
    private AudioRouteManager mAudioManager;
    private AudioRouteListener mAudioObserver;
    private IAudioRouteDelegate mAudioRouteDelegate;

    public RcvAudioRoute(@NonNull Context context) {
        // getInstance returns a single manager, so route state is shared with any other code that
        // uses it.
        mAudioManager = AudioRouteManager.getInstance();
    }

    @Override
    public boolean isActive() {
        // Reports active in every state, including before start or after stop.
        return true;
    }

    @Override
    public EAudioRouteType updateCurrentRoute(EAudioRouteType currentRoute,
                                              HashSet<EAudioRouteType> avaiableRoutes) {
        // The proposed route is accepted unchanged; the available routes are not consulted.
        return currentRoute;
    }

    @Override
    public void changeRoute(EAudioRouteType audioRouteType, boolean isOverride) {
        Log.d(TAG, "Try to change route, route type is " + audioRouteType + ", force = " + isOverride);
        // A null route type maps to null, which is passed to selectAudioRoute as is.
        AudioRoute2 localRouteType = mapToRcrtcAudioRouteType(audioRouteType);
        mAudioManager.selectAudioRoute(localRouteType);
        // Delegates are notified as soon as the selection is requested, with reason ROUTE_OVERRIDE
        // and a description read right after the call.
        notifyDidChangeRoute(this, EAudoRouteChangedReason.ROUTE_OVERRIDE, null);
    }

    @Override
    public EAudioRouteType currentRoute() {
        return mapToEAudioRouteType(mAudioManager.getCurrentRoute());
    }

    @Override
    public String currentBluetoothName() {
        // A name is returned only while Bluetooth is the current route; otherwise the result is
        // the empty string.
        if (currentRoute() == EAudioRouteType.BLUETOOTH) {
            return mAudioManager.getActiveBluetoothName();
        }

        return "";
    }

    @Override
    public IAudioRouteDescription currentRouteDescription() {
        Set<AudioRouteInfo> devices = mAudioManager.getAudioDevices();
        RcvAudioRouteDescription routeDesc = new RcvAudioRouteDescription();
        // Every device becomes one port object that is added to both the input and the output
        // list, so the two lists hold the same objects in the same order.
        for (AudioRouteInfo device : devices) {
            RcvAudioPortDescription portDesc = new RcvAudioPortDescription();
            portDesc.setPortName(device.name);

            AudioRoute2 routeType = device.route;
            if (routeType == AudioRoute2.HEADPHONE) {
                portDesc.setRouteType(EAudioRouteType.HEADPHONE);
            } else if (routeType == AudioRoute2.BLUETOOTH) {
                portDesc.setRouteType(EAudioRouteType.BLUETOOTH);
            } else if (routeType == AudioRoute2.BUILT_IN_RECEIVER) {
                portDesc.setRouteType(EAudioRouteType.BUILT_IN_RECEIVER);
            } else if (routeType == AudioRoute2.BUILT_IN_SPEAKER) {
                portDesc.setRouteType(EAudioRouteType.SPEAKER);
            } else if (routeType == AudioRoute2.OTHER ||
                    routeType == AudioRoute2.NO_SPEAKER ||
                    routeType == AudioRoute2.NONE) {
                portDesc.setRouteType(EAudioRouteType.UNKNOWN_TYPE);
            }

            routeDesc.AddInputAudio(portDesc);
            routeDesc.AddOutPutAudio(portDesc);
        }
        return routeDesc;
    }

    @Override
    public HashSet<EAudioRouteType> availableRoutes() {
        // Routes that map to UNKNOWN_TYPE merge into one set entry, so the result can be smaller
        // than the logged size; e.g. OTHER and NONE together yield a single UNKNOWN_TYPE.
        Set<AudioRouteManager.AudioRoute2> routes = mAudioManager.getAvailableRoutes();
        HashSet<EAudioRouteType> rcrtcRoutes = new HashSet<EAudioRouteType>();
        for (AudioRouteManager.AudioRoute2 route : routes) {
            rcrtcRoutes.add(mapToEAudioRouteType(route));
        }
        Log.d(TAG, "Query current available routes, size is " + routes.size());
        return rcrtcRoutes;
    }

    @Override
    public void setAudioRouteDelegate(IAudioRouteDelegate iAudioRouteDelegate) {
        // A delegate added twice is stored twice and is then notified twice per change.
        mDelegateObservers.add(iAudioRouteDelegate);
    }

    @Override
    public void overrideRoute(boolean isOverride) {
        // Passing false makes no change; it does not restore the previous route.
        if (isOverride) {
            Log.d(TAG, "Override route to speaker");
            mAudioManager.selectAudioRoute(AudioRoute2.BUILT_IN_SPEAKER);
        }
    }

    @Override
    public void removeAudioRouteDelegate(IAudioRouteDelegate iAudioRouteDelegate) {
        mDelegateObservers.remove(iAudioRouteDelegate);
    }

    @Override
    public void audioSessionDidActivate() {
    }

    @Override
    public void audioSessionDidDeactivate() {
    }

    @Override
    public void start(EAudioRouteType audioRouteType) {
        Log.d(TAG, "start() called, initialize RcvAudioRoute");
        mAudioObserver = new AudioRouteChangeListener();
        mAudioManager.addAudioObserver(mAudioObserver);
        // The audio mode is read from settings as an AudioManager mode constant and translated by
        // mapToRcrtcAudioMode.
        int amMode = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider()
                .getAudioProcessConfig().getAmMode();
        // The caller's route type is mapped to AudioRoute2 before the request, and a null type is
        // passed on as null.
        mAudioManager.requestAudioUsageWithMode(AudioUsage.AUDIO_USAGE_RCV_CALL, AudioRoute2.BUILT_IN_SPEAKER, mapToRcrtcAudioRouteType(audioRouteType), false, mapToRcrtcAudioMode(amMode));
    }

    @Override
    public void enterNativeCallMode() {
        Log.d(TAG, "enterNativeCallMode");
        mAudioManager.enterNativeCall();
    }

    @Override
    public void quitNativeCallMode() {
        Log.d(TAG, "quitNativeCallMode");
        mAudioManager.quitNativeCall();
    }

    @Override
    public void stop() {
        // The listener is detached and the field cleared, so a later start registers a new one.
        mAudioManager.removeAudioObserver(mAudioObserver);
        mAudioObserver = null;
        mAudioManager.abandonAudioUsage(AudioUsage.AUDIO_USAGE_RCV_CALL);
        Log.d(TAG, "stop() called, RcvAudioRoute destroyed");
    }

    private AudioRouteManager.AudioMode mapToRcrtcAudioMode(int from) {
        // Only MODE_NORMAL and MODE_IN_COMMUNICATION have counterparts; any other mode, e.g.
        // MODE_IN_CALL or MODE_RINGTONE, maps to MODE_DEFAULT.
        switch (from) {
            case AudioManager.MODE_NORMAL:
                return AudioRouteManager.AudioMode.MODE_NORMAL;
            case AudioManager.MODE_IN_COMMUNICATION:
                return AudioRouteManager.AudioMode.MODE_COMMUNICATION;
            default:
                return AudioRouteManager.AudioMode.MODE_DEFAULT;
        }
    }

    /**
     * Routes outside the four known ones, such as OTHER or NONE, are logged and reported as
     * UNKNOWN_TYPE.
     */
    private EAudioRouteType mapToEAudioRouteType(AudioRoute2 from) {
        switch (from) {
            case BUILT_IN_RECEIVER:
                return EAudioRouteType.BUILT_IN_RECEIVER;
            case BUILT_IN_SPEAKER:
                return EAudioRouteType.SPEAKER;
            case HEADPHONE:
                return EAudioRouteType.HEADPHONE;
            case BLUETOOTH:
                return EAudioRouteType.BLUETOOTH;
            default:
                Log.e(TAG, "Unknown audio route " + from.name());
                return EAudioRouteType.UNKNOWN_TYPE;
        }
    }

    /**
     * Reverse of mapToEAudioRouteType. Null passes through, and UNKNOWN_TYPE or any other
     * unmatched type maps to OTHER.
     */
    private AudioRoute2 mapToRcrtcAudioRouteType(EAudioRouteType from) {
        if (from == null) {
            return null;
        }
        switch (from) {
            case BUILT_IN_RECEIVER:
                return AudioRoute2.BUILT_IN_RECEIVER;
            case SPEAKER:
                return AudioRoute2.BUILT_IN_SPEAKER;
            case HEADPHONE:
                return AudioRoute2.HEADPHONE;
            case BLUETOOTH:
                return AudioRoute2.BLUETOOTH;
            default:
                Log.e(TAG, "Unknown audio route " + from.name());
                return AudioRoute2.OTHER;
        }
    }

    /**
     * Forwards available-route changes as CATEGORY_CHANGED and external device removal as
     * DEVICE_REMOVE; Bluetooth device and focus events are not forwarded to delegates.
     */
    private class AudioRouteChangeListener implements AudioRouteListener {
        @Override
        public void onAvailableAudioRouteChange(AudioUsage audioUsage, AudioRoute2 selectedRouteType, Set<AudioRoute2> availableRoutes) {
            Log.d(TAG, "Available audio route changed, current audio usage type : " + audioUsage + ", selected route : " + selectedRouteType);
            StringBuilder builder = new StringBuilder();
            // The available routes are joined only for the log line, e.g. "BLUETOOTH HEADPHONE ".
            for (AudioRoute2 route : availableRoutes) {
                builder.append(route);
                builder.append(" ");
            }
            Log.d(TAG, "Available audio routes: " + builder.toString());
            notifyDidChangeRoute(RcvAudioRoute.this, EAudoRouteChangedReason.CATEGORY_CHANGED, null);
        }

        @Override
        public void onExternalAudioDeviceDisconnected() {
            Log.d(TAG, "External audio device disconnected");
            notifyDidChangeRoute(RcvAudioRoute.this, EAudoRouteChangedReason.DEVICE_REMOVE, null);
        }

        @Override
        public void onBluetoothDeviceChange(AudioUsage audioUsage, Set<String> devices, String activateDevice) {
        }

        @Override
        public void onAudioFocusChange(AudioUsage audioUsage, boolean hasFocus) {
            Log.d(TAG, "Audio focus changed, gained focus " + hasFocus + ", current usage type: " + audioUsage);
        }
    }

    /**
     * Builds one description from the manager and hands that same object to every delegate, with
     * null as the third argument of didChangedRoute.
     */
    private void notifyDidChangeRoute(IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription audioRouteDescription) {
        IAudioRouteDescription routeDescription = currentRouteDescription();
        for (IAudioRouteDelegate observer : mDelegateObservers) {
            observer.didChangedRoute(audioRoute, reason,
                    null, routeDescription);
        }
    }
}
