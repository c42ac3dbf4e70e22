/*
 * Defines the per-call API as an abstract class with one implementation, a private proxy that
 * wraps a native handle and forwards each method to a native method of the same name. Actions such
 * as hold, transfer or startRecord return void and report nothing back through their return value.
 * Queries such as isMuted or getCallInfo return whatever the native side gives at that moment,
 * with nothing cached in Java. As with the account proxy, construction requires a nonzero handle,
 * and a once-only flag guards nativeDestroy, whether it is reached explicitly or from finalize.
 */
package com.ixlevan.rtc;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instances reach callers as results of Account.calls and Account.handlePushNotification and as
 * arguments to the AccountObserver callbacks.
 */
public abstract class Call {
    public abstract void abandon();

    /**
     * The flag has the same shape as the isVideoCall argument of Account.makeCall, chosen here
     * when answering instead of when dialling.
     */
    public abstract void accept(boolean isVideoCall);

    public abstract String accessCode();

    public abstract void barge();

    public abstract String currentStateIs(String state);

    public abstract void didActivateAudioSession();

    public abstract void didDeactivateAudioSession();

    /**
     * Takes both a free-text reason and a CallEndCategory. getCallEndCategory and
     * getTerminateReasonCode are the reading methods that return a category and a long code.
     */
    public abstract void end(String reason, CallEndCategory endCategory);

    public abstract void flip(String cameraId);

    public abstract AudioRoute getAudioRoute();

    /**
     * Get call end category.
     */
    public abstract CallEndCategory getCallEndCategory();

    /**
     * Returns a CallInfo, the same type AccountObserver.onReportTerminatedCallInfo receives.
     */
    public abstract CallInfo getCallInfo();

    /**
     * Shares the HashMap of string keys to string values with setCallParams.
     */
    public abstract HashMap<String, String> getCallParams();

    public abstract CallState getCallState();

    public abstract CallType getCallType();

    /**
     * Call connected timestamp
     */
    public abstract long getConnectedTimestamp();

    public abstract String getCurrentState();

    /**
     * Call performance metrics
     */
    public abstract MediaMetrics getMediaMetrics();

    public abstract String getPartyId();

    public abstract String getTelephonySessionId();

    public abstract long getTerminateReasonCode();

    public abstract VoiceQuality getVoiceQuality();

    public abstract void hold();

    public abstract void ignore();

    public abstract boolean isAcrOn();

    /**
     * Call queue related
     */
    public abstract boolean isCallQueueCall();

    public abstract boolean isConference();

    public abstract boolean isFlipped();

    public abstract boolean isHdVoice();

    public abstract boolean isHolded();

    public abstract boolean isHolding();

    public abstract boolean isIncomingCall();

    public abstract boolean isMuted();

    public abstract boolean isNoAudioCall();

    public abstract boolean isPromotingToVideo();

    public abstract boolean isRecording();

    public abstract boolean isSecured();

    public abstract boolean isStartRecordInProgress();

    public abstract boolean isStopRecordInProgress();

    public abstract boolean isSwitchOverCall();

    public abstract boolean isUnholding();

    public abstract void mute();

    /**
     * Takes the action kind, a boolean and an int error code; the proxy forwards all three
     * unchanged.
     */
    public abstract void onRestAPIResponse(CallActionType actionType, boolean politeResp,
                                           int errCode);

    public abstract void park();

    /**
     * Unlike park, this takes an operation string.
     */
    public abstract void parkToLocation(String operation);

    /**
     * pauseAcr and resumeAcr each take a reason string and return nothing; isAcrOn is the matching
     * query.
     */
    public abstract void pauseAcr(String reason);

    public abstract String playedDigits();

    public abstract void promoteToVideo();

    public abstract void reject();

    /**
     * msgIdx is an int paired with the message text; startReplyWithMsg takes no argument at all.
     */
    public abstract void replyWithMsg(int msgIdx, String msgWords);

    public abstract void reportAudioRouteMetrics(AudioRouteMetrics audioRouteMetrics);

    public abstract void resumeAcr(String reason);

    public abstract void sendDigits(String digits);

    public abstract void sendToVoicemail();

    public abstract void setAudioRoute(AudioRoute audioRoute);

    public abstract void setCallObserver(CallObserver callObserver);

    public abstract void setCallParams(HashMap<String, String> params);

    public abstract void startRecord();

    public abstract void startReplyWithMsg();

    public abstract void stopRecord();

    /**
     * One boolean chooses between the two transfer forms this method offers. warmTransferTo is a
     * separate method that takes only a destination.
     */
    public abstract void transfer(String dest, boolean isAtxfer);

    public abstract void unhold();

    public abstract void unmute();

    public abstract String uuid();

    public abstract void warmTransferTo(String dest);

    public abstract void whisper();

    /**
     * Sole implementation of Call. It holds nothing but a native handle and a destroyed flag, and
     * every override delegates.
     */
    private static final class CppProxy extends Call {
        /**
         * Checked against zero in the constructor and then passed unchanged as the first argument
         * of every native call.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true the first time _djinni_private_destroy runs; nothing
         * resets it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero means every live proxy carries a nonzero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Can be run before collection; later calls, including the one from finalize, find the
         * flag already set and skip nativeDestroy.
         */
        public void _djinni_private_destroy() {
            // getAndSet reads and sets in one atomic step. If two threads call at once, exactly
            // one sees false: one call yields false and then true, and only the first destroys.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Each void override here calls its native method and returns once that call returns; no
         * Java-side state changes.
         */
        @Override
        public void abandon() {
            native_abandon(nativeRef);
        }

        @Override
        public void accept(boolean isVideoCall) {
            // The boolean is passed straight through, so true and false both reach the native
            // accept unchanged.
            native_accept(nativeRef, isVideoCall);
        }

        @Override
        public String accessCode() {
            return native_accessCode(nativeRef);
        }

        @Override
        public void barge() {
            native_barge(nativeRef);
        }

        @Override
        public String currentStateIs(String state) {
            return native_currentStateIs(nativeRef, state);
        }

        @Override
        public void didActivateAudioSession() {
            native_didActivateAudioSession(nativeRef);
        }

        @Override
        public void didDeactivateAudioSession() {
            native_didDeactivateAudioSession(nativeRef);
        }

        @Override
        public void end(String reason, CallEndCategory endCategory) {
            // Both the reason string and the category go to the native method as given, including
            // null.
            native_end(nativeRef, reason, endCategory);
        }

        @Override
        protected void finalize() throws Throwable {
            // Uses the same once-only destroy, so an earlier explicit destroy makes this a no-op
            // before the superclass finalizer runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void flip(String cameraId) {
            native_flip(nativeRef, cameraId);
        }

        @Override
        public AudioRoute getAudioRoute() {
            // Returns the AudioRoute the native side reports; setAudioRoute below passes one the
            // other way.
            return native_getAudioRoute(nativeRef);
        }

        /**
         * Get call end category.
         */
        @Override
        public CallEndCategory getCallEndCategory() {
            return native_getCallEndCategory(nativeRef);
        }

        @Override
        public CallInfo getCallInfo() {
            return native_getCallInfo(nativeRef);
        }

        @Override
        public HashMap<String, String> getCallParams() {
            // Returns the map the native method produces; nothing in Java keeps or merges it.
            return native_getCallParams(nativeRef);
        }

        @Override
        public CallState getCallState() {
            return native_getCallState(nativeRef);
        }

        @Override
        public CallType getCallType() {
            return native_getCallType(nativeRef);
        }

        /**
         * Call connected timestamp
         */
        @Override
        public long getConnectedTimestamp() {
            // Returns the native long unchanged; this class fixes no unit for it.
            return native_getConnectedTimestamp(nativeRef);
        }

        @Override
        public String getCurrentState() {
            return native_getCurrentState(nativeRef);
        }

        /**
         * Call performance metrics
         */
        @Override
        public MediaMetrics getMediaMetrics() {
            return native_getMediaMetrics(nativeRef);
        }

        @Override
        public String getPartyId() {
            return native_getPartyId(nativeRef);
        }

        @Override
        public String getTelephonySessionId() {
            return native_getTelephonySessionId(nativeRef);
        }

        @Override
        public long getTerminateReasonCode() {
            // Returns a long code exactly as the native side reports it.
            return native_getTerminateReasonCode(nativeRef);
        }

        @Override
        public VoiceQuality getVoiceQuality() {
            return native_getVoiceQuality(nativeRef);
        }

        @Override
        public void hold() {
            native_hold(nativeRef);
        }

        @Override
        public void ignore() {
            native_ignore(nativeRef);
        }

        @Override
        public boolean isAcrOn() {
            return native_isAcrOn(nativeRef);
        }

        /**
         * Call queue related
         */
        @Override
        public boolean isCallQueueCall() {
            return native_isCallQueueCall(nativeRef);
        }

        @Override
        public boolean isConference() {
            return native_isConference(nativeRef);
        }

        @Override
        public boolean isFlipped() {
            return native_isFlipped(nativeRef);
        }

        @Override
        public boolean isHdVoice() {
            return native_isHdVoice(nativeRef);
        }

        @Override
        public boolean isHolded() {
            return native_isHolded(nativeRef);
        }

        @Override
        public boolean isHolding() {
            return native_isHolding(nativeRef);
        }

        @Override
        public boolean isIncomingCall() {
            return native_isIncomingCall(nativeRef);
        }

        @Override
        public boolean isMuted() {
            return native_isMuted(nativeRef);
        }

        @Override
        public boolean isNoAudioCall() {
            return native_isNoAudioCall(nativeRef);
        }

        @Override
        public boolean isPromotingToVideo() {
            return native_isPromotingToVideo(nativeRef);
        }

        @Override
        public boolean isRecording() {
            return native_isRecording(nativeRef);
        }

        @Override
        public boolean isSecured() {
            return native_isSecured(nativeRef);
        }

        @Override
        public boolean isStartRecordInProgress() {
            return native_isStartRecordInProgress(nativeRef);
        }

        @Override
        public boolean isStopRecordInProgress() {
            return native_isStopRecordInProgress(nativeRef);
        }

        @Override
        public boolean isSwitchOverCall() {
            return native_isSwitchOverCall(nativeRef);
        }

        @Override
        public boolean isUnholding() {
            return native_isUnholding(nativeRef);
        }

        @Override
        public void mute() {
            native_mute(nativeRef);
        }

        @Override
        public void onRestAPIResponse(CallActionType actionType, boolean politeResp, int errCode) {
            // All three parameters are forwarded in order after nativeRef.
            native_onRestAPIResponse(nativeRef, actionType, politeResp, errCode);
        }

        @Override
        public void park() {
            native_park(nativeRef);
        }

        @Override
        public void parkToLocation(String operation) {
            native_parkToLocation(nativeRef, operation);
        }

        @Override
        public void pauseAcr(String reason) {
            native_pauseAcr(nativeRef, reason);
        }

        @Override
        public String playedDigits() {
            return native_playedDigits(nativeRef);
        }

        @Override
        public void promoteToVideo() {
            native_promoteToVideo(nativeRef);
        }

        @Override
        public void reject() {
            native_reject(nativeRef);
        }

        @Override
        public void replyWithMsg(int msgIdx, String msgWords) {
            // The int index and the text travel together; this class applies no bounds check to
            // msgIdx.
            native_replyWithMsg(nativeRef, msgIdx, msgWords);
        }

        @Override
        public void reportAudioRouteMetrics(AudioRouteMetrics audioRouteMetrics) {
            native_reportAudioRouteMetrics(nativeRef, audioRouteMetrics);
        }

        @Override
        public void resumeAcr(String reason) {
            native_resumeAcr(nativeRef, reason);
        }

        @Override
        public void sendDigits(String digits) {
            native_sendDigits(nativeRef, digits);
        }

        @Override
        public void sendToVoicemail() {
            native_sendToVoicemail(nativeRef);
        }

        @Override
        public void setAudioRoute(AudioRoute audioRoute) {
            native_setAudioRoute(nativeRef, audioRoute);
        }

        @Override
        public void setCallObserver(CallObserver callObserver) {
            // The proxy stores no Java field for the observer; the only place it goes is the
            // native method.
            native_setCallObserver(nativeRef, callObserver);
        }

        @Override
        public void setCallParams(HashMap<String, String> params) {
            // The map goes to the native side as passed, with no copy or check in Java.
            native_setCallParams(nativeRef, params);
        }

        @Override
        public void startRecord() {
            native_startRecord(nativeRef);
        }

        @Override
        public void startReplyWithMsg() {
            native_startReplyWithMsg(nativeRef);
        }

        @Override
        public void stopRecord() {
            native_stopRecord(nativeRef);
        }

        @Override
        public void transfer(String dest, boolean isAtxfer) {
            // The destination string and the boolean are forwarded without change.
            native_transfer(nativeRef, dest, isAtxfer);
        }

        @Override
        public void unhold() {
            native_unhold(nativeRef);
        }

        @Override
        public void unmute() {
            native_unmute(nativeRef);
        }

        @Override
        public String uuid() {
            return native_uuid(nativeRef);
        }

        @Override
        public void warmTransferTo(String dest) {
            native_warmTransferTo(nativeRef, dest);
        }

        @Override
        public void whisper() {
            native_whisper(nativeRef);
        }

        /**
         * Each native declaration below takes the handle as an explicit parameter. Calling one
         * before its native library is loaded throws UnsatisfiedLinkError.
         */
        private native void nativeDestroy(long nativeRef);

        private native void native_abandon(long _nativeRef);

        private native void native_accept(long _nativeRef, boolean isVideoCall);

        private native String native_accessCode(long _nativeRef);

        private native void native_barge(long _nativeRef);

        private native String native_currentStateIs(long _nativeRef, String state);

        private native void native_didActivateAudioSession(long _nativeRef);

        private native void native_didDeactivateAudioSession(long _nativeRef);

        private native void native_end(long _nativeRef, String reason, CallEndCategory endCategory);

        private native void native_flip(long _nativeRef, String cameraId);

        private native AudioRoute native_getAudioRoute(long _nativeRef);

        /**
         * Get call end category.
         */
        private native CallEndCategory native_getCallEndCategory(long _nativeRef);

        private native CallInfo native_getCallInfo(long _nativeRef);

        private native HashMap<String, String> native_getCallParams(long _nativeRef);

        private native CallState native_getCallState(long _nativeRef);

        private native CallType native_getCallType(long _nativeRef);

        /**
         * Call connected timestamp
         */
        private native long native_getConnectedTimestamp(long _nativeRef);

        private native String native_getCurrentState(long _nativeRef);

        /**
         * Call performance metrics
         */
        private native MediaMetrics native_getMediaMetrics(long _nativeRef);

        private native String native_getPartyId(long _nativeRef);

        private native String native_getTelephonySessionId(long _nativeRef);

        private native long native_getTerminateReasonCode(long _nativeRef);

        private native VoiceQuality native_getVoiceQuality(long _nativeRef);

        private native void native_hold(long _nativeRef);

        private native void native_ignore(long _nativeRef);

        private native boolean native_isAcrOn(long _nativeRef);

        /**
         * Call queue related
         */
        private native boolean native_isCallQueueCall(long _nativeRef);

        private native boolean native_isConference(long _nativeRef);

        private native boolean native_isFlipped(long _nativeRef);

        private native boolean native_isHdVoice(long _nativeRef);

        private native boolean native_isHolded(long _nativeRef);

        private native boolean native_isHolding(long _nativeRef);

        private native boolean native_isIncomingCall(long _nativeRef);

        private native boolean native_isMuted(long _nativeRef);

        private native boolean native_isNoAudioCall(long _nativeRef);

        private native boolean native_isPromotingToVideo(long _nativeRef);

        private native boolean native_isRecording(long _nativeRef);

        private native boolean native_isSecured(long _nativeRef);

        private native boolean native_isStartRecordInProgress(long _nativeRef);

        private native boolean native_isStopRecordInProgress(long _nativeRef);

        private native boolean native_isSwitchOverCall(long _nativeRef);

        private native boolean native_isUnholding(long _nativeRef);

        private native void native_mute(long _nativeRef);

        /**
         * Receives the same three values the public onRestAPIResponse takes, after the handle.
         */
        private native void native_onRestAPIResponse(long _nativeRef, CallActionType actionType, boolean politeResp, int errCode);

        private native void native_park(long _nativeRef);

        private native void native_parkToLocation(long _nativeRef, String operation);

        private native void native_pauseAcr(long _nativeRef, String reason);

        private native String native_playedDigits(long _nativeRef);

        private native void native_promoteToVideo(long _nativeRef);

        private native void native_reject(long _nativeRef);

        private native void native_replyWithMsg(long _nativeRef, int msgIdx, String msgWords);

        private native void native_reportAudioRouteMetrics(long _nativeRef, AudioRouteMetrics audioRouteMetrics);

        private native void native_resumeAcr(long _nativeRef, String reason);

        private native void native_sendDigits(long _nativeRef, String digits);

        private native void native_sendToVoicemail(long _nativeRef);

        private native void native_setAudioRoute(long _nativeRef, AudioRoute audioRoute);

        private native void native_setCallObserver(long _nativeRef, CallObserver callObserver);

        private native void native_setCallParams(long _nativeRef, HashMap<String, String> params);

        private native void native_startRecord(long _nativeRef);

        private native void native_startReplyWithMsg(long _nativeRef);

        private native void native_stopRecord(long _nativeRef);

        private native void native_transfer(long _nativeRef, String dest, boolean isAtxfer);

        private native void native_unhold(long _nativeRef);

        private native void native_unmute(long _nativeRef);

        private native String native_uuid(long _nativeRef);

        private native void native_warmTransferTo(long _nativeRef, String dest);

        private native void native_whisper(long _nativeRef);
    }
}
