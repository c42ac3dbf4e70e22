/*
 * Exposes meeting actions and live call state to a UI: starting, joining, scheduling, updating,
 * cancelling and ending meetings, plus mute, silent, hold and app-status calls. Every method that
 * takes a callback object returns void, so its result comes back through that object and not as a
 * return value. Plain getters such as isAudioMute answer synchronously from native code. The
 * private CppProxy implements each method by passing its native handle first and keeps no
 * Java-side copy of meeting state. Its destroyed flag makes releasing the handle a one-time step,
 * shared by an explicit destroy and finalize.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract and without fields, so every behaviour, including what each id and status means, comes
 * from the subclass.
 */
public abstract class IRcvUiController {
    public abstract void cancelMeeting(String scheduledId, ICancelMeetingCallback callback);

    public abstract void cancelRcVideoCall(long id, ICancelRcVideoCallback callback);

    public abstract void endMeeting(String meetingId);

    public abstract void enterMeeting();

    public abstract void exitMeeting();

    public abstract ArrayList<String> getActiveMeetingIds();

    public abstract IHardwareController getHardwareController();

    public abstract boolean getSilent();

    public abstract ETry2JoinMeetingStatus getTry2JoinMeetingStatus();

    public abstract void hold();

    public abstract void interruptMeeting();

    public abstract boolean isActiveMeetingInProgress();

    public abstract boolean isAudioMute();

    public abstract boolean isPrivateMeeting(String meetingId);

    public abstract boolean isVideoMute();

    public abstract void joinMeeting(String meetingUrl, String password, IJoinMeetingCallback callback);

    public abstract void joinMeetingInConversation(String meetingId, long conversationId, IJoinMeetingCallback callback);

    public abstract void joinMeetingWithOptions(IJoinMeetingOptions options, IJoinMeetingCallback callback);

    public abstract void leaveMeetingAction();

    public abstract void onAppStatusChanged(ERcvAppStatus status);

    public abstract void presentation(IPresentationMeetingCallback callback);

    public abstract void queryIxvaLorInfo(String meetingId, IQueryMeetingIxvaLorInfoCallback callback);

    public abstract void scheduleMeeting(MeetingSettingsModel meetingSettingsModel, IScheduleMeetingCallback callback);

    public abstract void setAudioMute(boolean mute);

    public abstract void setSilent(boolean silent);

    public abstract void setVideoMute(boolean mute);

    public abstract void start1v1Meeting(boolean isVideoOn, long userId, IStartMeetingCallback callback);

    /**
     * Participants go in as an ArrayList of boxed Long ids, whereas start1v1Meeting takes a single
     * primitive long; all three start methods share IStartMeetingCallback.
     */
    public abstract void startGroupMeeting(boolean isVideoOn, ArrayList<Long> participantIds, IStartMeetingCallback callback);

    public abstract void startMeeting(boolean isVideoOn, IStartMeetingCallback callback);

    public abstract void startRcVideoCall(long conversationId, ICreateRcVideoCallback callback);

    public abstract void unhold();

    /**
     * Takes both the existing meeting item and the new settings model, whereas scheduleMeeting
     * takes only the model.
     */
    public abstract void updateMeeting(IMeetingItemWrapper currentMeetingItem, MeetingSettingsModel meetingSettingsModel, IUpdateMeetingCallback callback);

    private static final class CppProxy extends IRcvUiController {
        /**
         * Set to true by the first _djinni_private_destroy call, so later calls, including the one
         * from finalize, never call nativeDestroy again.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Final, non-zero native address; every method below passes it to native code as the first
         * argument.
         */
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_cancelMeeting(long nativeRef, String scheduledId, ICancelMeetingCallback callback);

        private native void native_cancelRcVideoCall(long nativeRef, long id, ICancelRcVideoCallback callback);

        private native void native_endMeeting(long nativeRef, String meetingId);

        private native void native_enterMeeting(long nativeRef);

        private native void native_exitMeeting(long nativeRef);

        private native ArrayList<String> native_getActiveMeetingIds(long nativeRef);

        private native IHardwareController native_getHardwareController(long nativeRef);

        private native boolean native_getSilent(long nativeRef);

        private native ETry2JoinMeetingStatus native_getTry2JoinMeetingStatus(long nativeRef);

        private native void native_hold(long nativeRef);

        private native void native_interruptMeeting(long nativeRef);

        private native boolean native_isActiveMeetingInProgress(long nativeRef);

        private native boolean native_isAudioMute(long nativeRef);

        private native boolean native_isPrivateMeeting(long nativeRef, String meetingId);

        private native boolean native_isVideoMute(long nativeRef);

        private native void native_joinMeeting(long nativeRef, String meetingUrl, String password, IJoinMeetingCallback callback);

        private native void native_joinMeetingInConversation(long nativeRef, String meetingId, long conversationId, IJoinMeetingCallback callback);

        private native void native_joinMeetingWithOptions(long nativeRef, IJoinMeetingOptions options, IJoinMeetingCallback callback);

        private native void native_leaveMeetingAction(long nativeRef);

        private native void native_onAppStatusChanged(long nativeRef, ERcvAppStatus status);

        private native void native_presentation(long nativeRef, IPresentationMeetingCallback callback);

        private native void native_queryIxvaLorInfo(long nativeRef, String meetingId, IQueryMeetingIxvaLorInfoCallback callback);

        private native void native_scheduleMeeting(long nativeRef, MeetingSettingsModel meetingSettingsModel, IScheduleMeetingCallback callback);

        private native void native_setAudioMute(long nativeRef, boolean mute);

        private native void native_setSilent(long nativeRef, boolean silent);

        private native void native_setVideoMute(long nativeRef, boolean mute);

        private native void native_start1v1Meeting(long nativeRef, boolean isVideoOn, long userId, IStartMeetingCallback callback);

        private native void native_startGroupMeeting(long nativeRef, boolean isVideoOn, ArrayList<Long> participantIds, IStartMeetingCallback callback);

        private native void native_startMeeting(long nativeRef, boolean isVideoOn, IStartMeetingCallback callback);

        private native void native_startRcVideoCall(long nativeRef, long conversationId, ICreateRcVideoCallback callback);

        private native void native_unhold(long nativeRef);

        private native void native_updateMeeting(long nativeRef, IMeetingItemWrapper currentMeetingItem, MeetingSettingsModel meetingSettingsModel, IUpdateMeetingCallback callback);

        /**
         * A zero handle throws a RuntimeException before the field is assigned, so a constructed
         * proxy always has a usable non-zero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the caller that flips the flag from false to true calls nativeDestroy. For example,
         * an explicit destroy followed by finalize frees the handle once, because the second call
         * reads true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Acts as a fallback release when the proxy is collected without an explicit destroy; the
         * superclass finalizer runs after it.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Keyed by a conversation id, whereas cancelRcVideoCall takes a separate id; both return
         * nothing and report through their callbacks.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void startRcVideoCall(long conversationId, ICreateRcVideoCallback callback) {
            native_startRcVideoCall(this.nativeRef, conversationId, callback);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void cancelRcVideoCall(long id, ICancelRcVideoCallback callback) {
            native_cancelRcVideoCall(this.nativeRef, id, callback);
        }

        /**
         * Starts without naming any participant, unlike start1v1Meeting and startGroupMeeting;
         * isVideoOn is passed as a plain boolean.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void startMeeting(boolean isVideoOn, IStartMeetingCallback callback) {
            native_startMeeting(this.nativeRef, isVideoOn, callback);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void start1v1Meeting(boolean isVideoOn, long userId, IStartMeetingCallback callback) {
            native_start1v1Meeting(this.nativeRef, isVideoOn, userId, callback);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void startGroupMeeting(boolean isVideoOn, ArrayList<Long> participantIds, IStartMeetingCallback callback) {
            native_startGroupMeeting(this.nativeRef, isVideoOn, participantIds, callback);
        }

        /**
         * The URL and password strings are forwarded unchanged, with no null or empty check in
         * Java.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void joinMeeting(String meetingUrl, String password, IJoinMeetingCallback callback) {
            native_joinMeeting(this.nativeRef, meetingUrl, password, callback);
        }

        /**
         * Bundles the join parameters in an IJoinMeetingOptions object instead of separate
         * arguments; it shares IJoinMeetingCallback with joinMeeting and
         * joinMeetingInConversation.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void joinMeetingWithOptions(IJoinMeetingOptions options, IJoinMeetingCallback callback) {
            native_joinMeetingWithOptions(this.nativeRef, options, callback);
        }

        /**
         * Looks up by a meeting id string and reports only through the callback, so there is no
         * synchronous result to check.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void queryIxvaLorInfo(String meetingId, IQueryMeetingIxvaLorInfoCallback callback) {
            native_queryIxvaLorInfo(this.nativeRef, meetingId, callback);
        }

        /**
         * Hands over the MeetingSettingsModel as given; the result comes back only through
         * IScheduleMeetingCallback.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void scheduleMeeting(MeetingSettingsModel meetingSettingsModel, IScheduleMeetingCallback callback) {
            native_scheduleMeeting(this.nativeRef, meetingSettingsModel, callback);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void updateMeeting(IMeetingItemWrapper currentMeetingItem, MeetingSettingsModel meetingSettingsModel, IUpdateMeetingCallback callback) {
            native_updateMeeting(this.nativeRef, currentMeetingItem, meetingSettingsModel, callback);
        }

        /**
         * Its key is named scheduledId, while endMeeting and isPrivateMeeting take a meetingId;
         * Java passes either string through without checks.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void cancelMeeting(String scheduledId, ICancelMeetingCallback callback) {
            native_cancelMeeting(this.nativeRef, scheduledId, callback);
        }

        /**
         * The only boolean query here that takes an argument, a meetingId string passed unchecked.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public boolean isPrivateMeeting(String meetingId) {
            return native_isPrivateMeeting(this.nativeRef, meetingId);
        }

        /**
         * Pushes an ERcvAppStatus value into native code and returns nothing, so this is a
         * notification from Java, not a query.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void onAppStatusChanged(ERcvAppStatus status) {
            native_onAppStatusChanged(this.nativeRef, status);
        }

        /**
         * Pairs a meeting id string with a conversation id long; both reach native code unchanged.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void joinMeetingInConversation(String meetingId, long conversationId, IJoinMeetingCallback callback) {
            native_joinMeetingInConversation(this.nativeRef, meetingId, conversationId, callback);
        }

        /**
         * interruptMeeting, enterMeeting, exitMeeting, hold, unhold and leaveMeetingAction take no
         * argument beyond the handle, so the native object alone decides which meeting they
         * affect.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void interruptMeeting() {
            native_interruptMeeting(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void enterMeeting() {
            native_enterMeeting(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void exitMeeting() {
            native_exitMeeting(this.nativeRef);
        }

        /**
         * setSilent/getSilent, setVideoMute/isVideoMute and setAudioMute/isAudioMute form pairs.
         * The setters write through and the getters read back from native code, with no cached
         * copy in Java.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void setSilent(boolean silent) {
            native_setSilent(this.nativeRef, silent);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public boolean getSilent() {
            return native_getSilent(this.nativeRef);
        }

        /**
         * Returns void and takes no callback, so Java gets no confirmation that the meeting ended.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void endMeeting(String meetingId) {
            native_endMeeting(this.nativeRef, meetingId);
        }

        /**
         * Answers with a boolean, while getActiveMeetingIds returns the ids themselves. They are
         * separate native round trips, so their answers are read at different moments.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public boolean isActiveMeetingInProgress() {
            return native_isActiveMeetingInProgress(this.nativeRef);
        }

        /**
         * Returns the ArrayList that native code builds, without wrapping or copying it in Java.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public ArrayList<String> getActiveMeetingIds() {
            return native_getActiveMeetingIds(this.nativeRef);
        }

        /**
         * Returns an ETry2JoinMeetingStatus value from native code; Java supplies no default.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public ETry2JoinMeetingStatus getTry2JoinMeetingStatus() {
            return native_getTry2JoinMeetingStatus(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void setVideoMute(boolean mute) {
            native_setVideoMute(this.nativeRef, mute);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public boolean isVideoMute() {
            return native_isVideoMute(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void setAudioMute(boolean mute) {
            native_setAudioMute(this.nativeRef, mute);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public boolean isAudioMute() {
            return native_isAudioMute(this.nativeRef);
        }

        /**
         * Yields a separate controller object from native code, so hardware actions are reached
         * through that object and not through methods on this class.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public IHardwareController getHardwareController() {
            return native_getHardwareController(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void hold() {
            native_hold(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void unhold() {
            native_unhold(this.nativeRef);
        }

        /**
         * Takes only a callback; like the other callback methods it returns void.
         */
        @Override // com.selvedex.core.rcv.IRcvUiController
        public void presentation(IPresentationMeetingCallback callback) {
            native_presentation(this.nativeRef, callback);
        }

        @Override // com.selvedex.core.rcv.IRcvUiController
        public void leaveMeetingAction() {
            native_leaveMeetingAction(this.nativeRef);
        }
    }
}
