// Stand-in for the embedded VoIP/SIP engine (com.ixlevan.rtc Engine, Account, Call: a device-level media engine, not
// rebuilt). No SIP server and no audio: an account registers once it is given a provision; a placed call appears as the
// account's managed call and the other party answers at once; a ring push delivers an incoming call from the caller the
// push names (a pickup call if the push says so); each call action (mute, hold, record, ...) succeeds and changes the call's state
// the way its observers expect; a call parked at a location goes to that location (ShadowParkLocations) and leaves this
// device; a call that replaces a parked one picks it up. A call parked with no location goes to the park server's
// lowest free orbit (*1 to *10), whose number the engine reports; a call to that orbit picks it up and frees it. A call
// to a conference session's token joins its bridge (ShadowConferenceCalls): it is the conference call of that session;
// a call abandoned leaves this device without ending the other party's call (the party has joined the conference).
// A call connects at a moment of the app's clock (the host's `later` moves it), and the server logs each call placed or
// answered here once it leaves this device (ShadowPhoneCore's call log).
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.ixlevan.rtc.Account;
import com.ixlevan.rtc.AsyncSocketManager;
import com.ixlevan.rtc.AccountObserver;
import com.ixlevan.rtc.AccountState;
import com.ixlevan.rtc.Call;
import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.CallActionType;
import com.ixlevan.rtc.CallEndCategory;
import com.ixlevan.rtc.CallInfo;
import com.ixlevan.rtc.CallObserver;
import com.ixlevan.rtc.CallQueueInfoType;
import com.ixlevan.rtc.CallState;
import com.ixlevan.rtc.CallType;
import com.ixlevan.rtc.Engine;
import com.ixlevan.rtc.EngineObserver;
import com.ixlevan.rtc.LocalResource;
import com.ixlevan.rtc.LocalStorage;
import com.ixlevan.rtc.LogLevel;
import com.ixlevan.rtc.LogObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public final class ShadowVoipEngine {
    private static final List<String> ACTIONS = new ArrayList<>();
    private static final List<CallShadow> LIVE = new ArrayList<>();
    /** The park server's orbits that hold a call: the parked call's id by orbit number. */
    private static final Map<String, String> ORBITS = new TreeMap<>();
    private static final int ORBIT_COUNT = 10;

    private ShadowVoipEngine() {}

    /** A new run starts on a device with no calls: the app's engine objects outlive it, their calls do not. */
    static synchronized void reset() {
        ACTIONS.clear();
        for (CallShadow call : LIVE) call.state = CallState.DISCONNECTED;
        LIVE.clear();
        ORBITS.clear();
    }

    /** The park server takes the call at its lowest free orbit, or at none (null) when all are taken. */
    private static synchronized String takeOrbit(String callId) {
        for (int i = 1; i <= ORBIT_COUNT; i++) {
            if (ORBITS.putIfAbsent("*" + i, callId) == null) return "*" + i;
        }
        return null;
    }

    /** What the engine was asked to do with its calls, in order ("MUTE", "HOLD", "END", "REPLY 1 On my way", ...). */
    public static synchronized List<String> actions() {
        return new ArrayList<>(ACTIONS);
    }

    private static synchronized void record(String action) {
        ACTIONS.add(action);
    }

    @Implements(className = "com.ixlevan.rtc.Engine$CppProxy", isInAndroidSdk = false)
    public static class EngineShadow {
        @Implementation
        protected static Engine createWithObserver(LocalStorage localStorage, LocalResource localResource,
                AsyncSocketManager socketManager, EngineObserver observer, LogObserver logObserver, LogLevel logLevel) {
            return CoreStandIn.newProxy(Engine.class, null);
        }

        @Implementation
        protected Account native_createAccount(long nativeRef, AccountObserver observer) {
            Account account = CoreStandIn.newProxy(Account.class, null);
            ((AccountShadow) Shadow.extract(account)).observer = observer;
            return account;
        }
    }

    @Implements(className = "com.ixlevan.rtc.Account$CppProxy", isInAndroidSdk = false)
    public static class AccountShadow {
        AccountObserver observer;
        private boolean registered;
        private final ArrayList<Call> calls = new ArrayList<>();

        /** Any provision registers the account: there is no SIP server to refuse it. */
        @Implementation
        protected void native_handleProvisioning(long nativeRef, String provInfo) {
            registered = provInfo != null && !provInfo.isEmpty();
            observer.onStateChanged(registered, registered ? AccountState.REGISTERED : AccountState.FAILED, "");
        }

        @Implementation
        protected boolean native_isReady(long nativeRef) {
            return registered;
        }

        @Implementation
        protected void native_setObserver(long nativeRef, AccountObserver observer) {
            this.observer = observer;
        }

        @Implementation
        protected ArrayList<Call> native_calls(long nativeRef) {
            return new ArrayList<>(calls);
        }

        @Implementation
        protected int native_callCount(long nativeRef) {
            return calls.size();
        }

        @Implementation
        protected void native_makeCall(long nativeRef, String dest, HashMap<String, String> headerMap, boolean isVideoCall) {
            Call call = newCall(this, false, new JSONObject());
            CallShadow shadow = Shadow.extract(call);
            shadow.to = dest;
            shadow.params = headerMap == null ? new HashMap<>() : new HashMap<>(headerMap);
            shadow.state = CallState.CONNECTING;
            String session = ShadowConferenceCalls.sessionOfBridge(dest);
            shadow.conference = session != null;
            if (shadow.conference) shadow.telephonySessionId = session;
            if (shadow.params.containsKey("CallParamKeyReplacesCallId")) ShadowParkLocations.pickUp(shadow.params.get("CallParamKeyReplacesCallId"));
            record("CALL " + dest);
            synchronized (ShadowVoipEngine.class) {
                ORBITS.remove(dest);
            }
            observer.onManagedCallAppear(call);
        }

        /** A ring push carries the call's party and session: the engine makes the incoming call from it. */
        @Implementation
        protected Call native_handlePushNotification(long nativeRef, String payload, boolean isDelayed) {
            JSONObject data;
            try {
                data = new JSONObject(payload);
            } catch (JSONException e) {
                return null;
            }
            Call call = newCall(this, true, data);
            observer.onIncomingCallAppear(call);
            return call;
        }

        @Implementation
        protected void native_endAllCalls(long nativeRef, String reason) {
            for (Call call : new ArrayList<>(calls)) call.end(reason, CallEndCategory.END_BY_UI);
        }
    }

    private static Call newCall(AccountShadow account, boolean incoming, JSONObject push) {
        Call call = CoreStandIn.newProxy(Call.class, null);
        CallShadow shadow = Shadow.extract(call);
        shadow.account = account;
        shadow.incoming = incoming;
        shadow.from = push.optString("_from");
        shadow.fromName = push.optString("fromName");
        shadow.to = push.optString("to");
        shadow.toName = push.optString("toName");
        shadow.sessionId = push.optString("sessionId");
        shadow.telephonySessionId = push.optString("telephonySessionId");
        shadow.partyId = push.optString("partyId");
        shadow.pickup = push.optBoolean("isPickUpCall");
        account.calls.add(call);
        synchronized (ShadowVoipEngine.class) {
            LIVE.add(shadow);
        }
        return call;
    }

    @Implements(className = "com.ixlevan.rtc.Call$CppProxy", isInAndroidSdk = false)
    public static class CallShadow {
        private final String uuid = UUID.randomUUID().toString();
        AccountShadow account;
        boolean incoming, pickup, conference;
        String from = "", fromName = "", to = "", toName = "", sessionId = "", telephonySessionId = "", partyId = "";
        HashMap<String, String> params = new HashMap<>();
        CallState state = CallState.IDLE;
        private CallObserver observer;
        private boolean muted;
        private boolean held;
        private boolean recording;
        /** When the call connected, on the app's clock (uptime ms; -1 until it connects); and when it was made (wall clock). */
        private long connectedAt = -1;
        private final long madeAt = System.currentTimeMillis();

        private Call self(long nativeRef) {
            for (Call call : account.calls) if (Shadow.extract(call) == this) return call;
            return null;
        }

        private void setState(CallState newState) {
            state = newState;
            if (newState == CallState.CONNECTED) connectedAt = android.os.SystemClock.uptimeMillis();
            if (observer != null) observer.onStateChanged(newState, new HashMap<>());
        }

        private void succeed(CallActionType action) {
            record(action.name());
            if (observer != null) observer.onCallActionSuccess(action, new HashMap<CallActionDataKey, String>());
        }

        /** The wrapper sets its observer when the call appears; the other party of a placed call answers then. */
        @Implementation
        protected void native_setCallObserver(long nativeRef, CallObserver callObserver) {
            observer = callObserver;
            if (!incoming && state == CallState.CONNECTING) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (state == CallState.CONNECTING) setState(CallState.CONNECTED);
                });
            }
        }

        @Implementation
        protected void native_accept(long nativeRef, boolean isVideoCall) {
            record("ACCEPT");
            setState(CallState.CONNECTED);
            account.observer.onManagedCallAppear(self(nativeRef));
        }

        private void endRinging(long nativeRef, String action) {
            record(action);
            Call call = self(nativeRef);
            setState(CallState.DISCONNECTED);
            account.calls.remove(call);
            account.observer.onIncomingCallDisappear(call);
        }

        @Implementation
        protected void native_ignore(long nativeRef) {
            endRinging(nativeRef, "IGNORE");
        }

        @Implementation
        protected void native_reject(long nativeRef) {
            endRinging(nativeRef, "REJECT");
        }

        @Implementation
        protected void native_sendToVoicemail(long nativeRef) {
            endRinging(nativeRef, "VOICEMAIL");
        }

        @Implementation
        protected void native_abandon(long nativeRef) {
            if (incoming && state != CallState.CONNECTED) {
                endRinging(nativeRef, "ABANDON");
                return;
            }
            record("ABANDON");
            logCall();
            Call call = self(nativeRef);
            setState(CallState.DISCONNECTED);
            account.calls.remove(call);
            account.observer.onManagedCallDisappear(call);
        }

        @Implementation
        protected void native_startReplyWithMsg(long nativeRef) {
            record("START_REPLY");
        }

        @Implementation
        protected void native_replyWithMsg(long nativeRef, int msgIdx, String msgWords) {
            endRinging(nativeRef, "REPLY " + msgIdx + " " + msgWords);
        }

        @Implementation
        protected void native_end(long nativeRef, String reason, CallEndCategory endCategory) {
            if (state == CallState.DISCONNECTED) return; // a call that a transfer or flip ended is gone
            record("END");
            logCall();
            Call call = self(nativeRef);
            setState(CallState.DISCONNECTED);
            account.calls.remove(call);
            account.observer.onManagedCallDisappear(call);
        }

        @Implementation
        protected void native_mute(long nativeRef) {
            muted = true;
            succeed(CallActionType.MUTE);
        }

        @Implementation
        protected void native_unmute(long nativeRef) {
            muted = false;
            succeed(CallActionType.UNMUTE);
        }

        @Implementation
        protected void native_hold(long nativeRef) {
            held = true;
            succeed(CallActionType.HOLD);
        }

        @Implementation
        protected void native_unhold(long nativeRef) {
            held = false;
            succeed(CallActionType.UNHOLD);
        }

        @Implementation
        protected void native_startRecord(long nativeRef) {
            recording = true;
            succeed(CallActionType.START_RECORD);
        }

        @Implementation
        protected void native_stopRecord(long nativeRef) {
            recording = false;
            succeed(CallActionType.STOP_RECORD);
        }

        @Implementation
        protected boolean native_isRecording(long nativeRef) {
            return recording;
        }

        @Implementation
        protected void native_sendDigits(long nativeRef, String digits) {
            record("DIGITS " + digits);
        }

        @Implementation
        protected void native_transfer(long nativeRef, String dest, boolean isAtxfer) {
            record("TRANSFER " + dest);
            if (observer != null) observer.onCallActionSuccess(CallActionType.TRANSFER, new HashMap<>());
            native_end(nativeRef, "transferred", CallEndCategory.END_BY_OTHERS);
        }

        /** A call parked at a location leaves this device: the location holds it with the other party, and this leg ends. */
        @Implementation
        protected void native_parkToLocation(long nativeRef, String extensionNumber) {
            record("PARK_TO_LOCATION " + extensionNumber);
            ShadowParkLocations.park(extensionNumber, incoming ? from : to, uuid);
            if (observer != null) observer.onCallActionSuccess(CallActionType.PARK_TO_LOCATION, new HashMap<>());
            native_end(nativeRef, "parked", CallEndCategory.END_BY_OTHERS);
        }

        /**
         * The park server holds the call at a free orbit and the engine reports its number; the app ends this leg. With
         * every orbit taken, the server refuses (-100: park extensions are full).
         */
        @Implementation
        protected void native_park(long nativeRef) {
            record("PARK");
            String orbit = takeOrbit(uuid);
            if (observer == null) return;
            if (orbit == null) {
                observer.onCallActionError(CallActionType.PARK, -100, "park extensions are full");
            } else {
                HashMap<CallActionDataKey, String> data = new HashMap<>();
                data.put(CallActionDataKey.PARK_EXTENSION, orbit);
                observer.onCallActionSuccess(CallActionType.PARK, data);
            }
        }

        @Implementation
        protected void native_flip(long nativeRef, String cameraId) {
            record("FLIP " + cameraId);
            if (observer != null) observer.onCallActionSuccess(CallActionType.FLIP, new HashMap<>());
            native_end(nativeRef, "flipped", CallEndCategory.END_BY_OTHERS);
        }

        @Implementation
        protected String native_uuid(long nativeRef) {
            return uuid;
        }

        @Implementation
        protected CallState native_getCallState(long nativeRef) {
            return state;
        }

        @Implementation
        protected CallType native_getCallType(long nativeRef) {
            return incoming ? CallType.SIP_INCOMING_CALL : CallType.SIP_OUTGOING_CALL;
        }

        @Implementation
        protected CallInfo native_getCallInfo(long nativeRef) {
            return new CallInfo(uuid, sessionId, partyId, telephonySessionId, uuid, to, toName, "", from, fromName, "", false,
                    CallQueueInfoType.NONE, "", CallQueueInfoType.NONE, "", true, false, pickup, "", false);
        }

        @Implementation
        protected HashMap<String, String> native_getCallParams(long nativeRef) {
            return params;
        }

        @Implementation
        protected void native_setCallParams(long nativeRef, HashMap<String, String> callParams) {
            params = callParams;
        }

        @Implementation
        protected String native_accessCode(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getPartyId(long nativeRef) {
            return partyId;
        }

        @Implementation
        protected String native_getTelephonySessionId(long nativeRef) {
            return telephonySessionId;
        }

        /** The connected time in epoch seconds: the app's clock has run the call's seconds since then. */
        @Implementation
        protected long native_getConnectedTimestamp(long nativeRef) {
            return connectedAt < 0 ? 0 : System.currentTimeMillis() / 1000 - connectedSeconds();
        }

        private long connectedSeconds() {
            return connectedAt < 0 ? 0 : (android.os.SystemClock.uptimeMillis() - connectedAt) / 1000;
        }

        /** The server logs a call placed here, or answered, once it leaves this device; a conference's bridge call is not one. */
        private void logCall() {
            if (conference || (incoming && connectedAt < 0)) return;
            ShadowPhoneCore.log(incoming ? com.selvedex.core.ECallDirection.INBOUND : com.selvedex.core.ECallDirection.OUTBOUND,
                    com.selvedex.core.ECallStatus.ENDED, incoming ? from : to, incoming ? fromName : toName, madeAt, connectedSeconds());
        }

        @Implementation
        protected boolean native_isConference(long nativeRef) {
            return conference;
        }

        @Implementation
        protected boolean native_isIncomingCall(long nativeRef) {
            return incoming;
        }

        @Implementation
        protected boolean native_isMuted(long nativeRef) {
            return muted;
        }

        @Implementation
        protected boolean native_isHolded(long nativeRef) {
            return held;
        }
    }
}
