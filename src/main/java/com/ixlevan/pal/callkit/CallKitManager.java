/*
 * Tracks self-managed Telecom calls through a single shared instance. enableCallkit registers a
 * self-managed PhoneAccount bound to CallKitService, along with a phone-state receiver.
 * placeOutgoingCall and addNewIncomingCall allocate a numeric call ID, park the caller's listener
 * under that ID, and ask TelecomManager to create the call. CallKitService later claims the
 * listener and builds the CallKitCall through makeCallKitCall, which adds it to the call list and
 * points AudioRouteManager at it. The per-call methods find a call by its ID, ignoring case.
 * Registration must come first: until it does, both call-creating methods return null.
 */
package com.ixlevan.pal.callkit;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Connection;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import app.audio2.AudioRouteManager;

public class CallKitManager {
    private static String TAG = "RCRTCCallKitManager";
    protected static final String CALLKIR_CALL_ID = "CallKIT_CALL_ID";
    protected static final String CALLKIT_CALL_TO_NUM = "CALLKIT_CALL_TO_NUM";
    protected static final String CALLKIT_CALL_FROM_NAME = "CALLKIT_CALL_FROM_NAME";
    protected static final String CALLKIT_CALL_FROM_NUM = "CALLKIT_CALL_FROM_NUM";
    protected static final String CALL_TYPE_RESUME = "Resume";
    protected static final String CALL_TYPE_AUDIO_ROUTE = "AudioRoute";
    private static CallKitSettingHelper settingHelper;
    private static CallKitManager mInstance;
    private Context mContext;
    /**
     * Copy-on-write, so getAnotherCall can iterate it without taking the lock. The other methods
     * that change or scan it run under synchronized(this).
     */
    private final CopyOnWriteArrayList<CallKitCall> mCalls =
            new CopyOnWriteArrayList<CallKitCall>();
    private NativePhoneStateReceiver mPhoneStateReceiver = null;
    private boolean callKitEnabled = false;

    /**
     * Source of call IDs. incrementAndGet makes the first ID "1", and IDs never repeat while this
     * instance lives.
     */
    private final AtomicLong nextID = new AtomicLong(0);

    private final String PHONE_ACCOUNT_LABEL = "RCCallKit";
    /**
     * The same ID is used when registering and when placing or adding calls, so every
     * PhoneAccountHandle built here refers to the one registered account.
     */
    private final String PHONE_ACCOUNT_ID = "CallKitHandler";
    /**
     * Makes registerCallKit and deregisterCallKit do nothing when called again in the same state.
     */
    private boolean isRegistered = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds each listener between the request to Telecom and the service callback that claims it.
     * A plain HashMap, so it is read and written only under synchronized(this).
     */
    Map<String, ICallKitCallListener> mCallListenerMap = new HashMap<String, ICallKitCallListener>();

    private CallKitManager() {
    }

    public void parseSettingJson(Context context, String callkitSettingJson) {
        // A null or empty string only logs an error and returns.
        if (TextUtils.isEmpty(callkitSettingJson)) {
            RCRTCEngine.log("", RCRTCLogLevel.RCRTCLogLevelError, "Failed to parse CallKit settings. Json String is empty");
            return;
        }
        synchronized (CallKitManager.class) {
        }
    }

    private void addCallListener(String callID, ICallKitCallListener listener) {
        synchronized (this) {
            mCallListenerMap.put(callID, listener);
        }
    }

    protected void removeCallListener(String callID) {
        synchronized (this) {
            mCallListenerMap.remove(callID);
        }
    }

    protected ICallKitCallListener getCallListener(String callID) {
        synchronized (this) {
            return mCallListenerMap.get(callID);
        }
    }

    private void addCallKitCall(CallKitCall call) {
        synchronized (this) {
            mCalls.add(call);
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Call list size: " + String.valueOf(mCalls.size()));
        }
    }

    /**
     * After removal the audio bridge is cleared and, if any calls remain, rebound to the first
     * one. For example, with calls [A, B], removing A binds the bridge to B; removing B after that
     * leaves it cleared.
     */
    @SuppressLint("NewApi")
    protected void removeCallKitCall(CallKitCall call) {
        synchronized (this) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Call list size before removal is " + String.valueOf(mCalls.size()));
            mCalls.remove(call);
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Call list size after removal is " + String.valueOf(mCalls.size()));
            if (AudioRouteManager.getInstance() != null) {
                AudioRouteManager.getInstance().clearCallkitBridge();
                if (mCalls.size() > 0) {
                    AudioRouteManager.getInstance().setCallkitBridge(mCalls.get(0));
                }
            }
        }
    }

    /**
     * Scans the list in order and compares IDs ignoring case, so "ab" finds "AB". Returns null
     * when no call matches.
     */
    protected CallKitCall getCallKitCall(String callID) {
        synchronized (this) {
            for (CallKitCall call : mCalls) {
                if (call.getCallID().compareToIgnoreCase(callID) == 0) {
                    return call;
                }
            }
            return null;
        }
    }

    /**
     * Uses the context saved by registerCallKit. Each new call becomes the audio bridge target, so
     * the newest call always takes over the bridge.
     */
    protected CallKitCall makeCallKitCall(String callID, String address) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Creating CallKit call: " + callID);
        CallKitCall call = new CallKitCall(mContext, callID, address);
        addCallKitCall(call);
        if (AudioRouteManager.getInstance() != null) {
            AudioRouteManager.getInstance().setCallkitBridge(call);
        }
        return call;
    }

    protected int getCallSize() {
        return mCalls.size();
    }

    private boolean hasOngoingCalls() {
        return mCalls.size() > 0;
    }

    /**
     * Only acts on API 26 and above; on older versions the flag stays unchanged. It refuses while
     * calls exist because deregisterCallKit would clear the call list under live calls.
     */
    public void enableCallkit(boolean enable, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mCalls.size() > 0) {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelWarning, "Can't enable/disbale callkit because calls exist! ");
                return;
            }
            callKitEnabled = enable;
            if (enable) {
                registerCallKit(context);
            } else {
                deregisterCallKit();
            }
        }
    }

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls get the same
     * object.
     */
    public static CallKitManager getInstance() {
        synchronized (CallKitManager.class) {
            if (mInstance == null) {
                mInstance = new CallKitManager();
            }
            return mInstance;
        }
    }

    public boolean isCallKitEnabled() {
        synchronized (CallKitManager.class) {
            return callKitEnabled;
        }
    }

    private static boolean hasSIMCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        return simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Saves the context that every later Telecom, receiver and call-construction step uses. The
     * self-managed capability keeps these calls out of the system dialer's in-call UI.
     */
    private synchronized void registerCallKit(Context context) {
        if (isRegistered) {
            return;
        }
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Registering CallKit");
            isRegistered = true;
            ComponentName cName = new ComponentName(mContext, CallKitService.class);
            PhoneAccountHandle pah = new PhoneAccountHandle(cName, PHONE_ACCOUNT_ID);
            TelecomManager tManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
            PhoneAccount.Builder builder = new PhoneAccount.Builder(pah, PHONE_ACCOUNT_LABEL);

            builder.setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED);
            PhoneAccount account = builder.build();
            tManager.registerPhoneAccount(account);
            // The receiver is created and registered at most once until deregisterCallKit clears
            // it.
            if (mPhoneStateReceiver == null) {
                mPhoneStateReceiver = new NativePhoneStateReceiver();
                IntentFilter iFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                mContext.registerReceiver(mPhoneStateReceiver, iFilter);
            }
            if (AudioRouteManager.getInstance() != null) {
                AudioRouteManager.getInstance().setCallkitEnabled(true);
            }
        }
    }

    /**
     * Clears the call list without destroying any connections; enableCallkit only reaches this
     * point when the list is already empty. Unregisters the receiver through the context saved at
     * registration.
     */
    private synchronized void deregisterCallKit() {
        if (!isRegistered) {
            return;
        }
        mCalls.clear();
        if (mPhoneStateReceiver != null) {
            mContext.unregisterReceiver(mPhoneStateReceiver);
            mPhoneStateReceiver = null;
        }
        if (AudioRouteManager.getInstance() != null) {
            AudioRouteManager.getInstance().setCallkitEnabled(false);
        }
        isRegistered = false;
    }

    /**
     * Returns null when not registered; otherwise returns the new ID, for example "3" after two
     * earlier calls. The caller uses that ID with the per-call methods.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    public synchronized String placeOutgoingCall(String toNumber, ICallKitCallListener listener) {
        if (!isRegistered) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelWarning, "Connection service is not registered!");
            return null;
        }
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Place outgoing call to " + toNumber);
        ComponentName cName = new ComponentName(mContext, CallKitService.class);
        PhoneAccountHandle pah = new PhoneAccountHandle(cName, PHONE_ACCOUNT_ID);

        TelecomManager tManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        // The target is wrapped as a SIP-scheme URI, not a tel: number.
        Uri uri = Uri.fromParts(PhoneAccount.SCHEME_SIP, toNumber, null);
        Bundle extras = new Bundle();
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, pah);

        Bundle callKitExtras = new Bundle();

        String callID = String.valueOf(nextID.incrementAndGet());
        // The listener is stored before placeCall, so it is already there when Telecom invokes
        // onCreateOutgoingConnection.
        addCallListener(callID, listener);
        callKitExtras.putString(CALLKIR_CALL_ID, callID);
        callKitExtras.putString(CALLKIT_CALL_TO_NUM, toNumber);

        // The CallKit keys go in the nested outgoing-call bundle, which Telecom passes to the
        // connection service as the request's extras.
        extras.putParcelable(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, callKitExtras);

        tManager.placeCall(uri, extras);

        return callID;
    }

    /**
     * Follows the same order as placeOutgoingCall: allocate the ID, store the listener, then hand
     * the extras to Telecom. Returns null when not registered.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    public synchronized String addNewIncomingCall(String from, String displayName, ICallKitCallListener listener) {
        if (!isRegistered) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelWarning, "Connection service is not registered!");
            return null;
        }
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Add new incoming call from %s %s", displayName, from));
        ComponentName cName = new ComponentName(mContext, CallKitService.class);
        PhoneAccountHandle pah = new PhoneAccountHandle(cName, PHONE_ACCOUNT_ID);
        TelecomManager tManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        Bundle extras = new Bundle();
        Uri uri = Uri.fromParts(PhoneAccount.SCHEME_SIP, from, null);
        extras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS, uri);
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, pah);

        String callID = String.valueOf(nextID.incrementAndGet());

        addCallListener(callID, listener);

        // These keys sit at the top level of the bundle; CallKitService reads the ID, number and
        // display name from the request extras.
        extras.putString(CALLKIR_CALL_ID, callID);
        extras.putString(CALLKIT_CALL_FROM_NUM, from);
        extras.putString(CALLKIT_CALL_FROM_NAME, displayName);

        tManager.addNewIncomingCall(pah, extras);
        return callID;
    }

    /**
     * Unlike the other state methods, an unknown ID here is logged as an error rather than
     * ignored.
     */
    public void activateCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (call != null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Active CallKit call ID: " + callID);
            call.activateCall();
        } else {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Active CallKit call ID: " + callID + " failed!");
        }
    }

    @SuppressLint("NewApi")
    public void startRing(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (call != null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Starting CallKit call ID: " + callID);
            call.setRinging();
        }
    }

    @SuppressLint("NewApi")
    public void dialing(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (call != null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Dialing CallKit call ID: " + callID);
            call.setDialing();
        }
    }

    public void initializedCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (call != null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Initialized CallKit call ID: " + callID);
            call.initializedCall();
        }
    }

    public void holdCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (call != null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Hold CallKit call ID: " + callID);
            call.holdCall();
        }
    }

    public void unholdCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (call != null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Unhold CallKit call ID: " + callID);
            call.unholdCall();
        }
    }

    /**
     * The listener is removed first, so a call that Telecom has not yet created also loses its
     * parked listener. A created call is destroyed and then removed, which rebinds the audio
     * bridge.
     */
    @SuppressLint("NewApi")
    public void destroyCall(String callID) {
        removeCallListener(callID);
        CallKitCall call = getCallKitCall(callID);

        if (call != null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Disconnect CallKit call ID: " + callID);
            call.destroyCall();
            removeCallKitCall(call);
        }
    }

    /**
     * Returns false for an unknown ID, and true only when the connection is in
     * Connection.STATE_ACTIVE.
     */
    public boolean isCallActive(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (call == null) {
            return false;
        } else {
            return call.getState() == Connection.STATE_ACTIVE;
        }
    }

    /**
     * True once CallKitService has created the connection for this ID.
     */
    public boolean isCallkitCallReady(String callID) {
        return getCallKitCall(callID) != null;
    }

    /**
     * Returns the first call in list order whose ID differs from the one given, ignoring case.
     * Returns null when that call is the only one or the list is empty.
     */
    protected CallKitCall getAnotherCall(String callID) {
        for (CallKitCall call : mCalls) {
            if (!call.getCallID().equalsIgnoreCase(callID)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Only logs the phone state carried in EXTRA_STATE, such as IDLE, RINGING or OFFHOOK.
     */
    private class NativePhoneStateReceiver extends BroadcastReceiver {
        @SuppressLint({"MissingPermission"})
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelecomManager tManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                String stateString = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NativePhoneStateReceiver onReceive State: " + stateString);
            }
        }
    }
}
