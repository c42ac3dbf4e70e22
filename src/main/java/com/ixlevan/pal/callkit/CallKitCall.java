/*
 * Represents one call as a self-managed Android Telecom connection and also serves as the audio
 * route controller for that call. Telecom callbacks (answer, reject, hold, unhold, disconnect) are
 * logged and forwarded to the listener given to setCallListener, so that listener must be set
 * before they arrive. Each audio state change caches the current route and the supported-route
 * flags, then pushes a translated snapshot to the AudioRouteManager singleton. Route requests go
 * the other way: setAudioRoute and chooseBluetoothDevice turn the manager's route enum or a device
 * name into Telecom route requests. getAllRoutes and getCurrentAudioRoute read the cached flags
 * and route, so their answers are only as fresh as the last state update.
 */
package com.ixlevan.pal.callkit;

import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelDebug;
import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelError;
import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelInfo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.ixlevan.rcrtc.RCRTCEngine;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.audio2.AudioRouteManager;
import app.audio2.AudioRouteController;

@SuppressLint("NewApi")
public class CallKitCall extends Connection implements AudioRouteController {
    /**
     * Built from the runtime class name, so subclasses log under their own tag.
     */
    protected String TAG = "RCRTC" + getClass().getSimpleName();
    protected boolean mIsIncoming = false;
    protected boolean hasBluetooth;
    protected boolean hasWiredHeadset;
    protected boolean hasEarpiece;
    protected boolean hasSpeaker;
    protected String mCallNum;
    protected String mCallID;
    protected Context mContext;
    protected ICallKitCallListener mListener;
    /**
     * Holds a CallAudioState ROUTE_* constant; it stays 0 until the first onCallAudioStateChanged,
     * and getCurrentAudioRoute logs 0 as unknown.
     */
    protected int mCurrentAudioRoute;

    /**
     * Runs once per call, before Telecom has reported any audio state. It marks the connection
     * self-managed with VoIP audio mode and leaves it in the initializing state until activateCall
     * or a Telecom callback moves it on.
     */
    public CallKitCall(Context context, String mCallID, String mCallNum) {
        this.mContext = context;
        this.mCallID = mCallID;
        this.mCallNum = mCallNum;
        setConnectionProperties(PROPERTY_SELF_MANAGED);
        setConnectionCapabilities(getConnectionProperties() | CAPABILITY_HOLD | CAPABILITY_SUPPORT_HOLD |
                CAPABILITY_MUTE);
        setAudioModeIsVoip(true);
        setInitializing();
    }

    /**
     * Earpiece and wired headset never appear together; a plugged headset hides the earpiece.
     * Example: flags earpiece, speaker and wired true gives {HEADPHONE, BUILT_IN_SPEAKER}. With
     * all flags false, such as before any audio state arrives, the set is empty.
     */
    private Set<AudioRouteManager.AudioRoute2> getAllRoutes() {
        Set<AudioRouteManager.AudioRoute2> routeSet = new HashSet<>();
        if (hasBluetooth) {
            routeSet.add(AudioRouteManager.AudioRoute2.BLUETOOTH);
        }
        if (hasWiredHeadset) {
            routeSet.add(AudioRouteManager.AudioRoute2.HEADPHONE);
        }
        if (!hasWiredHeadset && hasEarpiece) {
            routeSet.add(AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER);
        }
        if (hasSpeaker) {
            routeSet.add(AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER);
        }
        return routeSet;
    }

    /**
     * Maps the cached Telecom route onto the manager's enum, with ROUTE_WIRED_OR_EARPIECE counted
     * as HEADPHONE. Any other value is logged and yields NONE, unless an active Bluetooth device
     * overrides it below.
     */
    private AudioRouteManager.AudioRoute2 getCurrentAudioRoute() {
        AudioRouteManager.AudioRoute2 result = AudioRouteManager.AudioRoute2.NONE;
        if (mCurrentAudioRoute != CallAudioState.ROUTE_EARPIECE) {
            if (mCurrentAudioRoute != CallAudioState.ROUTE_BLUETOOTH) {
                if (mCurrentAudioRoute != CallAudioState.ROUTE_WIRED_HEADSET &&
                        mCurrentAudioRoute != CallAudioState.ROUTE_WIRED_OR_EARPIECE) {
                    if (mCurrentAudioRoute != CallAudioState.ROUTE_SPEAKER) {
                        RCRTCEngine.log(TAG, RCRTCLogLevelError, "Unknown callkit audio route: " + mCurrentAudioRoute);
                    } else {
                        result = AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER;
                    }
                } else {
                    result = AudioRouteManager.AudioRoute2.HEADPHONE;
                }
            } else {
                result = AudioRouteManager.AudioRoute2.BLUETOOTH;
            }
        } else {
            result = AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER;
        }
        // An active bluetooth device wins; a stale bluetooth route falls back to the next available route
        BluetoothDevice activeDevice = getActiveBluetooth();
        if (activeDevice != null) {
            activeDevice.getName();
            result = AudioRouteManager.AudioRoute2.BLUETOOTH;
        } else if (result == AudioRouteManager.AudioRoute2.BLUETOOTH) {
            if (hasWiredHeadset) {
                result = AudioRouteManager.AudioRoute2.HEADPHONE;
            } else if (hasEarpiece) {
                result = AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER;
            } else {
                result = AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER;
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    private Set<String> getSupportBluetooth() {
        Set<String> deviceNameSet = new HashSet<>();
        CallAudioState state = getCallAudioState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (state != null) {
                Collection<BluetoothDevice> bluetoothDevices = state.getSupportedBluetoothDevices();
                for (BluetoothDevice dev : bluetoothDevices) {
                    deviceNameSet.add(dev.getName());
                }
            }
        }
        return deviceNameSet;
    }

    /**
     * Skips setActive when the call is already active, so repeated calls are harmless.
     */
    public void activateCall() {
        if (Connection.STATE_ACTIVE != getState()) {
            setActive();
        }
    }

    @Override
    public void chooseBluetoothDevice(String address) {
        RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "Callkit choose bluetooth device: " + address);
        synchronized (this) {
            CallAudioState state = getCallAudioState();
            Collection<BluetoothDevice> devList = state.getSupportedBluetoothDevices();
            for (BluetoothDevice dev : devList) {
                if (address.equals(dev.getName())) {
                    RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "Change audio route to  bluetooth device: " + dev.getName());
                    requestBluetoothAudio(dev);
                    return;
                }
            }
        }
    }

    /**
     * Ends the call as remotely disconnected. Unlike onCallDisconnect, it neither removes the call
     * from CallKitManager nor notifies the listener.
     */
    public void destroyCall() {
        setDisconnected(new DisconnectCause(DisconnectCause.REMOTE));
        destroy();
    }

    @SuppressLint("NewApi")
    public BluetoothDevice getActiveBluetooth() {
        BluetoothDevice result = null;
        synchronized (this) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CallAudioState state = getCallAudioState();
                if (state != null) {
                    result = state.getActiveBluetoothDevice();
                }
            }
        }
        return result;
    }

    @Override
    public String getActiveBluetoothName() {
        BluetoothDevice device = getActiveBluetooth();
        if (device != null) {
            return device.getName();
        }
        return null;
    }

    @Override
    public Set<AudioRouteManager.AudioRoute2> getAvailableRoutes() {
        return getAllRoutes();
    }

    @Override
    public Set<String> getBluetoothDeviceList() {
        return getSupportBluetooth();
    }

    public String getCallID() {
        return mCallID;
    }

    @Override
    public AudioRouteManager.AudioRoute2 getCurrentRoute() {
        return getCurrentAudioRoute();
    }

    /**
     * Only an active call can be held; in any other state this does nothing.
     */
    public void holdCall() {
        if (Connection.STATE_ACTIVE == getState()) {
            setOnHold();
        }
    }

    /**
     * Calls setInitialized only when the state is not STATE_NEW.
     */
    public void initializedCall() {
        if (Connection.STATE_NEW != getState()) {
            setInitialized();
        }
    }

    @Override
    public void onAbort() {
        super.onAbort();
    }

    @Override
    public void onAnswer() {
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onAnswer callID: " + mCallID);
        super.onAnswer();
        mListener.onAnswer();
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState state) {
        super.onCallAudioStateChanged(state);
        mCurrentAudioRoute = state.getRoute();
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onCallAudioStateChanged call ID: " + mCallID
                + " current route: " + CallAudioState.audioRouteToString(mCurrentAudioRoute));
        int supportedRouteMask = state.getSupportedRouteMask();
        hasBluetooth = ((supportedRouteMask & CallAudioState.ROUTE_BLUETOOTH) == CallAudioState.ROUTE_BLUETOOTH);
        hasWiredHeadset =
                ((supportedRouteMask & CallAudioState.ROUTE_WIRED_HEADSET) == CallAudioState.ROUTE_WIRED_HEADSET);
        hasEarpiece = ((supportedRouteMask & CallAudioState.ROUTE_EARPIECE) == CallAudioState.ROUTE_EARPIECE);
        hasSpeaker = ((supportedRouteMask & CallAudioState.ROUTE_SPEAKER) == CallAudioState.ROUTE_SPEAKER);
        RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "hasEarpiece: "
                + (hasEarpiece ? "Yes" : "No")
                + " hasSpeaker: " + (hasSpeaker ? "Yes" : "No")
                + " hasBluetooth: " + (hasBluetooth ? "Yes" : "No")
                + " hasWiredHeadset: " + (hasWiredHeadset ? "Yes" : "No")
        );
        // Runs after the flags are refreshed above, so the Bluetooth fallback inside it sees the
        // new headset and earpiece availability.
        AudioRouteManager.AudioRoute2 currentAudioRoute = getCurrentAudioRoute();
        String btName = null;
        Set<String> btNames = new HashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BluetoothDevice activeDevice = getActiveBluetooth();
            btName = activeDevice != null ? activeDevice.getName() : null;
            btNames = getSupportBluetooth();
        } else {
            btName = "unknown";
            btNames.add("unknown");
        }
        Set<AudioRouteManager.AudioRoute2> allRoutes = getAllRoutes();
        AudioRouteManager.getInstance()
                .notifyCallkitAudioChange(currentAudioRoute, allRoutes, btNames, btName);
    }

    /**
     * Order matters: the call leaves the CallKitManager registry, is marked locally disconnected
     * and destroyed, and only then is the listener told.
     */
    protected void onCallDisconnect() {
        CallKitManager.getInstance().removeCallKitCall(this);
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
        destroy();
        mListener.onDisconnect();
    }

    @Override
    public void onCallEvent(String event, Bundle extras) {
        super.onCallEvent(event, extras);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDisconnect() {
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onDisconnect() callID: " + mCallID);
        super.onDisconnect();
        onCallDisconnect();
    }

    @Override
    public void onExtrasChanged(Bundle extras) {
        super.onExtrasChanged(extras);
    }

    @Override
    public void onHold() {
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onHold() call ID: " + mCallID);
        super.onHold();
        mListener.onHold();
    }

    @Override
    public void onPlayDtmfTone(char c) {
        super.onPlayDtmfTone(c);
    }

    @Override
    public void onPostDialContinue(boolean proceed) {
        super.onPostDialContinue(proceed);
    }

    @Override
    public void onPullExternalCall() {
        super.onPullExternalCall();
    }

    @Override
    public void onReject() {
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onReject call ID: " + mCallID);
        super.onReject();
        mListener.onReject();
    }

    @Override
    public void onReject(String replyMessage) {
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onReject with message call ID: " + mCallID);
        super.onReject(replyMessage);
    }

    @Override
    public void onSeparate() {
        super.onSeparate();
    }

    @Override
    public void onShowIncomingCallUi() {
        super.onShowIncomingCallUi();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        String msg = String.format("CallKit call ID: %s state: %s", mCallID, Connection.stateToString(state));
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, msg);
    }

    @Override
    public void onStopDtmfTone() {
        super.onStopDtmfTone();
    }

    @Override
    public void onUnhold() {
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "onUnhold() call ID: " + mCallID);
        super.onUnhold();
        mListener.onUnhold();
    }

    @Override
    public void sendConnectionEvent(String event, Bundle extras) {
        super.sendConnectionEvent(event, extras);
    }

    @Override
    public void setAudioRoute(AudioRouteManager.AudioRoute2 route) {
        RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "Callkit set audio route: " + route.toString());
        synchronized (this) {
            CallAudioState state = getCallAudioState();
            int supportedRouteMask = state.getSupportedRouteMask();
            hasBluetooth = ((supportedRouteMask & CallAudioState.ROUTE_BLUETOOTH) == CallAudioState.ROUTE_BLUETOOTH);
            hasWiredHeadset =
                    ((supportedRouteMask & CallAudioState.ROUTE_WIRED_HEADSET) == CallAudioState.ROUTE_WIRED_HEADSET);
            hasEarpiece = ((supportedRouteMask & CallAudioState.ROUTE_EARPIECE) == CallAudioState.ROUTE_EARPIECE);
            hasSpeaker = ((supportedRouteMask & CallAudioState.ROUTE_SPEAKER) == CallAudioState.ROUTE_SPEAKER);
            int currentRoute = 0;
            if (hasBluetooth && (route == AudioRouteManager.AudioRoute2.BLUETOOTH)) {
                currentRoute = CallAudioState.ROUTE_BLUETOOTH;
            } else if (hasWiredHeadset && (route == AudioRouteManager.AudioRoute2.HEADPHONE)) {
                currentRoute = CallAudioState.ROUTE_WIRED_HEADSET;
            } else if (hasEarpiece && (route == AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER)) {
                currentRoute = CallAudioState.ROUTE_EARPIECE;
            } else {
                currentRoute = CallAudioState.ROUTE_SPEAKER;
            }
            RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "Callkit Switch audio route to " + CallAudioState.audioRouteToString(currentRoute));
            // Resolves to Connection's int overload, not this method, so there is no recursion.
            setAudioRoute(currentRoute);
        }
    }

    /**
     * Wraps the address as a SIP URI with presentation allowed; null or empty input leaves the
     * address unchanged.
     */
    public void setCallAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            setAddress(Uri.fromParts(PhoneAccount.SCHEME_SIP, address, null), TelecomManager.PRESENTATION_ALLOWED);
        }
    }

    public void setCallDirection(boolean isIncoming) {
        mIsIncoming = isIncoming;
    }

    /**
     * The new listener is told at once that the call is ready, so it must be prepared to receive
     * callbacks from this point.
     */
    public void setCallListener(ICallKitCallListener listener) {
        mListener = listener;
        mListener.onCallkitReady();
    }

    public void setDisplayName(String name) {
        if (!TextUtils.isEmpty(name)) {
            setCallerDisplayName(name, TelecomManager.PRESENTATION_ALLOWED);
        }
    }

    /**
     * Only resumes a held call. After activation it re-registers this call as the manager's bridge
     * and replays the current audio state, so the manager gets routes and Bluetooth names again
     * without waiting for Telecom to report a change.
     */
    public void unholdCall() {
        if (getState() == Connection.STATE_HOLDING) {
            setActive();
            if (AudioRouteManager.getInstance() != null) {
                AudioRouteManager.getInstance().setCallkitBridge(this);
            }
            onCallAudioStateChanged(getCallAudioState());
        }
    }
}
