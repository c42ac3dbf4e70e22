/*
 * Describes one participant as a long set of read-only queries (mute flags, roles, identity and
 * profile strings, video, network and reaction state) plus two observe registrations. CppProxy
 * implements every method by passing its native handle nativeRef to a matching private native
 * method, so each answer comes from native state at the moment of the call. Construction rejects a
 * zero handle, and release goes through _djinni_private_destroy, whose AtomicBoolean lets
 * nativeDestroy run only once whether triggered explicitly or by finalize. The proxy holds no Java
 * state beyond the handle and that flag.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract base: CppProxy below is the native-backed implementation, and any other subclass has to
 * implement every method listed here.
 */
public abstract class IParticipant {
    public abstract boolean audioLocalMute();

    public abstract boolean audioServerMute();

    public abstract String displayName();

    public abstract boolean forwardStreamPaused();

    public abstract int getActiveDeviceCount();

    public abstract String getHeadshotUrlWithSize(int value);

    public abstract boolean getMediaReconnection();

    public abstract long getModelId();

    public abstract Object getNetworkQuality();

    public abstract ENqiStatus getNqiStatus();

    public abstract IParticipantMedia getParticipantMedia();

    public abstract boolean getSelfVideoUnmuteBlocked();

    public abstract IVideoStreamTrack getVideoTrack();

    public abstract boolean hasNonPstnSession();

    public abstract boolean hasVideo();

    public abstract EStreamActivity inAudioStreamActivity();

    public abstract boolean isAllowUmuteAudio();

    public abstract boolean isAllowUmuteVideo();

    public abstract boolean isAudioMuted();

    public abstract boolean isHandRaised();

    public abstract boolean isHost();

    public abstract boolean isMe();

    public abstract boolean isModerator();

    public abstract boolean isOnhold();

    public abstract boolean isOnlyPstnSession();

    public abstract boolean isPrivileged();

    public abstract boolean isPstn();

    public abstract boolean isPstnOnly();

    public abstract boolean isSelfUsingFrontCamera();

    public abstract boolean isSpeaking();

    public abstract boolean isVideoOn();

    public abstract void observe(Object arg);

    public abstract void observe(Object viewLifecycleOwner, boolean enabled);

    public abstract EParticipantStatus status();

    public abstract boolean videoLocalMute();

    public abstract String getExtensionId();

    public abstract long getHeadshotColor();

    public abstract String getId();

    public abstract String getInitialsAvatarName();

    public abstract boolean isDeleted();

    public abstract boolean isPinned();

    public abstract boolean isScreenSharing();

    public abstract Object getObserveForever();

    public abstract String getPersonId();

    public abstract String getPid();

    public abstract String getRcAccountId();

    public abstract boolean getShowGreenFrame();

    public abstract String getValue();

    public abstract IVideo getVideo();

    public abstract boolean videoServerMute();

    public abstract Object getVideoSource();

    public abstract java.util.ArrayList<EReactionStatus> getReactionStatus();

    public abstract boolean isTemporaryModerator();

    public abstract boolean isGuest();

    public abstract long getContactId();

    public abstract String getCustomStatus();

    public abstract String getJobTitle();

    public abstract String getDepartment();

    public abstract String getEmail();

    public abstract String getCompany();

    /**
     * Its constructor is private, so ordinary Java code outside IParticipant cannot create this
     * proxy directly.
     */
    private static final class CppProxy extends IParticipant {
        /**
         * Opaque native handle, fixed for the proxy's lifetime and passed as the first argument of
         * every native_ call below.
         */
        private final long nativeRef;
        /**
         * Starts false; getAndSet(true) in _djinni_private_destroy lets exactly one caller see
         * false and release the handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero here means no method later forwards a handle of 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object; within this class it is called only from
         * _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Atomic test-and-set: if two threads call this at once, only one gets false back and
            // calls nativeDestroy, and nativeRef itself is not cleared.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs when the garbage collector finalizes the proxy; the destroyed flag makes it a
            // no-op if _djinni_private_destroy already ran.
            _djinni_private_destroy();
            // Chains to Object.finalize after the native release, keeping the superclass step
            // last.
            super.finalize();
        }

        @Override
        public boolean audioLocalMute() {
            // Like every method below, this reads from native code each time; the proxy stores no
            // participant fields, so two calls can return different values.
            return native_audioLocalMute(this.nativeRef);
        }
        private native boolean native_audioLocalMute(long _nativeRef);

        @Override
        public boolean audioServerMute() {
            // Server-side mute is a separate native query from audioLocalMute and isAudioMuted;
            // the Java side does not combine them.
            return native_audioServerMute(this.nativeRef);
        }
        private native boolean native_audioServerMute(long _nativeRef);

        @Override
        public String displayName() {
            // Returns whatever String the native call yields, with no null or empty check here.
            return native_displayName(this.nativeRef);
        }
        private native String native_displayName(long _nativeRef);

        @Override
        public boolean forwardStreamPaused() {
            // Same query name as IParticipantUiController.forwardStreamPaused, but this one reads
            // through the participant's own handle.
            return native_forwardStreamPaused(this.nativeRef);
        }
        private native boolean native_forwardStreamPaused(long _nativeRef);

        @Override
        public int getActiveDeviceCount() {
            // Plain int from native code with no Java-side clamping.
            return native_getActiveDeviceCount(this.nativeRef);
        }
        private native int native_getActiveDeviceCount(long _nativeRef);

        @Override
        public String getHeadshotUrlWithSize(int value) {
            // The size argument goes through unchecked, so zero or negative values reach native
            // code as given.
            return native_getHeadshotUrlWithSize(this.nativeRef, value);
        }
        private native String native_getHeadshotUrlWithSize(long _nativeRef, int value);

        @Override
        public boolean getMediaReconnection() {
            return native_getMediaReconnection(this.nativeRef);
        }
        private native boolean native_getMediaReconnection(long _nativeRef);

        @Override
        public long getModelId() {
            // 64-bit identifier returned as a Java long; getContactId is a separate native query.
            return native_getModelId(this.nativeRef);
        }
        private native long native_getModelId(long _nativeRef);

        @Override
        public Object getNetworkQuality() {
            // Declared as Object, so callers must cast the result; this proxy performs no type
            // conversion.
            return native_getNetworkQuality(this.nativeRef);
        }
        private native Object native_getNetworkQuality(long _nativeRef);

        @Override
        public ENqiStatus getNqiStatus() {
            // Typed ENqiStatus value, fetched separately from the untyped getNetworkQuality above.
            return native_getNqiStatus(this.nativeRef);
        }
        private native ENqiStatus native_getNqiStatus(long _nativeRef);

        @Override
        public IParticipantMedia getParticipantMedia() {
            // Each call fetches the media object from native code; the proxy keeps no reference to
            // it.
            return native_getParticipantMedia(this.nativeRef);
        }
        private native IParticipantMedia native_getParticipantMedia(long _nativeRef);

        @Override
        public boolean getSelfVideoUnmuteBlocked() {
            // Read-only from this class, which exposes only queries and observe, so nothing here
            // can change the flag.
            return native_getSelfVideoUnmuteBlocked(this.nativeRef);
        }
        private native boolean native_getSelfVideoUnmuteBlocked(long _nativeRef);

        @Override
        public IVideoStreamTrack getVideoTrack() {
            // Video track object from native code; getVideo and getVideoSource are distinct native
            // queries.
            return native_getVideoTrack(this.nativeRef);
        }
        private native IVideoStreamTrack native_getVideoTrack(long _nativeRef);

        @Override
        public boolean hasNonPstnSession() {
            // hasNonPstnSession, isOnlyPstnSession, isPstn and isPstnOnly are four separate native
            // calls; none is derived from another on the Java side.
            return native_hasNonPstnSession(this.nativeRef);
        }
        private native boolean native_hasNonPstnSession(long _nativeRef);

        @Override
        public boolean hasVideo() {
            return native_hasVideo(this.nativeRef);
        }
        private native boolean native_hasVideo(long _nativeRef);

        @Override
        public EStreamActivity inAudioStreamActivity() {
            // Returns an EStreamActivity value rather than a boolean, unlike isSpeaking.
            return native_inAudioStreamActivity(this.nativeRef);
        }
        private native EStreamActivity native_inAudioStreamActivity(long _nativeRef);

        @Override
        public boolean isAllowUmuteAudio() {
            // Spelled isAllowUmuteAudio and paired with native_isAllowUmuteAudio, whose name must
            // stay exactly as is because native methods bind by name.
            return native_isAllowUmuteAudio(this.nativeRef);
        }
        private native boolean native_isAllowUmuteAudio(long _nativeRef);

        @Override
        public boolean isAllowUmuteVideo() {
            return native_isAllowUmuteVideo(this.nativeRef);
        }
        private native boolean native_isAllowUmuteVideo(long _nativeRef);

        @Override
        public boolean isAudioMuted() {
            return native_isAudioMuted(this.nativeRef);
        }
        private native boolean native_isAudioMuted(long _nativeRef);

        @Override
        public boolean isHandRaised() {
            return native_isHandRaised(this.nativeRef);
        }
        private native boolean native_isHandRaised(long _nativeRef);

        @Override
        public boolean isHost() {
            // Role checks isHost, isModerator, isTemporaryModerator and isPrivileged each go to a
            // different native method; the proxy does not derive one from another.
            return native_isHost(this.nativeRef);
        }
        private native boolean native_isHost(long _nativeRef);

        @Override
        public boolean isMe() {
            return native_isMe(this.nativeRef);
        }
        private native boolean native_isMe(long _nativeRef);

        @Override
        public boolean isModerator() {
            return native_isModerator(this.nativeRef);
        }
        private native boolean native_isModerator(long _nativeRef);

        @Override
        public boolean isOnhold() {
            // Spelled isOnhold; renaming native_isOnhold would break its binding to native code.
            return native_isOnhold(this.nativeRef);
        }
        private native boolean native_isOnhold(long _nativeRef);

        @Override
        public boolean isOnlyPstnSession() {
            return native_isOnlyPstnSession(this.nativeRef);
        }
        private native boolean native_isOnlyPstnSession(long _nativeRef);

        @Override
        public boolean isPrivileged() {
            return native_isPrivileged(this.nativeRef);
        }
        private native boolean native_isPrivileged(long _nativeRef);

        @Override
        public boolean isPstn() {
            return native_isPstn(this.nativeRef);
        }
        private native boolean native_isPstn(long _nativeRef);

        @Override
        public boolean isPstnOnly() {
            return native_isPstnOnly(this.nativeRef);
        }
        private native boolean native_isPstnOnly(long _nativeRef);

        @Override
        public boolean isSelfUsingFrontCamera() {
            return native_isSelfUsingFrontCamera(this.nativeRef);
        }
        private native boolean native_isSelfUsingFrontCamera(long _nativeRef);

        @Override
        public boolean isSpeaking() {
            return native_isSpeaking(this.nativeRef);
        }
        private native boolean native_isSpeaking(long _nativeRef);

        @Override
        public boolean isVideoOn() {
            return native_isVideoOn(this.nativeRef);
        }
        private native boolean native_isVideoOn(long _nativeRef);

        @Override
        public void observe(Object arg) {
            // One-argument overload; Java picks the two-parameter native_observe below by argument
            // count.
            native_observe(this.nativeRef, arg);
        }
        private native void native_observe(long _nativeRef, Object arg);

        @Override
        public void observe(Object viewLifecycleOwner, boolean enabled) {
            // Two-argument overload that forwards enabled unchanged to the three-parameter
            // native_observe.
            native_observe(this.nativeRef, viewLifecycleOwner, enabled);
        }
        private native void native_observe(long _nativeRef, Object viewLifecycleOwner, boolean enabled);

        @Override
        public EParticipantStatus status() {
            // Returns an EParticipantStatus value, an enum state separate from the many boolean
            // flags.
            return native_status(this.nativeRef);
        }
        private native EParticipantStatus native_status(long _nativeRef);

        @Override
        public boolean videoLocalMute() {
            return native_videoLocalMute(this.nativeRef);
        }
        private native boolean native_videoLocalMute(long _nativeRef);

        @Override
        public String getExtensionId() {
            return native_getExtensionId(this.nativeRef);
        }
        private native String native_getExtensionId(long _nativeRef);

        @Override
        public long getHeadshotColor() {
            // Color value carried as a 64-bit long from native code with no Java-side conversion.
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getId() {
            // getId, getPersonId, getPid, getRcAccountId and getValue are five separate native
            // String queries; none is computed from another here.
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public boolean isDeleted() {
            return native_isDeleted(this.nativeRef);
        }
        private native boolean native_isDeleted(long _nativeRef);

        @Override
        public boolean isPinned() {
            // Pin and screen-share states are separate native booleans with no caching here.
            return native_isPinned(this.nativeRef);
        }
        private native boolean native_isPinned(long _nativeRef);

        @Override
        public boolean isScreenSharing() {
            return native_isScreenSharing(this.nativeRef);
        }
        private native boolean native_isScreenSharing(long _nativeRef);

        @Override
        public Object getObserveForever() {
            // Untyped Object from native code; the caller must cast it.
            return native_getObserveForever(this.nativeRef);
        }
        private native Object native_getObserveForever(long _nativeRef);

        @Override
        public String getPersonId() {
            return native_getPersonId(this.nativeRef);
        }
        private native String native_getPersonId(long _nativeRef);

        @Override
        public String getPid() {
            return native_getPid(this.nativeRef);
        }
        private native String native_getPid(long _nativeRef);

        @Override
        public String getRcAccountId() {
            return native_getRcAccountId(this.nativeRef);
        }
        private native String native_getRcAccountId(long _nativeRef);

        @Override
        public boolean getShowGreenFrame() {
            return native_getShowGreenFrame(this.nativeRef);
        }
        private native boolean native_getShowGreenFrame(long _nativeRef);

        @Override
        public String getValue() {
            return native_getValue(this.nativeRef);
        }
        private native String native_getValue(long _nativeRef);

        @Override
        public IVideo getVideo() {
            return native_getVideo(this.nativeRef);
        }
        private native IVideo native_getVideo(long _nativeRef);

        @Override
        public boolean videoServerMute() {
            // Server-side video mute, queried separately from videoLocalMute and isVideoOn.
            return native_videoServerMute(this.nativeRef);
        }
        private native boolean native_videoServerMute(long _nativeRef);

        @Override
        public Object getVideoSource() {
            return native_getVideoSource(this.nativeRef);
        }
        private native Object native_getVideoSource(long _nativeRef);

        @Override
        public java.util.ArrayList<EReactionStatus> getReactionStatus() {
            // Returns the ArrayList produced by the native call; the proxy keeps no reference to
            // it.
            return native_getReactionStatus(this.nativeRef);
        }
        private native java.util.ArrayList<EReactionStatus> native_getReactionStatus(long _nativeRef);

        @Override
        public boolean isTemporaryModerator() {
            return native_isTemporaryModerator(this.nativeRef);
        }
        private native boolean native_isTemporaryModerator(long _nativeRef);

        @Override
        public boolean isGuest() {
            // Asked through this participant's own handle, whereas
            // IParticipantListUiController.isGuestUser takes an IParticipant argument instead.
            return native_isGuest(this.nativeRef);
        }
        private native boolean native_isGuest(long _nativeRef);

        @Override
        public long getContactId() {
            // Another 64-bit identifier, queried separately from getModelId.
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public String getCustomStatus() {
            // getCustomStatus, getJobTitle, getDepartment, getEmail and getCompany are profile
            // strings, each fetched by its own native call.
            return native_getCustomStatus(this.nativeRef);
        }
        private native String native_getCustomStatus(long _nativeRef);

        @Override
        public String getJobTitle() {
            return native_getJobTitle(this.nativeRef);
        }
        private native String native_getJobTitle(long _nativeRef);

        @Override
        public String getDepartment() {
            return native_getDepartment(this.nativeRef);
        }
        private native String native_getDepartment(long _nativeRef);

        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public String getCompany() {
            return native_getCompany(this.nativeRef);
        }
        private native String native_getCompany(long _nativeRef);
    }
}
