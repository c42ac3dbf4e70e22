package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipant {
    public abstract String displayName();

    public abstract boolean forwardStreamPaused();

    public abstract int getActiveDeviceCount();

    public abstract int getHeadshotUrlWithSize(int value);

    public abstract Object getMediaReconnection();

    public abstract String getModelId();

    public abstract Object getNetworkQuality();

    public abstract int getNqiStatus();

    public abstract Object getParticipantMedia();

    public abstract boolean getSelfVideoUnmuteBlocked();

    public abstract IVideoStreamTrack getVideoTrack();

    public abstract boolean hasNonPstnSession();

    public abstract boolean hasVideo();

    public abstract EStreamActivity inAudioStreamActivity();

    public abstract boolean isAllowUmuteVideo();

    public abstract boolean isAudioMuted();

    public abstract boolean isHandRaised();

    public abstract boolean isHost();

    public abstract boolean isMe();

    public abstract boolean isOnhold();

    public abstract void isOnlyPstnSession();

    public abstract boolean isPrivileged();

    public abstract boolean isPstn();

    public abstract boolean isPstnOnly();

    public abstract boolean isSelfUsingFrontCamera();

    public abstract boolean isSpeaking();

    public abstract boolean isVideoOn();

    public abstract EParticipantStatus status();

    public abstract void toProfileInfo();

    public abstract boolean videoLocalMute();

    public abstract int getHeadshotColor();

    public abstract String getId();

    public abstract String getInitialsAvatarName();

    public abstract boolean isAllowUmuteAudio();

    public abstract boolean isDeleted();

    public abstract boolean isModerator();

    public abstract boolean isPinned();

    public abstract boolean isScreenSharing();

    public abstract Object getPid();

    public abstract String getRcAccountId();

    public abstract boolean getShowGreenFrame();

    public abstract IVideo getVideo();

    private static final class CppProxy extends IParticipant {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String displayName() {
            return native_displayName(this.nativeRef);
        }
        private native String native_displayName(long _nativeRef);

        @Override
        public boolean forwardStreamPaused() {
            return native_forwardStreamPaused(this.nativeRef);
        }
        private native boolean native_forwardStreamPaused(long _nativeRef);

        @Override
        public int getActiveDeviceCount() {
            return native_getActiveDeviceCount(this.nativeRef);
        }
        private native int native_getActiveDeviceCount(long _nativeRef);

        @Override
        public int getHeadshotUrlWithSize(int value) {
            return native_getHeadshotUrlWithSize(this.nativeRef, value);
        }
        private native int native_getHeadshotUrlWithSize(long _nativeRef, int value);

        @Override
        public Object getMediaReconnection() {
            return native_getMediaReconnection(this.nativeRef);
        }
        private native Object native_getMediaReconnection(long _nativeRef);

        @Override
        public String getModelId() {
            return native_getModelId(this.nativeRef);
        }
        private native String native_getModelId(long _nativeRef);

        @Override
        public Object getNetworkQuality() {
            return native_getNetworkQuality(this.nativeRef);
        }
        private native Object native_getNetworkQuality(long _nativeRef);

        @Override
        public int getNqiStatus() {
            return native_getNqiStatus(this.nativeRef);
        }
        private native int native_getNqiStatus(long _nativeRef);

        @Override
        public Object getParticipantMedia() {
            return native_getParticipantMedia(this.nativeRef);
        }
        private native Object native_getParticipantMedia(long _nativeRef);

        @Override
        public boolean getSelfVideoUnmuteBlocked() {
            return native_getSelfVideoUnmuteBlocked(this.nativeRef);
        }
        private native boolean native_getSelfVideoUnmuteBlocked(long _nativeRef);

        @Override
        public IVideoStreamTrack getVideoTrack() {
            return native_getVideoTrack(this.nativeRef);
        }
        private native IVideoStreamTrack native_getVideoTrack(long _nativeRef);

        @Override
        public boolean hasNonPstnSession() {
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
            return native_inAudioStreamActivity(this.nativeRef);
        }
        private native EStreamActivity native_inAudioStreamActivity(long _nativeRef);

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
            return native_isHost(this.nativeRef);
        }
        private native boolean native_isHost(long _nativeRef);

        @Override
        public boolean isMe() {
            return native_isMe(this.nativeRef);
        }
        private native boolean native_isMe(long _nativeRef);

        @Override
        public boolean isOnhold() {
            return native_isOnhold(this.nativeRef);
        }
        private native boolean native_isOnhold(long _nativeRef);

        @Override
        public void isOnlyPstnSession() {
            native_isOnlyPstnSession(this.nativeRef);
        }
        private native void native_isOnlyPstnSession(long _nativeRef);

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
        public EParticipantStatus status() {
            return native_status(this.nativeRef);
        }
        private native EParticipantStatus native_status(long _nativeRef);

        @Override
        public void toProfileInfo() {
            native_toProfileInfo(this.nativeRef);
        }
        private native void native_toProfileInfo(long _nativeRef);

        @Override
        public boolean videoLocalMute() {
            return native_videoLocalMute(this.nativeRef);
        }
        private native boolean native_videoLocalMute(long _nativeRef);

        @Override
        public int getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native int native_getHeadshotColor(long _nativeRef);

        @Override
        public String getId() {
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public boolean isAllowUmuteAudio() {
            return native_isAllowUmuteAudio(this.nativeRef);
        }
        private native boolean native_isAllowUmuteAudio(long _nativeRef);

        @Override
        public boolean isDeleted() {
            return native_isDeleted(this.nativeRef);
        }
        private native boolean native_isDeleted(long _nativeRef);

        @Override
        public boolean isModerator() {
            return native_isModerator(this.nativeRef);
        }
        private native boolean native_isModerator(long _nativeRef);

        @Override
        public boolean isPinned() {
            return native_isPinned(this.nativeRef);
        }
        private native boolean native_isPinned(long _nativeRef);

        @Override
        public boolean isScreenSharing() {
            return native_isScreenSharing(this.nativeRef);
        }
        private native boolean native_isScreenSharing(long _nativeRef);

        @Override
        public Object getPid() {
            return native_getPid(this.nativeRef);
        }
        private native Object native_getPid(long _nativeRef);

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
        public IVideo getVideo() {
            return native_getVideo(this.nativeRef);
        }
        private native IVideo native_getVideo(long _nativeRef);
    }
}
