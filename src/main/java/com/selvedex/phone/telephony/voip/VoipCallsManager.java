/*
 * Keeps one process-wide record of which VoIP call is active and what kind of call mix is in
 * progress, and passes call events out to sets of registered listeners. The calls themselves live
 * in VoipServiceManager; this class reads its managed, all and incoming lists, drops conference
 * add-party legs, and derives the active call and its CallType from what remains. handleCallStart
 * registers one CallEventListener per call. That inner listener turns engine callbacks into
 * listener notifications, QoS records, delayed access-code dialing and a one-second poll timer
 * that pushes call duration while the active call is connected. handleCallEnd picks a fallback
 * active call and recomputes the type, and switchActiveCallManually holds the current call and
 * unholds the chosen one, reporting the outcome through a weakly held SwitchCallback.
 */
package com.selvedex.phone.telephony.voip;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.IxvaLorTiming;
import com.selvedex.common.branding.DynamicAppConfig;
import com.selvedex.core.common.EAppEventType;
import com.selvedex.core.common.IDataCollection;
import com.selvedex.core.common.IVoIPQoS;
import com.selvedex.core.phone.telephony.CallState;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.thirdparty.pendo.PendoSdk;
import com.selvedex.phone.telephony.activecall.CallType;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.phone.telephony.v2v.V2VManager;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.PollTimer;
import com.ixlevan.rcrtc.IRCRTCCallListener;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallActionType;
import com.ixlevan.rcrtc.RCRTCCallState;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rtc.AudioRoute;
import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.CallEndCategory;
import com.ixlevan.rtc.VoiceQuality;

import app.audio2.AudioRouteManager;
import call.launcher.PhoneUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import listener.ActiveCallChangeListener;
import listener.ActiveCallDetailListener;
import listener.ActiveCallTypeListener;
import listener.CallActionListener;
import rtc.listener.ClientCmdListener;
import rtc.listener.IncomingCallListener;
import rtc.listener.RtcCallStateListener;
import listener.SwitchCallback;
import rtc.listener.VoiceQualityListener;

/**
 * Manages the VoIP calls, the active call and the listeners interested in call events.
 */
public class VoipCallsManager {
    /**
     * The JVM creates INSTANCE once, the first time getInstance touches this holder class, so the
     * singleton is built lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final VoipCallsManager INSTANCE = new VoipCallsManager();
    }

    private static final String TAG = "VoipCallsManager";

    /**
     * Poll interval for refreshActiveCallDetail, started when a call reaches Connected; 1000 ms
     * gives duration listeners about one update per second.
     */
    private static final long REFRESH_DELAY_MS = 1000L;
    /**
     * Value stored under KEY_WARM_TRANSFER_CALL by markWarmTransfer.
     */
    private static final String ZERO_VALUE = "0";

    /**
     * Package-private so other classes in this package can read the same call parameter key that
     * markWarmTransfer writes.
     */
    static final String KEY_WARM_TRANSFER_CALL = "warmTransferCall";
    /**
     * The three replaces keys are filled straight from the createPickupParams arguments, with no
     * checks, so a null argument is stored as a null value.
     */
    private static final String KEY_REPLACES_CALL_ID = "CallParamKeyReplacesCallId";
    private static final String KEY_REPLACES_FROM_TAG = "CallParamKeyReplacesFromTag";
    private static final String KEY_REPLACES_TO_TAG = "CallParamKeyReplacesToTag";
    // This key is used to save the calling party's name of pickup park call.
    private static final String KEY_APP_DISPLAY_NAME = "CallParamAppDefinedKeyDisplayName";
    // This key is used to save the destinationNumber of pickup park call.
    private static final String KEY_APP_DESTINATION_NUMBER = "CallParamAppDefinedKeyDestinationNumber";
    // A special key used by voip to indicate that the call is pickup park call
    private static final String KEY_IS_PICKUP_PARKED_CALL = "IsPickupParkedCall";

    // active call type
    private CallType activeCallType = CallType.NONE;
    // the current active call
    private RCRTCCall activeCall;
    // the switching call uuid
    private String switchingCallUuid = null;
    // callback after call unholded
    private WeakReference<SwitchCallback> switchCallback;
    // poll timer
    private PollTimer pollTimer = null;

    // Deferred error report
    private boolean deferErrors = false;
    /**
     * Holds only the latest error reported while deferErrors is true; each new onCallError
     * overwrites it, and setDeferErrors clears it whichever way the flag is set.
     */
    private Pair<Integer, String> deferredError = null;

    // lists of listeners
    private final Set<CallActionListener> callActionListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Like callActionListeners, each listener set is backed by a ConcurrentHashMap, so adding the
     * same listener twice keeps one entry, iterating while another thread adds or removes does not
     * throw, and notification order is unspecified.
     */
    private final Set<RtcCallStateListener> callStateListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<ActiveCallTypeListener> activeCallTypeListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<ActiveCallChangeListener> activeCallChangeListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<ActiveCallDetailListener> activeCallDetailListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Receives onSendClientCmdAcrAction callbacks from the CallEventListener of every registered
     * call.
     */
    private final Set<ClientCmdListener> acrActionListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<VoiceQualityListener> voiceQualityListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<IncomingCallListener> incomingCallListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    // call listener map
    private final HashMap<RCRTCCall, CallEventListener> listenersByCall = new HashMap<>();

    /**
     * Private so that SingletonHolder is the only place an instance is created.
     */
    private VoipCallsManager() {
    }

    /**
     * Per-call bridge from the engine's IRCRTCCallListener to this manager. registerCallListener
     * creates one for each RCRTCCall and stores it in listenersByCall, and it detaches itself when
     * its call reports Disconnected. It reads and writes the outer manager's switching state and
     * activeCall directly.
     */
    private class CallEventListener implements IRCRTCCallListener {

        /**
         * The call this listener was attached to; callbacks that carry only a uuid look the call
         * up again through VoipServiceManager instead of using this field.
         */
        private final RCRTCCall call;

        public CallEventListener(RCRTCCall call) {
            this.call = call;
        }

        @Override // IRCRTCCallListener
        public void onCallActionError(RCRTCCallActionType action, int errorCode, String errorMessage) {
            Logger2.warning(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:867) onCallActionError ")
                            .append("Enter actionType: ").append(action).append(", errorCode: ").append(errorCode).append(", errorMessage: ")
                            .append(errorMessage)
                            .toString());
            // Only an unhold failure on the call that switchActiveCallManually is switching to,
            // while that call is still the active one, rolls the switch back. Any other failure,
            // including unhold failures on other calls, goes to the CallActionListeners with the
            // call's current state mapped through toCallState.
            if (action == RCRTCCallActionType.RCRTCUnhold
                    && TextUtils.equals(call.getUuid(), switchingCallUuid)
                    && TextUtils.equals(activeCall.getUuid(), switchingCallUuid)) {
                resumeAfterFailedUnhold();
            } else {
                notifyCallActionError(call, action, toCallState(call.getCallState()), errorCode, errorMessage);
            }
        }

        @Override // IRCRTCCallListener
        public void onCallActionSucess(RCRTCCallActionType action, HashMap<CallActionDataKey, String> extraInfoMap) {
            Logger2.debug(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:845) onCallActionSucess ")
                            .append("Enter actionType: ").append(action).toString());

            // Listeners hear of the success first. After that, an unhold success on the switching
            // call clears switchingCallUuid and fires onSwitchCompleted.
            notifyCallActionSuccess(call, action, extraInfoMap, toCallState(call.getCallState()));
            // switch call action
            if (action == RCRTCCallActionType.RCRTCUnhold && TextUtils.equals(call.getUuid(), switchingCallUuid)) {
                clearSwitchingCall();
            }
        }

        @Override // IRCRTCCallListener
        public void onCallError(int errorCode, String errorMessage) {
            Logger2.warning(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:828) onCallError ")
                            .append("Enter errorCode: ").append(errorCode).append(", errorMessage: ").append(errorMessage)
                            .toString());
            // While errors are deferred nothing reaches the call-state listeners; the caller reads
            // the stored pair through getDeferredError.
            if (deferErrors) {
                deferredError = new Pair<>(errorCode, errorMessage);
            } else {
                notifyCallError(call.getCallID(), errorCode, errorMessage);
            }
        }

        @Override // IRCRTCCallListener
        public void onCallStateChanged(String uuid, RCRTCCallState state, HashMap<String, String> changedAttrs) {
            Logger2.debug(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:737) onCallStateChanged ")
                            .append("Enter rcrtcCallState: ").append(state).toString());
            // The call is looked up by the uuid argument, not taken from the field; a null result
            // only skips the disconnect cleanup at the end.
            RCRTCCall call = VoipServiceManager.getInstance().findCallByUuid(uuid);
            if (state == RCRTCCallState.RCRTCCallStateConnected) {
                // apply the current audio route to the engine
                RCRTCEngine.setAudioRoute(AudioRoute.valueOf(AudioRouteManager.getInstance().getCurrentRoute().toString()));
                // Dialing of the access code is scheduled before listeners hear of the connect;
                // the digits themselves go out later, after the configured delay.
                sendAccessCodeIfConnected(uuid);
            }
            // State-change listeners are told before the poll timer starts, before QoS is recorded
            // and before this listener detaches on Disconnected.
            notifyCallStateChanged(uuid, state, changedAttrs);
            if (RCRTCCallState.RCRTCCallStateConnected == state) {
                // The timer is shared by all calls, so a second call connecting while it already
                // runs does not restart it; refreshActiveCallDetail stops it once no active call
                // remains.
                if (!getPollTimer().isRunning()) {
                    getPollTimer().start(REFRESH_DELAY_MS);
                }
            }
            // QoS start and end are recorded for state changes on every call that has this
            // listener, not only on the active call.
            recordVoIPQoSByCallStateChanged(uuid, state);
            if (state == RCRTCCallState.RCRTCCallStateDisconnected) {
                // Disconnected, not Disconnecting, detaches this listener from the call and
                // removes its listenersByCall entry.
                handleCallDisconnected(call);
            }
        }

        @Override // IRCRTCCallListener
        public void onMediaButtonAnswer(RCRTCCall call) {
        }

        @Override // IRCRTCCallListener
        public void onMediaButtonEnd(RCRTCCall call) {
            Logger2.debug(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:988) onMediaButtonEnd ")
                            .append("onMediaButtonEnd").toString());
            // The call argument here shadows the field, so the call ended is the one the engine
            // names; a null argument makes the button press do nothing.
            if (call != null) {
                call.end("End by media button", CallEndCategory.END_BY_UI);
            }
        }

        @Override // IRCRTCCallListener
        public void onMediaButtonRejected(RCRTCCall call) {
        }

        @Override // IRCRTCCallListener
        public void onNotifyMoveToVideo(String meetingId) {
            // Uses this listener's own call, since the callback supplies only the meeting id.
            V2VManager.getInstance().promoteByOther(call, meetingId);
        }

        @Override // IRCRTCCallListener
        public void onReportVoiceQuality(RCRTCCall rcrtcCall, VoiceQuality voiceQuality, boolean isPositive) {
            // Forwards the call object the engine passes in, not this listener's field.
            notifyVoiceQuality(rcrtcCall, voiceQuality, isPositive);
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdAcrAction(String toPhoneNumber, String fromPhone, String parkExt, boolean isParkAction, String parkActionId) {
            // Each ACR client command is relayed with its arguments unchanged to every registered
            // ClientCmdListener.
            for (ClientCmdListener action : acrActionListeners) {
                action.onSendClientCmdAcrAction(toPhoneNumber, fromPhone, parkExt, isParkAction, parkActionId);
            }
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdPromoteToVideo(String toPhoneNumber, String fromPhone) {
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdReceiveConfirm(String toPhoneNumber, String fromPhone, String messageId) {
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdReject(String toPhoneNumber, String messageId) {
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdReplyMsg(String toPhoneNumber, String first, String second) {
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdReplyMsgPattern(String toPhoneNumber, String fromPhone, String messageId, String replyWithPattern, String idempotencyId) {
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdStartReply(String toPhoneNumber, String fromPhone, String messageId) {
        }

        @Override // IRCRTCCallListener
        public void onSendClientCmdVoiceMail(String toPhoneNumber, String fromPhone, String voiceMailAlternativeText) {
        }

        private void notifyVoiceQuality(RCRTCCall call, VoiceQuality voiceQuality, boolean isPositive) {
            for (VoiceQualityListener listener : voiceQualityListeners) {
                listener.onVoiceQualityChanged(call, voiceQuality, isPositive);
            }
        }

        private void notifyCallStateChanged(String telephonySessionId, RCRTCCallState rcrtcCallState, HashMap<String, String> changedAttrs) {
            for (RtcCallStateListener listener : callStateListeners) {
                listener.onCallStateChanged(telephonySessionId, rcrtcCallState, changedAttrs);
            }
        }

        /**
         * Call errors go to RtcCallStateListener.onCallEvent keyed by the call id, whereas state
         * changes are keyed by the uuid.
         */
        private void notifyCallError(String callId, int errorCode, String errorMessage) {
            for (RtcCallStateListener listener : callStateListeners) {
                listener.onCallEvent(callId, errorCode, errorMessage);
            }
        }

        private void notifyCallActionSuccess(RCRTCCall call, RCRTCCallActionType callActionType, HashMap<CallActionDataKey, String> extraInfo, CallState callState) {
            for (CallActionListener listener : callActionListeners) {
                listener.onCallActionSuccess(call, callActionType, extraInfo, callState);
            }
        }

        private void notifyCallActionError(RCRTCCall call, RCRTCCallActionType callActionType, CallState callState, int errorCode, String errorMessage) {
            for (CallActionListener listener : callActionListeners) {
                listener.onCallActionError(call, callActionType, callState, errorCode, errorMessage);
            }
        }

        /**
         * The stored listener has to be read from the map before its entry is removed, since that
         * object is what the call detaches.
         */
        private void removeCallListener(RCRTCCall call) {
            if (call == null) {
                Logger2.error(TAG,
                        new StringBuffer().append("(VoipCallsManager.java:770) removeCallListener ")
                                .append("The call is null.").toString());
                return;
            }

            call.removeCallListener(listenersByCall.get(call));
            listenersByCall.remove(call);
        }

        /**
         * Connected opens a QoS record; Disconnecting and Disconnected each trace the call's
         * no-audio status and close the record; every other state records nothing.
         */
        private void recordVoIPQoSByCallStateChanged(String uuid, RCRTCCallState state) {
            RCRTCCall call = VoipServiceManager.getInstance().findCallByUuid(uuid);
            if (call == null) {
                Logger2.error(TAG,
                        new StringBuffer().append("(VoipCallsManager.java:808) recordVoIPQoSByCallStateChanged ")
                                .append("Call is null.").toString());
                return;
            }
            IVoIPQoS voIPQoS = IVoIPQoS.getVoIPQoS();
            String callInfo = VoipServiceManager.getInstance().callInfoForQosByCall(call);
            switch (state) {
                case RCRTCCallStateConnected:
                    voIPQoS.onCallStart(uuid, callInfo);
                    break;
                case RCRTCCallStateDisconnected:
                case RCRTCCallStateDisconnecting:
                    IDataCollection.getDataCollection().traceNoAudioStatus(call.isNoAudioCall());
                    voIPQoS.onCallEnd(uuid, callInfo);
                    break;
                default:
                    break;
            }
        }

        /**
         * Rolls back a failed switch. Every call other than the switching one that is held and not
         * already unholding is unheld, and each is passed to setActiveCall in list order, so the
         * last such call ends up active. Example: calls [A, B, C] while switching to C: A and B
         * are unheld if held, and B is left active.
         */
        private void resumeAfterFailedUnhold() {
            ArrayList<RCRTCCall> callList = getCallsList();
            for (RCRTCCall call : callList) {
                if (call.getUuid().equals(switchingCallUuid)) {
                    continue;
                }
                if (call.isHolded() && !call.isUnholding()) {
                    call.unhold();
                }
                setActiveCall(call);
            }
            // The uuid is cleared before the callback runs, so a new switch started from
            // onSwitchFailed keeps its own switchingCallUuid.
            switchingCallUuid = null;
            SwitchCallback callback = switchCallback.get();
            if (callback != null) {
                callback.onSwitchFailed();
            }
        }

        private void handleCallDisconnected(RCRTCCall call) {
            if (call == null) {
                return;
            }
            removeCallListener(call);
        }

        /**
         * Looks the call up by uuid again at send time, formats the code through
         * VoipServiceManager's pattern and sends it with sendDigits; if the call is gone nothing
         * is sent.
         */
        private void sendIxvaLorCode(String uuid, String accessCode) {
            VoipServiceManager voipServiceManager = VoipServiceManager.getInstance();
            RCRTCCall call = voipServiceManager.findCallByUuid(uuid);
            if (call != null) {
                final String formattedAccessCode = VoipServiceManager.getInstance().getAccessCodeIxvaLorPattern(accessCode);
                call.sendDigits(formattedAccessCode);
            }
        }

        // Sends the access code of a connected active call after the configured dial-in delay
        private void sendAccessCodeIfConnected(String uuid) {
            // Only the active call, still connected, not a conference and with a non-empty access
            // code, gets its code dialed; each failed check returns without scheduling anything.
            RCRTCCall call = VoipServiceManager.getInstance().findCallByUuid(uuid);
            if (call == null || call != VoipCallsManager.this.getActiveCall()) {
                return;
            }
            if (call.getCallState() != RCRTCCallState.RCRTCCallStateConnected) {
                return;
            }
            if (PhoneUtil.isConferenceCall(call)) {
                return;
            }

            String accessCode = call.getAccessCode();
            if (accessCode.isEmpty()) {
                return;
            }
            // The delay comes from dynamic config and is taken as milliseconds by postDelayed.
            // sendIxvaLorCode looks the call up again, so a call that ended during the delay gets
            // no digits.
            MainThreadExecutor.getInstance().postDelayed(
                    () -> sendIxvaLorCode(uuid, accessCode),
                    DynamicAppConfig.getIntConfig(IxvaLorTiming.DIAL_IN_DELAY_TIME));
        }
    }

    /**
     * Returns the one instance that SingletonHolder creates.
     */
    public static VoipCallsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds a new list on each call from the managed calls minus conference add-party legs, in
     * managed order, so callers may change it freely; the result is empty, never null, when there
     * are no calls.
     */
    public ArrayList<RCRTCCall> getCallsList() {
        ArrayList<RCRTCCall> array = new ArrayList<>();
        ArrayList<RCRTCCall> managedCalls = VoipServiceManager.getInstance().getManagedCalls();
        if (managedCalls == null || managedCalls.isEmpty()) {
            return array;
        }
        for (RCRTCCall call : managedCalls) {
            if (!RcrtcCallKt.isConfAddParty(call)) {
                array.add(call);
            }
        }
        return array;
    }

    /**
     * Unlike getCallsList, first and last read the unfiltered managed list, so they can return an
     * add-party leg; both return null when the list is null or empty.
     */
    public RCRTCCall getFirstCall() {
        ArrayList<RCRTCCall> managedCalls = VoipServiceManager.getInstance().getManagedCalls();
        if (managedCalls == null || managedCalls.isEmpty()) {
            return null;
        }
        return managedCalls.get(0);
    }

    public RCRTCCall getLastCall() {
        ArrayList<RCRTCCall> managedCalls = VoipServiceManager.getInstance().getManagedCalls();
        if (managedCalls == null || managedCalls.isEmpty()) {
            return null;
        }
        return managedCalls.get(managedCalls.size() - 1);
    }

    /**
     * A call counts as the conference if the engine flags it or its destination number starts with
     * the literal prefix conf; the first match in list order wins, and null means none.
     * getNonConferenceCalls keeps exactly the calls that fail this test.
     */
    public RCRTCCall getConferenceCall() {
        ArrayList<RCRTCCall> array = getCallsList();
        for (RCRTCCall call : array) {
            if (call.isConference() || call.getCallInfo().getToNumber().startsWith("conf")) {
                return call;
            }
        }
        return null;
    }

    /**
     * Searches VoipServiceManager.getCalls, a different list from the managed calls, and compares
     * with TextUtils.equals, so a call whose uuid is null never matches the non-null argument.
     */
    public RCRTCCall findCallByUuid(@NonNull String uuid) {
        ArrayList<RCRTCCall> calls = VoipServiceManager.getInstance().getCalls();
        if (calls == null) {
            return null;
        }

        for (RCRTCCall manager : calls) {
            if (TextUtils.equals(manager.getUuid(), uuid)) {
                return manager;
            }
        }
        return null;
    }

    /**
     * Both the session id and the party id must match; TextUtils.equals treats two nulls as equal,
     * so a null argument matches calls whose field is also null.
     */
    public RCRTCCall findCallByTelephonySession(String telephonySession, String partyId) {
        ArrayList<RCRTCCall> calls = VoipServiceManager.getInstance().getCalls();
        if (calls == null) {
            return null;
        }

        for (RCRTCCall manager : calls) {
            if (TextUtils.equals(manager.getTelephonySessionId(), telephonySession) &&
                    TextUtils.equals(manager.getPartyId(), partyId)) {
                return manager;
            }
        }
        return null;
    }

    public ArrayList<RCRTCCall> getNonConferenceCalls() {
        ArrayList<RCRTCCall> managedCalls = getCallsList();
        ArrayList<RCRTCCall> calls = new ArrayList<>();
        for (RCRTCCall call : managedCalls) {
            if (!call.isConference() && !call.getCallInfo().getToNumber().startsWith("conf")) {
                calls.add(call);
            }
        }
        return calls;
    }

    /**
     * Must run after activeCall changes, since the type is derived from it; setActiveCallType
     * suppresses unchanged values.
     */
    private void updateActiveCallType() {
        setActiveCallType(computeActiveCallType());
    }

    /**
     * No active call or no calls gives NONE. One call gives PAGING_GROUP, SINGLE or
     * MULTI_CONFERENCE from the active call's flags. With two or more, MULTI_CONFERENCE needs a
     * conference plus some call being merged; otherwise WARM_TRANSFER if the active call is one,
     * else MULTI_CALL. Example: a conference plus an ordinary active call that
     * MultiPartyConferenceManager is not merging, and not a warm transfer, yields MULTI_CALL.
     */
    private CallType computeActiveCallType() {
        if (activeCall == null) {
            return CallType.NONE;
        }
        ArrayList<RCRTCCall> allCalls = getCallsList();
        if (allCalls.isEmpty()) {
            return CallType.NONE;
        } else if (allCalls.size() == 1) {
            if (RcrtcCallKt.isPagingCall(activeCall)) {
                return CallType.PAGING_GROUP;
            }
            if (!activeCall.isConference()) {
                return CallType.SINGLE;
            }
            return CallType.MULTI_CONFERENCE;
        } else {
            if (getConferenceCall() != null) {
                for (RCRTCCall call : allCalls) {
                    if (MultiPartyConferenceManager.getInstance().isMergingCall(call)) {
                        return CallType.MULTI_CONFERENCE;
                    }
                }
            }
            if (RcrtcCallKt.isWarmTransferCall(activeCall)) {
                return CallType.WARM_TRANSFER;
            }
            return CallType.MULTI_CALL;
        }
    }

    /**
     * When no conference call exists, activeCall keeps its current value and only a warning is
     * logged.
     */
    private void switchMultiConferenceAsActiveCall() {
        RCRTCCall conferenceCall = getConferenceCall();
        if (conferenceCall != null) {
            setActiveCall(conferenceCall);
        } else {
            Logger2.warning(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:132) switchMultiConferenceAsActiveCall ")
                            .append("Multi conference call is null").toString());
        }
    }

    /**
     * Sets MULTI_CONFERENCE directly, bypassing computeActiveCallType, and does so even when no
     * conference call was found.
     */
    public void switchToMultiConference() {
        switchMultiConferenceAsActiveCall();
        setActiveCallType(CallType.MULTI_CONFERENCE);
    }

    /**
     * Ends a switch as successful; because the callback is only weakly held, a callback that has
     * been garbage collected gets no onSwitchCompleted.
     */
    private void clearSwitchingCall() {
        switchingCallUuid = null;
        SwitchCallback callback = switchCallback.get();
        if (callback != null) {
            callback.onSwitchCompleted();
        }
    }

    // Manually select a call as the active call, listeners are notified
    public void switchActiveCallManually(String uuid, SwitchCallback callback) {
        // A missing uuid or an add-party leg fails at once through the callback, before any hold
        // is issued; the callback must be non-null because it is called directly.
        RCRTCCall call = findCallByUuid(uuid);
        if (call == null || RcrtcCallKt.isConfAddParty(call)) {
            Logger2.warning(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:150) switchActiveCallManually ")
                            .append("The call is null").toString());
            callback.onSwitchFailed();
            return;
        }
        // Only a weak reference is kept, so the caller must hold its own strong reference to the
        // callback until completion or failure is reported.
        switchCallback = new WeakReference<>(callback);
        // The current call is put on hold unless a hold is already under way or done; the hold
        // result is not awaited before the switch continues.
        if (!activeCall.isHolding() && !activeCall.isHolded()) {
            activeCall.hold();
        }
        // switchingCallUuid must be set before unhold is issued, so that onCallActionSucess and
        // onCallActionError can match the result to this switch.
        switchingCallUuid = uuid;
        setActiveCall(call);
        // Unhold is needed only for a connected call that is held and not already unholding; in
        // every other case the switch completes at once. Example: switching to a call that is
        // still connecting gives a non-Connected state, so onSwitchCompleted fires immediately.
        if (call.getCallState() != RCRTCCallState.RCRTCCallStateConnected || !call.isHolded() || call.isUnholding()) {
            Logger2.debug(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:166) switchActiveCallManually ")
                            .append("Don't need to unhold").toString());
            clearSwitchingCall();
            return;
        }
        Logger2.debug(TAG,
                new StringBuffer().append("(VoipCallsManager.java:163) switchActiveCallManually ")
                        .append("Start to unhold").toString());
        // The result arrives later in the switching call's CallEventListener, which either
        // completes the switch or rolls it back.
        call.unhold();
    }

    /**
     * The add and remove methods for each listener set ignore a null listener; adding the same
     * listener twice leaves one registration.
     */
    public void addCallActionListener(CallActionListener listener) {
        if (listener != null) {
            callActionListeners.add(listener);
        }
    }

    public void removeCallActionListener(CallActionListener listener) {
        if (listener != null) {
            callActionListeners.remove(listener);
        }
    }

    public void addActiveCallChangeListener(ActiveCallChangeListener listener) {
        if (listener != null) {
            activeCallChangeListeners.add(listener);
        }
    }

    public void removeActiveCallChangeListener(ActiveCallChangeListener listener) {
        if (listener != null) {
            activeCallChangeListeners.remove(listener);
        }
    }

    public void addActiveCallTypeListener(ActiveCallTypeListener listener) {
        if (listener != null) {
            activeCallTypeListeners.add(listener);
        }
    }

    public void removeActiveCallTypeListener(ActiveCallTypeListener listener) {
        if (listener != null) {
            activeCallTypeListeners.remove(listener);
        }
    }

    /**
     * A new detail listener gets an immediate snapshot when the poll timer is running, so it need
     * not wait for the next tick.
     */
    public void addActiveCallDetailListener(ActiveCallDetailListener listener) {
        if (listener != null) {
            activeCallDetailListeners.add(listener);
            sendActiveCallDetail(listener);
        }
    }

    public void removeActiveCallDetailListener(ActiveCallDetailListener listener) {
        if (listener != null) {
            activeCallDetailListeners.remove(listener);
        }
    }

    public void addAcrActionListener(ClientCmdListener listener) {
        if (listener != null) {
            acrActionListeners.add(listener);
        }
    }

    public void removeAcrActionListener(ClientCmdListener listener) {
        if (listener != null) {
            acrActionListeners.remove(listener);
        }
    }

    public void addCallStateListener(RtcCallStateListener listener) {
        if (listener != null) {
            callStateListeners.add(listener);
        }
    }

    public void removeCallStateListener(RtcCallStateListener listener) {
        if (listener != null) {
            callStateListeners.remove(listener);
        }
    }

    public void addVoiceQualityListener(VoiceQualityListener listener) {
        if (voiceQualityListeners != null) {
            voiceQualityListeners.add(listener);
        }
    }

    public void removeVoiceQualityListener(VoiceQualityListener listener) {
        if (voiceQualityListeners != null) {
            voiceQualityListeners.remove(listener);
        }
    }

    public void addIncomingCallListener(IncomingCallListener listener) {
        if (listener != null) {
            incomingCallListeners.add(listener);
        }
    }

    public void removeIncomingCallListener(IncomingCallListener listener) {
        if (listener != null) {
            incomingCallListeners.remove(listener);
        }
    }

    /**
     * Ends every call in the filtered list, so conference add-party legs are not ended directly by
     * this loop.
     */
    public void endAllCalls(String reason, CallEndCategory category) {
        ArrayList<RCRTCCall> activeCalls = getCallsList();
        for (RCRTCCall call : activeCalls) {
            endCall(call, reason, category);
        }
    }

    /**
     * Logs a CallPartyInfo snapshot of the call and then asks the engine to end it with the given
     * reason and category; a null call is ignored.
     */
    public void endCall(RCRTCCall call, String reason, CallEndCategory category) {
        if (call == null) {
            return;
        }
        CallPartyInfo callEndRecord = new CallPartyInfo(call);
        final String message = "CallPartyInfo: " + callEndRecord.toString();
        Logger2.debug(TAG, new StringBuffer().append("(VoipCallsManager.java:260) endCall ").append(message).toString());
        call.end(reason, category);
    }

    /**
     * Uses the unfiltered managed list, so add-party legs are held too, and skips only calls
     * already reported as held.
     */
    public void holdAllCalls() {
        ArrayList<RCRTCCall> allCalls = VoipServiceManager.getInstance().getManagedCalls();
        if (allCalls == null || allCalls.isEmpty()) {
            return;
        }
        for (RCRTCCall call : allCalls) {
            if (!call.isHolded()) {
                call.hold();
            }
        }
    }

    @NonNull
    private static CallState toCallState(RCRTCCallState state) {
        switch (state) {
            case RCRTCCallStateIdle:
                return CallState.IDLE;
            case RCRTCCallStatePending:
                return CallState.PENDING;
            case RCRTCCallStateConnecting:
                return CallState.CONNECTING;
            case RCRTCCallStateConnected:
                return CallState.CONNECTED;
            case RCRTCCallStateReconnecting:
                return CallState.RECONNECTING;
            case RCRTCCallStateDisconnecting:
                return CallState.DISCONNECTING;
            case RCRTCCallStateDisconnected:
            default:
                return CallState.DISCONNECTED;
        }
    }

    /**
     * Reconnecting and Disconnecting count as connected here, so the poll timer keeps reporting
     * duration through a reconnect and during teardown.
     */
    private boolean isConnectedState(RCRTCCallState state) {
        return (state == RCRTCCallState.RCRTCCallStateConnected)
                || (state == RCRTCCallState.RCRTCCallStateReconnecting)
                || (state == RCRTCCallState.RCRTCCallStateDisconnecting);
    }

    private void notifyActiveCallChanged() {
        for (ActiveCallChangeListener listener : activeCallChangeListeners) {
            listener.onActiveCallChanged(activeCall);
        }
    }

    /**
     * The type is read once before the loop, so every detail listener in one tick receives the
     * same type.
     */
    private void notifyActiveCallDetail(RCRTCCall call, long durationSeconds) {
        CallType type = getActiveCallType();
        for (ActiveCallDetailListener listener : activeCallDetailListeners) {
            listener.onActiveCallDetailChanged(type, call, durationSeconds);
        }
    }

    private void notifyActiveCallTypeChanged() {
        CallType callType = getActiveCallType();
        for (ActiveCallTypeListener listener : activeCallTypeListeners) {
            listener.onActiveCallTypeChanged(callType);
        }
    }

    /**
     * With no active call the timer is stopped instead of reporting, so adding a detail listener
     * after calls end also halts polling.
     */
    private void sendActiveCallDetail(ActiveCallDetailListener listener) {
        RCRTCCall call = getActiveCall();
        if (call == null) {
            getPollTimer().stop();
            return;
        }
        if (getPollTimer().isRunning()) {
            long durationSeconds = PhoneUtil.getCallDurationSeconds(call);
            listener.onActiveCallDetailChanged(getActiveCallType(), call, durationSeconds);
        }
    }

    private void notifyIncomingCallAppear(RCRTCCall call) {
        for (IncomingCallListener listener : incomingCallListeners) {
            listener.onIncomingCallAppear(call);
        }
    }

    private void notifyIncomingCallDisappear(RCRTCCall call) {
        for (IncomingCallListener listener : incomingCallListeners) {
            listener.onIncomingCallDisappear(call);
        }
    }

    /**
     * Opens the QoS record for an incoming call under its uuid, before it becomes active.
     */
    private void reportCallIncome(RCRTCCall call) {
        IVoIPQoS voIPQoS = IVoIPQoS.getVoIPQoS();
        String callInfo = VoipServiceManager.getInstance().callInfoForQosByCall(call);
        voIPQoS.onCallIncome(call.getUuid(), callInfo);
    }

    /**
     * Closes the QoS record for a call under its uuid, using the same call info format as
     * reportCallIncome.
     */
    private void reportCallEnd(RCRTCCall call) {
        IVoIPQoS voIPQoS = IVoIPQoS.getVoIPQoS();
        String callInfo = VoipServiceManager.getInstance().callInfoForQosByCall(call);
        voIPQoS.onCallEnd(call.getUuid(), callInfo);
    }

    /**
     * Turning deferral on or off always discards any stored error, so callers need to read
     * getDeferredError before changing the flag.
     */
    public void setDeferErrors(boolean deferErrors) {
        this.deferErrors = deferErrors;
        deferredError = null;
    }

    public Pair<Integer, String> getDeferredError() {
        return deferredError;
    }

    /**
     * Created lazily on the main looper, so refreshActiveCallDetail ticks run on the main thread;
     * the one timer serves all calls.
     */
    private PollTimer getPollTimer() {
        if (pollTimer == null) {
            pollTimer = new PollTimer(Looper.getMainLooper(), VoipCallsManager.this::refreshActiveCallDetail);
        }
        return pollTimer;
    }

    public CallType getActiveCallType() {
        return activeCallType;
    }

    /**
     * Returns early on an unchanged type so listeners hear only real transitions. Entering SINGLE
     * or MULTI_CONFERENCE marks the active call as a warm transfer when it is one, before
     * listeners are notified.
     */
    private void setActiveCallType(CallType callType) {
        if (activeCallType == callType) {
            return;
        }
        String message = "EActiveCallType: " + callType;
        Logger2.debug(TAG,
                new StringBuffer().append("(VoipCallsManager.java:527) switchActiveCallType ")
                        .append(message).toString());
        activeCallType = callType;
        if ((callType == CallType.SINGLE) || (callType == CallType.MULTI_CONFERENCE)) {
            applyWarmTransferParam();
        }
        notifyActiveCallTypeChanged();
    }

    /**
     * Each tick reports the active call's duration while its state counts as connected; with no
     * active call the timer stops itself, and any other state just skips the tick.
     */
    private void refreshActiveCallDetail() {
        RCRTCCall call = getActiveCall();
        if (call == null) {
            getPollTimer().stop();
        } else if (call.getCallState() != null && isConnectedState(call.getCallState())) {
            notifyActiveCallDetail(call, PhoneUtil.getCallDurationSeconds(call));
        }
    }

    /**
     * Checks the unfiltered getCalls list, so it can stay true while getCallsList is empty.
     */
    private boolean hasAnyCall() {
        ArrayList<RCRTCCall> rcrtcCalls = VoipServiceManager.getInstance().getCalls();
        return (rcrtcCalls != null) && (rcrtcCalls.size() > 0);
    }

    /**
     * The active call counts as gone when no filtered calls remain, when it is null, or when it is
     * disconnecting or disconnected.
     */
    private boolean isActiveCallGone() {
        if (getCallsList().isEmpty()) {
            return true;
        }
        RCRTCCall call = activeCall;
        return (call == null) ||
                (call.getCallState() == RCRTCCallState.RCRTCCallStateDisconnected) ||
                (call.getCallState() == RCRTCCallState.RCRTCCallStateDisconnecting);
    }

    // prepare data & notification processing before call starts
    public void handleCallStart(RCRTCCall call) {
        // The CALL event and survey hook start before the call is made active; the active call is
        // set before the type is derived from it, and the event listener is registered last.
        AppUtil.getAppEventMonitorManager().startEvent(EAppEventType.CALL);

        PendoSdk.onSurveyWillShow();

        setActiveCall(call);
        updateActiveCallType();

        registerCallListener(call);
    }

    // clean data after call ends
    public void handleCallEnd() {
        // The active call is kept if still live, otherwise replaced, before the type is
        // recomputed; the CALL event and survey state end only when no call of any kind remains.
        selectFallbackActiveCall();
        updateActiveCallType();

        if (!hasAnyCall()) {
            AppUtil.getAppEventMonitorManager().stopEvent(EAppEventType.CALL);

            PendoSdk.onSurveyHidden();
        }
    }

    // handle incoming call
    public void handleCallIncome(RCRTCCall call) {
        // Incoming calls start the CALL event and the QoS income record but leave activeCall
        // unchanged; listeners learn of the call through onIncomingCallAppear.
        AppUtil.getAppEventMonitorManager().startEvent(EAppEventType.CALL);
        reportCallIncome(call);

        notifyIncomingCallAppear(call);
    }

    // handle incoming call disconnect
    public void handleCallDisconnect(RCRTCCall call) {
        // The CALL event stops only when getCalls is empty, while the QoS end record and the
        // disappear notification happen in every case.
        if (!hasAnyCall()) {
            AppUtil.getAppEventMonitorManager().stopEvent(EAppEventType.CALL);
        }
        reportCallEnd(call);

        notifyIncomingCallDisappear(call);
    }

    public boolean hasIncomingCall() {
        RCRTCCall rcrtcCall = getIncomingCall();
        return rcrtcCall != null;
    }

    /**
     * When the active call is gone, the last call in filtered list order becomes active, or none
     * if the list is empty. Example: active A disconnects leaving [B, C], so C becomes active.
     */
    private void selectFallbackActiveCall() {
        if (!isActiveCallGone()) {
            return;
        }
        ArrayList<RCRTCCall> all = getCallsList();
        if (all.isEmpty()) {
            setActiveCall(null);
        } else {
            setActiveCall(all.get(all.size() - 1));
        }
    }

    /**
     * Add-party legs are never made active, and setting the same call again returns without
     * notifying. Audio usage is released only when the call is cleared and no call of any kind
     * remains.
     */
    private void setActiveCall(RCRTCCall call) {
        if ((call != null) && (RcrtcCallKt.isConfAddParty(call))) {
            return;
        }
        if (activeCall == call) {
            return;
        }
        activeCall = call;

        if ((call == null) && !hasAnyCall()) {
            VoipServiceManager.getInstance().getAudioManager().abandonAudioUsage(AudioRouteManager.AudioUsage.AUDIO_USAGE_VOIP_CALL);
        }
        notifyActiveCallChanged();
    }

    /**
     * Returns the first incoming call in VoipServiceManager's order, or null when there is none.
     */
    public RCRTCCall getIncomingCall() {
        final ArrayList<RCRTCCall> incomingCalls = VoipServiceManager.getInstance().getIncomingCalls();
        if (incomingCalls != null && incomingCalls.size() > 0) {
            Logger2.info(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:333) getIncomingCall ")
                            .append("Existing incoming call.").toString());
            return incomingCalls.get(0);
        }
        return null;
    }

    /**
     * Logs on every read, including each poll timer tick through refreshActiveCallDetail.
     */
    public RCRTCCall getActiveCall() {
        if (activeCall == null) {
            Logger2.info(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:407) getActiveCall ")
                            .append("ActiveCall is null").toString());
        } else {
            final String message = "ActiveCall: " + activeCall.getCallInfo().toString();
            Logger2.info(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:409) getActiveCall ")
                            .append(message).toString());
        }
        return activeCall;
    }

    public boolean hasActiveCall() {
        return getActiveCall() != null;
    }

    public boolean hasCallOrIncoming() {
        return hasActiveCall() || hasIncomingCall();
    }

    /**
     * Builds the call parameter map used to pick up a parked call; the marker key's presence, not
     * its value, is what isPickupParkedCall and hasPickupParkedSwitchOverCall test.
     */
    public HashMap<String, String> createPickupParams(
            String replacesCallId,
            String replacesFromTag,
            String replacesToTag,
            String appDisplayName,
            String appDestinationNumber
    ) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_REPLACES_CALL_ID, replacesCallId);
        params.put(KEY_REPLACES_FROM_TAG, replacesFromTag);
        params.put(KEY_REPLACES_TO_TAG, replacesToTag);
        params.put(KEY_APP_DISPLAY_NAME, appDisplayName);
        params.put(KEY_APP_DESTINATION_NUMBER, appDestinationNumber);
        // Marks the call as a pickup parked call.
        params.put(KEY_IS_PICKUP_PARKED_CALL, "1");
        return params;
    }

    public boolean isPickupParkedCall(RCRTCCall call) {
        return (call != null) && (call.getCallParams() != null) && (call.getCallParams().containsKey(KEY_IS_PICKUP_PARKED_CALL));
    }

    /**
     * Only the first switch-over call in list order decides the result: true when that call lacks
     * the pickup marker; calls after it are not examined.
     */
    public boolean hasPickupParkedSwitchOverCall() {
        List<RCRTCCall> callList = getInstance().getCallsList();
        if (callList == null || callList.isEmpty()) {
            return false;
        }
        for (RCRTCCall call : callList) {
            if (call != null && call.isSwitchOverCall()) {
                return !call.getCallParams().containsKey(KEY_IS_PICKUP_PARKED_CALL);
            }
        }
        return false;
    }

    /**
     * Get other call uuid, may be null.
     */
    public String getOtherCallUuid() {
        // Returns the uuid of the first filtered call that is not the active call by identity;
        // with no active call this is the first call's uuid.
        ArrayList<RCRTCCall> callList = getCallsList();
        if (callList != null) {
            for (RCRTCCall call : callList) {
                if (call != activeCall) {
                    return call.getUuid();
                }
            }
        }
        return null;
    }

    /**
     * True only with exactly two filtered calls while the stored type is WARM_TRANSFER; the type
     * is read as stored, not recomputed.
     */
    public boolean isWarmTransferInProgress() {
        boolean isWarmTransferCalls = getCallsList().size() == 2;
        return isWarmTransferCalls && activeCallType == CallType.WARM_TRANSFER;
    }

    /**
     * Allows a new call when there are none, or when the single existing call is not a conference;
     * two or more calls always refuse.
     */
    public boolean canMakeVoipCall() {
        ArrayList<RCRTCCall> calls = getCallsList();
        int numberCalls = calls.size();
        String message = "CallNumbers " + numberCalls;
        Logger2.debug(TAG,
                new StringBuffer().append("(VoipCallsManager.java:421) canMakeVoipCall ")
                        .append(message).toString());
        if (numberCalls == 0) {
            return true;
        } else if (numberCalls == 1) {
            boolean isConferenceCall = RcrtcCallKt.isConferenceCall(calls.get(0));
            boolean canMakeCall = !isConferenceCall;
            String extraMessage = "isConferenceCall: " + isConferenceCall
                    + ", canAdd: " + canMakeCall;
            Logger2.debug(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:428) canMakeVoipCall ")
                            .append(extraMessage).toString());
            return canMakeCall;
        } else {
            return false;
        }
    }

    /**
     * Applies the canMakeVoipCall rule plus a refusal while V2VManager has a call, and shows a
     * dialog explaining each refusal. The dismiss listener goes to whichever dialog is shown; when
     * the call is allowed no dialog appears.
     */
    public boolean checkMakeVoipCall(Context context, DialogInterface.OnDismissListener listener) {
        ArrayList<RCRTCCall> calls = getCallsList();
        int numberCalls = calls.size();
        String message = "CallNumbers " + numberCalls;
        Logger2.debug(TAG,
                new StringBuffer().append("(VoipCallsManager.java:439) checkMakeVoipCall ")
                        .append(message).toString());
        if (numberCalls == 0) {
            return true;
        } else if (numberCalls == 1) {
            boolean isConferenceCall = RcrtcCallKt.isConferenceCall(calls.get(0));
            boolean isV2VPromoting = V2VManager.getInstance().hasCall();
            boolean canMakeCall = !isConferenceCall && !isV2VPromoting;
            String extraMessage = "isConferenceCall: " + isConferenceCall
                    + ", isV2VPromoting: " + isV2VPromoting
                    + ", canAdd: " + canMakeCall;
            Logger2.debug(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:447) checkMakeVoipCall ")
                            .append(extraMessage).toString());
            if (isConferenceCall) {
                PhoneUtil.showCallInProgressDialog(context, listener);
            } else if (isV2VPromoting) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.on_video_call)
                        .setMessage(R.string.on_video_call_message)
                        .setOnDismissListener(listener)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
            return canMakeCall;
        } else {
            // With two or more calls the dialog depends on the stored type: MULTI_CONFERENCE gets
            // the cannot-call message, any other type gets the simultaneous call limit message.
            if (getActiveCallType() == CallType.MULTI_CONFERENCE) {
                showCannotCallDialog(context, listener);
            } else {
                showCallLimitDialog(context, listener);
            }
            return false;
        }
    }

    private void showCannotCallDialog(Context context, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.cannot_call)
                .setMessage(R.string.cannot_call_message)
                .setOnDismissListener(listener)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void showCallLimitDialog(Context context, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.cannot_place_call)
                .setMessage(R.string.reached_the_limit_for_simultaneous_calls_message)
                .setOnDismissListener(listener)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    // Check if the call is a warm transfer, and if yes, mark it
    private void applyWarmTransferParam() {
        // Reached from setActiveCallType on entering SINGLE or MULTI_CONFERENCE.
        if (RcrtcCallKt.isWarmTransferCall(activeCall)) {
            markWarmTransfer();
        }
    }

    // Set the warm transfer call parameter on the active call
    private void markWarmTransfer() {
        // Builds a one-entry map with the warm transfer key set to ZERO_VALUE and hands it to
        // setCallParams on the active call.
        HashMap<String, String> callParams = new HashMap<>();
        callParams.put(KEY_WARM_TRANSFER_CALL, ZERO_VALUE);
        activeCall.setCallParams(callParams);
    }

    // register the call event listener once per call
    private void registerCallListener(RCRTCCall call) {
        // Repeated calls for the same call return early on the listenersByCall entry, so each call
        // gets at most one CallEventListener and its events are not delivered twice.
        if (call == null) {
            return;
        }
        CallEventListener callEventListener = listenersByCall.get(call);
        if (callEventListener != null) {
            return;
        }
        callEventListener = new CallEventListener(call);
        attachCallListener(call, callEventListener);
        listenersByCall.put(call, callEventListener);
    }

    /**
     * Logs and returns on a null call; otherwise attaches the listener to the call.
     */
    private void attachCallListener(RCRTCCall call, IRCRTCCallListener listener) {
        if (call == null) {
            Logger2.error(TAG,
                    new StringBuffer().append("(VoipCallsManager.java:209) addCallListener ")
                            .append("The call is null.").toString());
            return;
        }
        call.addCallListener(listener);
    }
}
