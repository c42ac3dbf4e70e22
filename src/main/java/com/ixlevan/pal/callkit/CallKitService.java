/*
 * Telecom calls this connection service for the self-managed account registered by CallKitManager.
 * Each create callback reads the call ID from the request extras and claims the listener that
 * CallKitManager parked under that ID. It then builds the call through makeCallKitCall and sets
 * the call's starting state. The listener is removed from the map whether creation succeeds or
 * fails, so each ID can be claimed only once. If no listener is found, the callback returns null
 * and no call is created.
 */
package com.ixlevan.pal.callkit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.RemoteConference;
import android.telecom.RemoteConnection;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

@SuppressLint("NewApi")
public class CallKitService extends ConnectionService {
    private String TAG = "RCRTC" + this.getClass().getSimpleName();

    /**
     * Returns null when the key is absent. The other readers fall back to "", 0 or false.
     */
    private String extractFromNum(ConnectionRequest request) {
        return request.getExtras().getString(CallKitManager.CALLKIT_CALL_FROM_NUM);
    }

    private String extractToNum(ConnectionRequest request) {
        return request.getExtras().getString(CallKitManager.CALLKIT_CALL_TO_NUM, "");
    }

    public int extractAudioRoute(ConnectionRequest request) {
        return request.getExtras().getInt(CallKitManager.CALL_TYPE_AUDIO_ROUTE, 0);
    }

    public String extractCallID(ConnectionRequest request) {
        return request.getExtras().getString(CallKitManager.CALLKIR_CALL_ID);
    }

    public String extractFromName(ConnectionRequest request) {
        return request.getExtras().getString(CallKitManager.CALLKIT_CALL_FROM_NAME, "");
    }

    public boolean extractResume(ConnectionRequest request) {
        return request.getExtras().getBoolean(CallKitManager.CALL_TYPE_RESUME, false);
    }

    /**
     * Incoming calls are marked as incoming, given the caller's name and address, initialized, and
     * set ringing before being handed to Telecom.
     */
    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onCreateIncomingConnection");
        String callID = extractCallID(request);
        ICallKitCallListener listener = CallKitManager.getInstance().getCallListener(callID);
        if (listener == null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "No listener is found, failed to create incoming call");
            return null;
        }
        // Removed right after lookup, so a repeated request with the same ID finds no listener and
        // returns null.
        CallKitManager.getInstance().removeCallListener(callID);

        CallKitCall call = CallKitManager.getInstance().makeCallKitCall(callID, extractFromNum(request));
        call.setCallListener(listener);
        call.setCallDirection(true /* isIncoming */);
        String name = extractFromName(request);
        String from = extractFromNum(request);
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onCreateIncomingConnection from: " + from + " name: " + name);
        call.setDisplayName(name);
        call.setCallAddress(from);
        call.initializedCall();
        call.setRinging();

        return call;
    }

    /**
     * Drops the parked listener so it does not stay in the map when Telecom could not create the
     * call.
     */
    @Override
    public void onCreateIncomingConnectionFailed (PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        String callID = extractCallID(request);
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onCreateIncomingConnectionFailed callID: " + callID);
        CallKitManager.getInstance().removeCallListener(callID);
        super.onCreateIncomingConnectionFailed(connectionManagerPhoneAccount, request);
    }

    /**
     * A resumed call only gets its listener and address; it skips initializedCall and setDialing.
     * A new call is initialized and set dialing.
     */
    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onCreateOutgoingConnection");
        String callID = extractCallID(request);
        boolean isResumeCall = extractResume(request);
        ICallKitCallListener listener = CallKitManager.getInstance().getCallListener(callID);
        if (listener == null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "No listener is found, failed to create outgoing call");
            return null;
        }
        CallKitManager.getInstance().removeCallListener(callID);

        if (isResumeCall) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onCreateOutgoingConnection resuming call");
            CallKitCall call = CallKitManager.getInstance().makeCallKitCall(callID, extractToNum(request));
            call.setCallListener(listener);
            call.setCallAddress(extractToNum(request));

            return call;
        } else {
            CallKitCall call = CallKitManager.getInstance().makeCallKitCall(callID, extractToNum(request));
            call.setCallListener(listener);
            call.setCallAddress(extractToNum(request));
            call.initializedCall();
            call.setDialing();

            return call;
        }
    }

    @Override
    public void onCreateOutgoingConnectionFailed (PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        String callID = extractCallID(request);
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onCreateOutgoingConnectionFailed callID: " + callID);
        CallKitManager.getInstance().removeCallListener(callID);
        super.onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount, request);
    }

    /**
     * These overrides only delegate to the ConnectionService defaults.
     */
    @Override
    public boolean onUnbind (Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onConference(Connection a, Connection b) {
        super.onConference(a, b);
    }

    @Override
    public void onRemoteExistingConnectionAdded (RemoteConnection connection) {
        super.onRemoteExistingConnectionAdded(connection);
    }

    @Override
    public void onRemoteConferenceAdded(RemoteConference c) {
        super.onRemoteConferenceAdded(c);
    }
}
