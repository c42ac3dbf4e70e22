package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipantUiController {
    public abstract void addDelegate(Object participantDelegate);

    public abstract void addFullscreenDelegate(Object fullScreenParticipantDelegate);

    public abstract void addMediaDelegate(Object fullScreenMediaDelegate);

    public abstract boolean forwardStreamPaused();

    public abstract String getNqiStatDetails(MediaType mediaType, NqiDirection nqiDirection);

    public abstract IParticipant getParticipant();

    public abstract boolean hasNqiDetaildType(MediaType mediaType);

    public abstract void pauseForwardStream();

    public abstract void removeDelegate(Object participantDelegate);

    public abstract void removeFullscreenDelegate(Object fullScreenParticipantDelegate);

    public abstract void removeMediaDelegate(Object fullScreenMediaDelegate);

    public abstract void resumeForwardStream();

    public abstract void setAudioMuteStatus(boolean mute);

    public abstract void startCaptureForPreview();

    public abstract void stopCaptureForPreview();

    private static final class CppProxy extends IParticipantUiController {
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
        public void addDelegate(Object participantDelegate) {
            native_addDelegate(this.nativeRef, participantDelegate);
        }
        private native void native_addDelegate(long _nativeRef, Object participantDelegate);

        @Override
        public void addFullscreenDelegate(Object fullScreenParticipantDelegate) {
            native_addFullscreenDelegate(this.nativeRef, fullScreenParticipantDelegate);
        }
        private native void native_addFullscreenDelegate(long _nativeRef, Object fullScreenParticipantDelegate);

        @Override
        public void addMediaDelegate(Object fullScreenMediaDelegate) {
            native_addMediaDelegate(this.nativeRef, fullScreenMediaDelegate);
        }
        private native void native_addMediaDelegate(long _nativeRef, Object fullScreenMediaDelegate);

        @Override
        public boolean forwardStreamPaused() {
            return native_forwardStreamPaused(this.nativeRef);
        }
        private native boolean native_forwardStreamPaused(long _nativeRef);

        @Override
        public String getNqiStatDetails(MediaType mediaType, NqiDirection nqiDirection) {
            return native_getNqiStatDetails(this.nativeRef, mediaType, nqiDirection);
        }
        private native String native_getNqiStatDetails(long _nativeRef, MediaType mediaType, NqiDirection nqiDirection);

        @Override
        public IParticipant getParticipant() {
            return native_getParticipant(this.nativeRef);
        }
        private native IParticipant native_getParticipant(long _nativeRef);

        @Override
        public boolean hasNqiDetaildType(MediaType mediaType) {
            return native_hasNqiDetaildType(this.nativeRef, mediaType);
        }
        private native boolean native_hasNqiDetaildType(long _nativeRef, MediaType mediaType);

        @Override
        public void pauseForwardStream() {
            native_pauseForwardStream(this.nativeRef);
        }
        private native void native_pauseForwardStream(long _nativeRef);

        @Override
        public void removeDelegate(Object participantDelegate) {
            native_removeDelegate(this.nativeRef, participantDelegate);
        }
        private native void native_removeDelegate(long _nativeRef, Object participantDelegate);

        @Override
        public void removeFullscreenDelegate(Object fullScreenParticipantDelegate) {
            native_removeFullscreenDelegate(this.nativeRef, fullScreenParticipantDelegate);
        }
        private native void native_removeFullscreenDelegate(long _nativeRef, Object fullScreenParticipantDelegate);

        @Override
        public void removeMediaDelegate(Object fullScreenMediaDelegate) {
            native_removeMediaDelegate(this.nativeRef, fullScreenMediaDelegate);
        }
        private native void native_removeMediaDelegate(long _nativeRef, Object fullScreenMediaDelegate);

        @Override
        public void resumeForwardStream() {
            native_resumeForwardStream(this.nativeRef);
        }
        private native void native_resumeForwardStream(long _nativeRef);

        @Override
        public void setAudioMuteStatus(boolean mute) {
            native_setAudioMuteStatus(this.nativeRef, mute);
        }
        private native void native_setAudioMuteStatus(long _nativeRef, boolean mute);

        @Override
        public void startCaptureForPreview() {
            native_startCaptureForPreview(this.nativeRef);
        }
        private native void native_startCaptureForPreview(long _nativeRef);

        @Override
        public void stopCaptureForPreview() {
            native_stopCaptureForPreview(this.nativeRef);
        }
        private native void native_stopCaptureForPreview(long _nativeRef);
    }
}
