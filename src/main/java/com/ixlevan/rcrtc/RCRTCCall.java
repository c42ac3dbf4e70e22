/*
 * Wraps the engine's Call object for one call of an account and exposes its state, info and
 * actions; every getter and action first checks that a Call was attached with setCall, answering
 * neutral defaults (empty text, false, zero, null or Idle) until then. Engine events reach this
 * class through mCallObserver, whose methods repost each event onto the main looper and fan it out
 * to the listeners. The class is also a CallKit listener: bind2ConnectionService registers the
 * call with CallKitManager, whose answer, end and reject go on to the listeners, while hold and
 * unhold act on the Call directly.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.pal.callkit.ICallKitCallListener;
import com.ixlevan.rtc.Call;
import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.CallActionType;
import com.ixlevan.rtc.CallEndCategory;
import com.ixlevan.rtc.CallInfo;
import com.ixlevan.rtc.CallObserver;
import com.ixlevan.rtc.CallState;
import com.ixlevan.rtc.MediaMetrics;
import com.ixlevan.rtc.VoiceQuality;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One call of an RCRTCAccount: wraps the engine's Call and hands its events to the call's listeners. */
public class RCRTCCall implements ICallKitCallListener {
    private final RCRTCAccount mAccount;
    private final Context mContext;
    /**
     * One shared handler, so engine callbacks are delivered to listeners on the main thread in the
     * order they were posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so listeners can be added or removed while a posted event is iterating; each
     * loop walks the snapshot present when it starts.
     */
    private final List<IRCRTCCallListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until setCall; every delegating method below tolerates that.
     */
    private Call mCall;
    private String mCallID;
    /**
     * One observer per RCRTCCall; its callbacks read mListeners and getUuid() when the posted task
     * runs.
     */
    protected final CallObserver mCallObserver = new CallObserverImpl();

    public RCRTCCall(RCRTCAccount account, Context context) {
        mAccount = account;
        mContext = context;
    }

    public void setCall(Call call) {
        mCall = call;
    }

    public Call getCall() {
        return mCall;
    }

    public String getCallID() {
        return mCallID;
    }

    public void setCallID(String callID) {
        mCallID = callID;
    }

    public void addCallListener(IRCRTCCallListener listener) {
        // Null and already registered listeners are ignored, so each listener hears each event
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeCallListener(IRCRTCCallListener listener) {
        // Removing a listener that is not registered does nothing.
        mListeners.remove(listener);
    }

    public String getUuid() {
        return mCall == null ? "" : mCall.uuid();
    }

    public RCRTCCallState getCallState() {
        CallState state = mCall == null ? null : mCall.getCallState();
        // An attached Call that reports no state also counts as Idle.
        return state == null ? RCRTCCallState.RCRTCCallStateIdle : toState(state);
    }

    public RCRTCCallType getCallType() {
        // Converted by ordinal, so RCRTCCallType must keep the engine CallType's order; null when
        // no Call or no type is known.
        return mCall == null || mCall.getCallType() == null
                ? null : RCRTCCallType.values()[mCall.getCallType().ordinal()];
    }

    public RCRTCCallInfo getCallInfo() {
        CallInfo i = mCall == null ? null : mCall.getCallInfo();
        // Null when there is no Call or the engine has no info for it; otherwise a fresh
        // RCRTCCallInfo is built on each call.
        if (i == null) {
            return null;
        }
        return new RCRTCCallInfo(i.getSid(), i.getSessionId(), i.getPartyId(), i.getTelephonySessionId(),
                i.getCallId(), i.getToNumber(), i.getToName(), i.getToTag(), i.getFromNumber(),
                i.getFromName(), i.getFromTag(), i.getIsCallQueueCall(), i.getPrimaryType(),
                i.getPrimaryValue(), i.getAdditionalType(), i.getAdditionalValue(), i.getIsValid(),
                i.getIsPickupCall(), i.getClientRefId(), i.getIsAutoAnswered());
    }

    public String getPartyId() {
        return mCall == null ? "" : mCall.getPartyId();
    }

    public String getTelephonySessionId() {
        return mCall == null ? "" : mCall.getTelephonySessionId();
    }

    public boolean isNoAudioCall() {
        return mCall != null && mCall.isNoAudioCall();
    }

    public String getAccessCode() {
        return mCall == null ? "" : mCall.accessCode();
    }

    public HashMap<String, String> getCallParams() {
        // Without a Call this is a new empty map each time, and changes to it are kept nowhere;
        // setCallParams is the only way to store params.
        return mCall == null ? new HashMap<>() : mCall.getCallParams();
    }

    public void setCallParams(HashMap<String, String> params) {
        // Dropped without notice when no Call is attached.
        if (mCall != null) mCall.setCallParams(params);
    }

    public long getConnectedTimestamp() {
        return mCall == null ? 0 : mCall.getConnectedTimestamp();
    }

    public long getTerminateReasonCode() {
        return mCall == null ? 0 : mCall.getTerminateReasonCode();
    }

    public MediaMetrics getMediaMetrics() {
        return mCall == null ? null : mCall.getMediaMetrics();
    }

    public boolean isIncomingCall() {
        return mCall != null && mCall.isIncomingCall();
    }

    public boolean isConference() {
        return mCall != null && mCall.isConference();
    }

    public boolean isCallQueueCall() {
        return mCall != null && mCall.isCallQueueCall();
    }

    public boolean isHolded() {
        return mCall != null && mCall.isHolded();
    }

    public boolean isHolding() {
        return mCall != null && mCall.isHolding();
    }

    public boolean isUnholding() {
        return mCall != null && mCall.isUnholding();
    }

    public boolean isMuted() {
        return mCall != null && mCall.isMuted();
    }

    public boolean isAcrOn() {
        return mCall != null && mCall.isAcrOn();
    }

    public boolean isSwitchOverCall() {
        return mCall != null && mCall.isSwitchOverCall();
    }

    public boolean isRecording() {
        return mCall != null && mCall.isRecording();
    }

    public boolean isFlipped() {
        return mCall != null && mCall.isFlipped();
    }

    public boolean isSecured() {
        return mCall != null && mCall.isSecured();
    }

    public boolean isStartRecordInProgress() {
        return mCall != null && mCall.isStartRecordInProgress();
    }

    public boolean isStopRecordInProgress() {
        return mCall != null && mCall.isStopRecordInProgress();
    }

    public void accept(boolean isVideoCall) {
        // Like every action below, a no-op while no Call is attached.
        if (mCall != null) mCall.accept(isVideoCall);
    }

    public void end(String reason, CallEndCategory category) {
        if (mCall != null) mCall.end(reason, category);
    }

    public void abandon() {
        if (mCall != null) mCall.abandon();
    }

    public void reject() {
        if (mCall != null) mCall.reject();
    }

    public void ignore() {
        if (mCall != null) mCall.ignore();
    }

    public void replyMessage(int code, String message) {
        if (mCall != null) mCall.replyWithMsg(code, message);
    }

    public void startReplyMessage() {
        if (mCall != null) mCall.startReplyWithMsg();
    }

    public void sendToVoicemail() {
        if (mCall != null) mCall.sendToVoicemail();
    }

    public void hold() {
        if (mCall != null) mCall.hold();
    }

    public void unhold() {
        if (mCall != null) mCall.unhold();
    }

    public void mute() {
        if (mCall != null) mCall.mute();
    }

    public void unmute() {
        if (mCall != null) mCall.unmute();
    }

    public void flip(String cameraId) {
        if (mCall != null) mCall.flip(cameraId);
    }

    public void park() {
        if (mCall != null) mCall.park();
    }

    public void parkToLocation(String operation) {
        if (mCall != null) mCall.parkToLocation(operation);
    }

    public void transfer(String dest) {
        // The engine's second transfer argument is always false from this class.
        if (mCall != null) mCall.transfer(dest, false);
    }

    /** Transfers the call to an extension's voicemail, reached by its voicemail number. */
    public void transferToExtVoicemail(String voicemailNumber) {
        // Reaches the engine as a plain transfer to the voicemail number, with the same false
        // argument.
        transfer(voicemailNumber);
    }

    public void warmTransferTo(String dest) {
        if (mCall != null) mCall.warmTransferTo(dest);
    }

    public void sendDigits(String digits) {
        if (mCall != null) mCall.sendDigits(digits);
    }

    public void promoteToVideo() {
        if (mCall != null) mCall.promoteToVideo();
    }

    public void startRecord() {
        if (mCall != null) mCall.startRecord();
    }

    public void stopRecord() {
        if (mCall != null) mCall.stopRecord();
    }

    public void pauseAcr(String reason) {
        if (mCall != null) mCall.pauseAcr(reason);
    }

    public void resumeAcr(String reason) {
        if (mCall != null) mCall.resumeAcr(reason);
    }

    /** Hands this incoming call to the system's ConnectionService, which reports answer, end and reject back here. */
    public void bind2ConnectionService() {
        RCRTCCallInfo info = getCallInfo();
        // Nothing is registered when there is no Call or no call info, so the system never learns
        // of such a call.
        if (info != null) {
            // Passes this object as the CallKit listener, so the system's answer, end, reject,
            // hold and unhold reach the overrides below.
            CallKitManager.getInstance().addNewIncomingCall(info.getFromNumber(), info.getFromName(), this);
        }
    }

    public void onRestAPIResponse(RCRTCCallActionType actionType, boolean politeResp, int errCode) {
        if (mCall != null) {
            // The action type crosses to the engine by ordinal, so reordering either enum would
            // report a different action.
            mCall.onRestAPIResponse(CallActionType.values()[actionType.ordinal()], politeResp, errCode);
        }
    }

    @Override
    public void onCallkitReady() {
    }

    /** The system's answer, end and reject reach the listeners, which act on this call. */
    @Override
    public void onAnswer() {
        // Called directly rather than through the main handler, so listeners run on the thread
        // that invokes this callback.
        for (IRCRTCCallListener l : mListeners) l.onMediaButtonAnswer(this);
    }

    @Override
    public void onDisconnect() {
        for (IRCRTCCallListener l : mListeners) l.onMediaButtonEnd(this);
    }

    @Override
    public void onReject() {
        for (IRCRTCCallListener l : mListeners) l.onMediaButtonRejected(this);
    }

    @Override
    public void onHold() {
        // Hold and unhold skip the listeners and go straight to the Call; both are no-ops without
        // one.
        hold();
    }

    @Override
    public void onUnhold() {
        unhold();
    }

    static RCRTCCallState toState(CallState state) {
        // Maps by position, so RCRTCCallState must follow CallState's order; for example,
        // CallState ordinal 3 becomes RCRTCCallStateConnected, and an ordinal past the end throws
        // ArrayIndexOutOfBoundsException.
        return RCRTCCallState.values()[state.ordinal()];
    }

    private void post(Runnable r) {
        // Enqueues at the back of the main queue, so events reach listeners in the order the
        // engine reported them, even when this already runs on the main thread.
        mMainHandler.post(r);
    }

    /**
     * Each callback captures its arguments and reposts them; only the listeners registered when
     * the posted task runs will see the event.
     */
    private class CallObserverImpl extends CallObserver {
        @Override
        public void onStateChanged(CallState callState, HashMap<String, String> parameters) {
            post(() -> {
                // getUuid is read when the task runs, not when the engine reported the change, so
                // it reflects the Call attached at delivery.
                for (IRCRTCCallListener l : mListeners) l.onCallStateChanged(getUuid(), toState(callState), parameters);
            });
        }

        @Override
        public void onCallError(int errCode, String errMsg) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onCallError(errCode, errMsg);
            });
        }

        @Override
        public void onCallActionSuccess(CallActionType actionType, HashMap<CallActionDataKey, String> data) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) {
                    // Same ordinal mapping as onRestAPIResponse, in the opposite direction.
                    l.onCallActionSucess(RCRTCCallActionType.values()[actionType.ordinal()], data);
                }
            });
        }

        @Override
        public void onCallActionError(CallActionType actionType, int errCode, String errMsg) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) {
                    l.onCallActionError(RCRTCCallActionType.values()[actionType.ordinal()], errCode, errMsg);
                }
            });
        }

        @Override
        public void onReportVoiceQuality(VoiceQuality quality, boolean broken) {
            post(() -> {
                // Passes RCRTCCall.this so listeners can tell which call the quality report
                // belongs to.
                for (IRCRTCCallListener l : mListeners) l.onReportVoiceQuality(RCRTCCall.this, quality, broken);
            });
        }

        @Override
        public void onNotifyMoveToVideo(String sid) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onNotifyMoveToVideo(sid);
            });
        }

        @Override
        public boolean onSendClientCmdVoiceMail(String sid, String senderNumber, String sendTime) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onSendClientCmdVoiceMail(sid, senderNumber, sendTime);
            });
            // Tells the engine whether any listener was registered when the command arrived, not
            // whether one handled it, since the listeners run later on the main thread.
            return !mListeners.isEmpty();
        }

        @Override
        public boolean onSendClientCmdStartReply(String sid, String name, String nameVoiceFile) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onSendClientCmdStartReply(sid, name, nameVoiceFile);
            });
            // Same rule as the voicemail command: true as soon as one listener is registered.
            return !mListeners.isEmpty();
        }

        @Override
        public boolean onSendClientCmdReplyMsg(String sid, String senderNumber, String msg) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onSendClientCmdReplyMsg(sid, senderNumber, msg);
            });
            return !mListeners.isEmpty();
        }

        @Override
        public boolean onSendClientCmdReplyMsgPattern(String sid, String senderNumber, String patternUrl,
                String msgUrl, String msg) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) {
                    l.onSendClientCmdReplyMsgPattern(sid, senderNumber, patternUrl, msgUrl, msg);
                }
            });
            return !mListeners.isEmpty();
        }

        @Override
        public boolean onSendClientCmdReceiveConfirm(String sid, String receiveType, String cancelReason) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onSendClientCmdReceiveConfirm(sid, receiveType, cancelReason);
            });
            return !mListeners.isEmpty();
        }

        @Override
        public boolean onSendClientCmdAcrAction(String sid, String action, String callee, boolean callBack,
                String patternUrl) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) {
                    l.onSendClientCmdAcrAction(sid, action, callee, callBack, patternUrl);
                }
            });
            return !mListeners.isEmpty();
        }

        @Override
        public boolean onSendClientCmdReject(String uri, String cmd) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onSendClientCmdReject(uri, cmd);
            });
            // Again true only when at least one listener was registered at arrival.
            return !mListeners.isEmpty();
        }

        @Override
        public boolean onSendClientCmdPromoteToVideo(String uri, String cmd) {
            post(() -> {
                for (IRCRTCCallListener l : mListeners) l.onSendClientCmdPromoteToVideo(uri, cmd);
            });
            return !mListeners.isEmpty();
        }
    }
}
