/*
 * Exposes one active meeting to Java. The abstract methods hand out sub-controllers for
 * participants, sharing, audio, captions and other features, read meeting facts such as ids and
 * counts, and accept commands and a delegate. The nested CppProxy implements every method by
 * passing its stored native handle, plus the arguments unchanged, to a matching private native
 * method, and returns that method's result where there is one. The handle is released at most
 * once, through _djinni_private_destroy or when the garbage collector finalizes the proxy.
 * setDelegate hands over an IActiveMeetingDelegate, whose error, end and update callbacks take a
 * controller of this type.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveMeetingUiController {
    /**
     * The result is typed as Object, so any use beyond Object's own methods needs a cast chosen by
     * the caller.
     */
    public abstract Object admit2MeetingFromWaitingRoom(IUpdateWaitingRoomStatusCallback createWaitingRoomCallback);

    /**
     * The IAudioRoute returned here is the same type that onAudioRouteChanged takes as its first
     * argument.
     */
    public abstract IAudioRoute audioRoute();

    public abstract IActiveSpeakerUiController createActiveSpeakerUiController();

    /**
     * Ends the meeting through the implementation. In CppProxy it does not touch the destroyed
     * flag, so releasing the native handle remains a separate step.
     */
    public abstract void destroyMeeting();

    public abstract void fetchUmi();

    public abstract IBreakoutRoomsUiController getBreakoutRoomsUiController();

    public abstract IParticipantUiController getLocalParticipantUiController();

    public abstract String getMeetingBrand();

    /**
     * participantId is a primitive long, so no null id can be passed. setFullScreenParticipant, by
     * contrast, takes a boxed Long.
     */
    public abstract IParticipantUiController getParticipantUiController(long participantId);

    public abstract IRecordingUiController getRecordingUiController();

    /**
     * Looks up by model id rather than participant id, yet returns the same controller type as
     * getParticipantUiController.
     */
    public abstract IParticipantUiController getSpeakerUiController(long modelId);

    public abstract boolean hasWaterMark();

    public abstract boolean isVirtualBackgroundOn();

    /**
     * Takes the route, a change reason and two IAudioRouteDescription values, oRoute then nRoute.
     * The proxy forwards all four arguments in this order.
     */
    public abstract void onAudioRouteChanged(IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oRoute, IAudioRouteDescription nRoute);

    /**
     * Like destroyMeeting, this leaves CppProxy's destroyed flag alone. The native handle is still
     * released only by _djinni_private_destroy.
     */
    public abstract void onDestroy();

    public abstract void requestMeetingNotes(IMeetingNoteDelegate noteDelegate);

    public abstract void resetWaitingRoomUmi();

    /**
     * This is a single setter, not an add/remove pair as in the annotations controllers. The
     * delegate's onError, onMeetingEnded and onUpdate callbacks receive a controller of this type.
     */
    public abstract void setDelegate(IActiveMeetingDelegate activeMeetingDelegate);

    /**
     * Takes a boxed Long, so null is a legal argument at the Java level. The meaning of null is
     * left to the implementation.
     */
    public abstract void setFullScreenParticipant(Long modelId);

    public abstract IActiveSharingUiController getActiveSharingUiController();

    public abstract IAssignModeratorUiController getAssignModeratorUiController();

    public abstract IAudioLevelUiController getAudioLevelUiController();

    /**
     * Read counterpart of setAudioSource; both use the EAudioSource enum.
     */
    public abstract EAudioSource getAudioSource();

    /**
     * Returns the same IParticipantListUiController type as getParticipantListUiController,
     * through a separate accessor.
     */
    public abstract IParticipantListUiController getBralaNoParticipantListUiController();

    public abstract IClosedCaptionsUiController getClosedCaptionsUiController();

    public abstract String getDebugText();

    public abstract IDrivingModeUiController getDrivingModeUiController();

    public abstract String getFormattedMeetingId();

    public abstract String getHostName();

    public abstract boolean isInBralaNoEnabled();

    public abstract boolean isReadyForSending();

    public abstract IIxvaLorUiController getIxvaLorUiController();

    public abstract String getLinkToJoin();

    public abstract ILiveTranscriptionUiController getLiveTranscriptionUiController();

    /**
     * Returns a String, while getMinimumStarsForImmediatelySend returns a plain Object, so the two
     * star limits are not read the same way.
     */
    public abstract String getMaximumStarsForText();

    public abstract String getMeetingId();

    public abstract IMeetingInfoModel getMeetingInfo();

    public abstract IMeetingOperationUiController getMeetingOperationUiController();

    public abstract Object getMinimumStarsForImmediatelySend();

    public abstract int getParticipantCount();

    /**
     * Declared void, so the caller gets no value back from this call.
     */
    public abstract void getPlaceholderType();

    public abstract IRateQualityController getRateQualityController();

    public abstract IReactionUiController getReactionUiController();

    /**
     * getFilmStripUiController returns this same type through its own method.
     */
    public abstract IRoomsHostGallerySpeakerListUiController getRoomsHostGallerySpeakerListUiController();

    public abstract IScreenSharingUiController getScreenSharingUiController();

    public abstract ISpeakerPinningUiController getSpeakerPinningUiController();

    public abstract IVbgBackgroundUiController getVbgBackgroundUiController();

    public abstract IVideoLayoutUiController getVideoLayoutUiController();

    public abstract void setAudioSource(EAudioSource audioSource);

    public abstract IRoomsHostGallerySpeakerListUiController getFilmStripUiController();

    /**
     * Shares the ICallPhoneUiController type with getCallOutUiController; each has its own native
     * method.
     */
    public abstract ICallPhoneUiController getCallMeUiController();

    public abstract ICallPhoneUiController getCallOutUiController();

    public abstract IParticipantListUiController getParticipantListUiController();

    /**
     * Java face of a native object. It holds the native handle and turns each abstract method into
     * a call on a private native method whose first parameter is that handle.
     */
    private static final class CppProxy extends IActiveMeetingUiController {
        /**
         * The handle is final and checked to be nonzero in the constructor, so every native call
         * on this proxy receives the same nonzero value.
         */
        private final long nativeRef;
        /**
         * Starts false and is flipped to true by the first call to _djinni_private_destroy. That
         * ties release of the handle to one caller, even across threads such as the finalizer
         * thread.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so no other Java class can build a proxy by calling it.
         */
        private CppProxy(long nativeRef) {
            // Rejects a zero handle up front, so no later native call is handed zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object. Its only caller is _djinni_private_destroy, which guards it.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the handle at most once. getAndSet(true) returns the old value atomically, so
         * of any number of calls only the first sees false and runs nativeDestroy. For example, an
         * explicit call flips false to true and releases the object; the later finalize call sees
         * true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Fallback release for a proxy that was never released explicitly. It runs when the
         * garbage collector finalizes the proxy.
         */
        @Override
        protected void finalize() throws Throwable {
            // Releases the handle before the superclass finalizer runs. The destroyed flag makes
            // this step do nothing after an earlier explicit release.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object admit2MeetingFromWaitingRoom(IUpdateWaitingRoomStatusCallback createWaitingRoomCallback) {
            // Passes the stored handle first so native code can find its object. The callback and
            // the Object result pass through without conversion.
            return native_admit2MeetingFromWaitingRoom(this.nativeRef, createWaitingRoomCallback);
        }
        /**
         * As with every private native method in this class, the handle is an explicit long
         * parameter. The public override supplies this.nativeRef, so callers never deal with the
         * handle.
         */
        private native Object native_admit2MeetingFromWaitingRoom(long _nativeRef, IUpdateWaitingRoomStatusCallback createWaitingRoomCallback);

        @Override
        public IBreakoutRoomsUiController getBreakoutRoomsUiController() {
            return native_getBreakoutRoomsUiController(this.nativeRef);
        }
        private native IBreakoutRoomsUiController native_getBreakoutRoomsUiController(long _nativeRef);

        @Override
        public IAudioRoute audioRoute() {
            return native_audioRoute(this.nativeRef);
        }
        private native IAudioRoute native_audioRoute(long _nativeRef);

        @Override
        public IActiveSpeakerUiController createActiveSpeakerUiController() {
            return native_createActiveSpeakerUiController(this.nativeRef);
        }
        private native IActiveSpeakerUiController native_createActiveSpeakerUiController(long _nativeRef);

        @Override
        public void destroyMeeting() {
            // Only forwards to native code. The handle is not released here, and the destroyed
            // flag stays as it was.
            native_destroyMeeting(this.nativeRef);
        }
        private native void native_destroyMeeting(long _nativeRef);

        @Override
        public void fetchUmi() {
            // Void with no arguments: whatever is fetched is not returned to the Java caller by
            // this call.
            native_fetchUmi(this.nativeRef);
        }
        private native void native_fetchUmi(long _nativeRef);

        @Override
        public IParticipantUiController getLocalParticipantUiController() {
            return native_getLocalParticipantUiController(this.nativeRef);
        }
        private native IParticipantUiController native_getLocalParticipantUiController(long _nativeRef);

        @Override
        public String getMeetingBrand() {
            return native_getMeetingBrand(this.nativeRef);
        }
        private native String native_getMeetingBrand(long _nativeRef);

        @Override
        public IParticipantUiController getParticipantUiController(long participantId) {
            // The id is forwarded unchanged. Java does no lookup or caching, so each call reaches
            // native code again.
            return native_getParticipantUiController(this.nativeRef, participantId);
        }
        private native IParticipantUiController native_getParticipantUiController(long _nativeRef, long participantId);

        @Override
        public IRecordingUiController getRecordingUiController() {
            return native_getRecordingUiController(this.nativeRef);
        }
        private native IRecordingUiController native_getRecordingUiController(long _nativeRef);

        @Override
        public IParticipantUiController getSpeakerUiController(long modelId) {
            // The model id is forwarded as given, the same way getParticipantUiController forwards
            // its participant id.
            return native_getSpeakerUiController(this.nativeRef, modelId);
        }
        private native IParticipantUiController native_getSpeakerUiController(long _nativeRef, long modelId);

        @Override
        public boolean hasWaterMark() {
            return native_hasWaterMark(this.nativeRef);
        }
        private native boolean native_hasWaterMark(long _nativeRef);

        @Override
        public boolean isVirtualBackgroundOn() {
            return native_isVirtualBackgroundOn(this.nativeRef);
        }
        private native boolean native_isVirtualBackgroundOn(long _nativeRef);

        @Override
        public void onAudioRouteChanged(IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oRoute, IAudioRouteDescription nRoute) {
            // Forwards the four arguments after the handle, in declaration order.
            native_onAudioRouteChanged(this.nativeRef, audioRoute, reason, oRoute, nRoute);
        }
        private native void native_onAudioRouteChanged(long _nativeRef, IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oRoute, IAudioRouteDescription nRoute);

        @Override
        public void onDestroy() {
            // Like destroyMeeting, this does not flip the destroyed flag or release the handle.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void requestMeetingNotes(IMeetingNoteDelegate noteDelegate) {
            // The note delegate goes straight to native code; no field of this proxy keeps it.
            native_requestMeetingNotes(this.nativeRef, noteDelegate);
        }
        private native void native_requestMeetingNotes(long _nativeRef, IMeetingNoteDelegate noteDelegate);

        @Override
        public void resetWaitingRoomUmi() {
            native_resetWaitingRoomUmi(this.nativeRef);
        }
        private native void native_resetWaitingRoomUmi(long _nativeRef);

        @Override
        public void setDelegate(IActiveMeetingDelegate activeMeetingDelegate) {
            // The delegate object itself is handed to native code; this proxy has no field holding
            // it.
            native_setDelegate(this.nativeRef, activeMeetingDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IActiveMeetingDelegate activeMeetingDelegate);

        @Override
        public void setFullScreenParticipant(Long modelId) {
            // The boxed Long is passed as an object, so a null argument reaches native code as
            // null, not as a number.
            native_setFullScreenParticipant(this.nativeRef, modelId);
        }
        private native void native_setFullScreenParticipant(long _nativeRef, Long modelId);

        @Override
        public IActiveSharingUiController getActiveSharingUiController() {
            return native_getActiveSharingUiController(this.nativeRef);
        }
        private native IActiveSharingUiController native_getActiveSharingUiController(long _nativeRef);

        @Override
        public IAssignModeratorUiController getAssignModeratorUiController() {
            return native_getAssignModeratorUiController(this.nativeRef);
        }
        private native IAssignModeratorUiController native_getAssignModeratorUiController(long _nativeRef);

        @Override
        public IAudioLevelUiController getAudioLevelUiController() {
            return native_getAudioLevelUiController(this.nativeRef);
        }
        private native IAudioLevelUiController native_getAudioLevelUiController(long _nativeRef);

        @Override
        public EAudioSource getAudioSource() {
            // Read from native code on each call. A value stored by setAudioSource is read back
            // from there, since this proxy has no Java field for it.
            return native_getAudioSource(this.nativeRef);
        }
        private native EAudioSource native_getAudioSource(long _nativeRef);

        @Override
        public IParticipantListUiController getBralaNoParticipantListUiController() {
            return native_getBralaNoParticipantListUiController(this.nativeRef);
        }
        private native IParticipantListUiController native_getBralaNoParticipantListUiController(long _nativeRef);

        @Override
        public IClosedCaptionsUiController getClosedCaptionsUiController() {
            return native_getClosedCaptionsUiController(this.nativeRef);
        }
        private native IClosedCaptionsUiController native_getClosedCaptionsUiController(long _nativeRef);

        @Override
        public String getDebugText() {
            return native_getDebugText(this.nativeRef);
        }
        private native String native_getDebugText(long _nativeRef);

        @Override
        public IDrivingModeUiController getDrivingModeUiController() {
            return native_getDrivingModeUiController(this.nativeRef);
        }
        private native IDrivingModeUiController native_getDrivingModeUiController(long _nativeRef);

        /**
         * getFormattedMeetingId and getMeetingId are separate native calls; Java does not derive
         * one from the other.
         */
        @Override
        public String getFormattedMeetingId() {
            return native_getFormattedMeetingId(this.nativeRef);
        }
        private native String native_getFormattedMeetingId(long _nativeRef);

        @Override
        public String getHostName() {
            return native_getHostName(this.nativeRef);
        }
        private native String native_getHostName(long _nativeRef);

        @Override
        public boolean isInBralaNoEnabled() {
            return native_isInBralaNoEnabled(this.nativeRef);
        }
        private native boolean native_isInBralaNoEnabled(long _nativeRef);

        @Override
        public boolean isReadyForSending() {
            return native_isReadyForSending(this.nativeRef);
        }
        private native boolean native_isReadyForSending(long _nativeRef);

        @Override
        public IIxvaLorUiController getIxvaLorUiController() {
            return native_getIxvaLorUiController(this.nativeRef);
        }
        private native IIxvaLorUiController native_getIxvaLorUiController(long _nativeRef);

        @Override
        public String getLinkToJoin() {
            return native_getLinkToJoin(this.nativeRef);
        }
        private native String native_getLinkToJoin(long _nativeRef);

        @Override
        public ILiveTranscriptionUiController getLiveTranscriptionUiController() {
            return native_getLiveTranscriptionUiController(this.nativeRef);
        }
        private native ILiveTranscriptionUiController native_getLiveTranscriptionUiController(long _nativeRef);

        @Override
        public String getMaximumStarsForText() {
            return native_getMaximumStarsForText(this.nativeRef);
        }
        private native String native_getMaximumStarsForText(long _nativeRef);

        @Override
        public String getMeetingId() {
            return native_getMeetingId(this.nativeRef);
        }
        private native String native_getMeetingId(long _nativeRef);

        @Override
        public IMeetingInfoModel getMeetingInfo() {
            return native_getMeetingInfo(this.nativeRef);
        }
        private native IMeetingInfoModel native_getMeetingInfo(long _nativeRef);

        @Override
        public IMeetingOperationUiController getMeetingOperationUiController() {
            return native_getMeetingOperationUiController(this.nativeRef);
        }
        private native IMeetingOperationUiController native_getMeetingOperationUiController(long _nativeRef);

        @Override
        public Object getMinimumStarsForImmediatelySend() {
            // The Object result is returned without a cast; callers decide which type to treat it
            // as.
            return native_getMinimumStarsForImmediatelySend(this.nativeRef);
        }
        private native Object native_getMinimumStarsForImmediatelySend(long _nativeRef);

        @Override
        public int getParticipantCount() {
            // Each call asks native code again; no count is cached on the Java side.
            return native_getParticipantCount(this.nativeRef);
        }
        private native int native_getParticipantCount(long _nativeRef);

        @Override
        public void getPlaceholderType() {
            // The native method is also void, so nothing comes back to return.
            native_getPlaceholderType(this.nativeRef);
        }
        private native void native_getPlaceholderType(long _nativeRef);

        @Override
        public IRateQualityController getRateQualityController() {
            return native_getRateQualityController(this.nativeRef);
        }
        private native IRateQualityController native_getRateQualityController(long _nativeRef);

        @Override
        public IReactionUiController getReactionUiController() {
            return native_getReactionUiController(this.nativeRef);
        }
        private native IReactionUiController native_getReactionUiController(long _nativeRef);

        @Override
        public IRoomsHostGallerySpeakerListUiController getRoomsHostGallerySpeakerListUiController() {
            return native_getRoomsHostGallerySpeakerListUiController(this.nativeRef);
        }
        private native IRoomsHostGallerySpeakerListUiController native_getRoomsHostGallerySpeakerListUiController(long _nativeRef);

        @Override
        public IScreenSharingUiController getScreenSharingUiController() {
            return native_getScreenSharingUiController(this.nativeRef);
        }
        private native IScreenSharingUiController native_getScreenSharingUiController(long _nativeRef);

        @Override
        public ISpeakerPinningUiController getSpeakerPinningUiController() {
            return native_getSpeakerPinningUiController(this.nativeRef);
        }
        private native ISpeakerPinningUiController native_getSpeakerPinningUiController(long _nativeRef);

        @Override
        public IVbgBackgroundUiController getVbgBackgroundUiController() {
            return native_getVbgBackgroundUiController(this.nativeRef);
        }
        private native IVbgBackgroundUiController native_getVbgBackgroundUiController(long _nativeRef);

        @Override
        public IVideoLayoutUiController getVideoLayoutUiController() {
            return native_getVideoLayoutUiController(this.nativeRef);
        }
        private native IVideoLayoutUiController native_getVideoLayoutUiController(long _nativeRef);

        @Override
        public void setAudioSource(EAudioSource audioSource) {
            // Stores the source through native code. getAudioSource then reads it back from there
            // as well.
            native_setAudioSource(this.nativeRef, audioSource);
        }
        private native void native_setAudioSource(long _nativeRef, EAudioSource audioSource);

        @Override
        public IRoomsHostGallerySpeakerListUiController getFilmStripUiController() {
            // Same return type as getRoomsHostGallerySpeakerListUiController, but backed by its
            // own native method.
            return native_getFilmStripUiController(this.nativeRef);
        }
        private native IRoomsHostGallerySpeakerListUiController native_getFilmStripUiController(long _nativeRef);

        @Override
        public ICallPhoneUiController getCallMeUiController() {
            return native_getCallMeUiController(this.nativeRef);
        }
        private native ICallPhoneUiController native_getCallMeUiController(long _nativeRef);

        @Override
        public ICallPhoneUiController getCallOutUiController() {
            return native_getCallOutUiController(this.nativeRef);
        }
        private native ICallPhoneUiController native_getCallOutUiController(long _nativeRef);

        @Override
        public IParticipantListUiController getParticipantListUiController() {
            // Same pattern as getBralaNoParticipantListUiController, but a separate native method.
            return native_getParticipantListUiController(this.nativeRef);
        }
        private native IParticipantListUiController native_getParticipantListUiController(long _nativeRef);
    }
}
