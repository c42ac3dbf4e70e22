/*
 * Controls a single participant: registers three kinds of listeners (regular and fullscreen
 * IParticipantDelegate, and IParticipantMediaDelegate), drives camera, capture and forward-stream
 * state, reports NQI details, and runs moderation actions. CppProxy forwards every call to native
 * code through the handle nativeRef and holds no other state. Actions such as flipCamera, the
 * waiting-room moves, setModeratorPrivilege, hangupParticipant and stopScreenSharing return void
 * and take a callback object passed straight to native code. The native object is released at most
 * once through _djinni_private_destroy, either explicitly or from finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipantUiController {
    public abstract void addDelegate(IParticipantDelegate participantDelegate);

    public abstract void addFullscreenDelegate(IParticipantDelegate fullScreenParticipantDelegate);

    public abstract void addMediaDelegate(IParticipantMediaDelegate participantMediaListener);

    public abstract void clearDelegates();

    public abstract void clearMediaDelegates();

    public abstract void flipCamera(IFlipCameraCallback flipCameraCallback);

    public abstract boolean forwardStreamPaused();

    public abstract NqiDetails getNqiStatDetails(MediaType mediaType, NqiDirection nqiDirection);

    public abstract IParticipant getParticipant();

    public abstract void handlePermissionGranted(PermissionType permissionType);

    public abstract boolean hasNqiDetaildType(MediaType mediaType);

    public abstract void pauseForwardStream();

    public abstract void processProximitySensor(boolean isClose);

    public abstract void removeDelegate(IParticipantDelegate participantDelegate);

    public abstract void removeFullscreenDelegate(IParticipantDelegate fullScreenParticipantDelegate);

    public abstract void removeMediaDelegate(IParticipantMediaDelegate fullScreenMediaDelegate);

    public abstract void resumeForwardStream();

    public abstract void setAudioMuteStatus(boolean mute);

    public abstract void setVideoMuteStatus(boolean enabled);

    public abstract void startCaptureForPreview();

    public abstract void stopCaptureForPreview();

    public abstract boolean isMeetingEnableWaitingRoom();

    public abstract void admitFromWaitingRoom(IUpdateWaitingRoomStatusCallback callback);

    public abstract void denyFromWaitingRoom(IUpdateWaitingRoomStatusCallback callback);

    public abstract void moveToWaitingRoom(IUpdateWaitingRoomStatusCallback callback);

    public abstract void setModeratorPrivilege(ModeratorPrivilegeAction action, IModeratorPrivilegeCallback callback);

    public abstract void hangupParticipant(IHangupParticipantCallback callback);

    public abstract void stopScreenSharing(IStopScreenSharingCallback callback);

    private static final class CppProxy extends IParticipantUiController {
        /**
         * Handle to the native controller; every forwarding method passes it first.
         */
        private final long nativeRef;
        /**
         * Ensures nativeDestroy runs once even when explicit release and finalize overlap.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is rejected up front, so forwarding never sends a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller sees false from getAndSet and frees the native object; later
            // calls do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Fallback release at garbage collection, before Object.finalize runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addDelegate(IParticipantDelegate participantDelegate) {
            // The delegate is handed to native code; this proxy keeps no delegate list of its own.
            native_addDelegate(this.nativeRef, participantDelegate);
        }
        private native void native_addDelegate(long _nativeRef, IParticipantDelegate participantDelegate);

        @Override
        public void addFullscreenDelegate(IParticipantDelegate fullScreenParticipantDelegate) {
            // Same delegate type as addDelegate but a separate native method; its counterpart is
            // removeFullscreenDelegate.
            native_addFullscreenDelegate(this.nativeRef, fullScreenParticipantDelegate);
        }
        private native void native_addFullscreenDelegate(long _nativeRef, IParticipantDelegate fullScreenParticipantDelegate);

        @Override
        public void addMediaDelegate(IParticipantMediaDelegate participantMediaListener) {
            // Media-stat listeners form a third registration path, with removeMediaDelegate and
            // clearMediaDelegates as counterparts.
            native_addMediaDelegate(this.nativeRef, participantMediaListener);
        }
        private native void native_addMediaDelegate(long _nativeRef, IParticipantMediaDelegate participantMediaListener);

        @Override
        public void clearDelegates() {
            // Takes no argument and has no Java-side list to empty; the effect rests entirely on
            // the native call.
            native_clearDelegates(this.nativeRef);
        }
        private native void native_clearDelegates(long _nativeRef);

        @Override
        public void clearMediaDelegates() {
            // Separate from clearDelegates, so calling clearDelegates alone never invokes this
            // native method.
            native_clearMediaDelegates(this.nativeRef);
        }
        private native void native_clearMediaDelegates(long _nativeRef);

        @Override
        public void flipCamera(IFlipCameraCallback flipCameraCallback) {
            // Returns void, so any outcome can only reach the caller through flipCameraCallback.
            native_flipCamera(this.nativeRef, flipCameraCallback);
        }
        private native void native_flipCamera(long _nativeRef, IFlipCameraCallback flipCameraCallback);

        @Override
        public boolean forwardStreamPaused() {
            // Reads the pause state natively; pauseForwardStream and resumeForwardStream keep no
            // Java-side flag for it.
            return native_forwardStreamPaused(this.nativeRef);
        }
        private native boolean native_forwardStreamPaused(long _nativeRef);

        @Override
        public NqiDetails getNqiStatDetails(MediaType mediaType, NqiDirection nqiDirection) {
            // Both enums reach native code as given; nothing here checks
            // hasNqiDetaildType(mediaType) first, so callers decide whether to ask.
            return native_getNqiStatDetails(this.nativeRef, mediaType, nqiDirection);
        }
        private native NqiDetails native_getNqiStatDetails(long _nativeRef, MediaType mediaType, NqiDirection nqiDirection);

        @Override
        public IParticipant getParticipant() {
            // Fetches the controlled participant from native code on each call; the proxy stores
            // no IParticipant.
            return native_getParticipant(this.nativeRef);
        }
        private native IParticipant native_getParticipant(long _nativeRef);

        @Override
        public void handlePermissionGranted(PermissionType permissionType) {
            // Forwards which permission was granted; the proxy performs no permission check
            // itself.
            native_handlePermissionGranted(this.nativeRef, permissionType);
        }
        private native void native_handlePermissionGranted(long _nativeRef, PermissionType permissionType);

        @Override
        public boolean hasNqiDetaildType(MediaType mediaType) {
            // Spelled hasNqiDetaildType, matching native_hasNqiDetaildType, which must keep its
            // exact name because native methods bind by name.
            return native_hasNqiDetaildType(this.nativeRef, mediaType);
        }
        private native boolean native_hasNqiDetaildType(long _nativeRef, MediaType mediaType);

        @Override
        public void pauseForwardStream() {
            native_pauseForwardStream(this.nativeRef);
        }
        private native void native_pauseForwardStream(long _nativeRef);

        @Override
        public void processProximitySensor(boolean isClose) {
            // Each reading is forwarded as received, with no debouncing or change detection on the
            // Java side.
            native_processProximitySensor(this.nativeRef, isClose);
        }
        private native void native_processProximitySensor(long _nativeRef, boolean isClose);

        @Override
        public void removeDelegate(IParticipantDelegate participantDelegate) {
            native_removeDelegate(this.nativeRef, participantDelegate);
        }
        private native void native_removeDelegate(long _nativeRef, IParticipantDelegate participantDelegate);

        @Override
        public void removeFullscreenDelegate(IParticipantDelegate fullScreenParticipantDelegate) {
            native_removeFullscreenDelegate(this.nativeRef, fullScreenParticipantDelegate);
        }
        private native void native_removeFullscreenDelegate(long _nativeRef, IParticipantDelegate fullScreenParticipantDelegate);

        @Override
        public void removeMediaDelegate(IParticipantMediaDelegate fullScreenMediaDelegate) {
            // Parameter name says fullscreen, but it pairs with addMediaDelegate, both taking
            // IParticipantMediaDelegate.
            native_removeMediaDelegate(this.nativeRef, fullScreenMediaDelegate);
        }
        private native void native_removeMediaDelegate(long _nativeRef, IParticipantMediaDelegate fullScreenMediaDelegate);

        @Override
        public void resumeForwardStream() {
            native_resumeForwardStream(this.nativeRef);
        }
        private native void native_resumeForwardStream(long _nativeRef);

        @Override
        public void setAudioMuteStatus(boolean mute) {
            // The mute flag goes through unchanged; the proxy keeps no copy of the audio state.
            native_setAudioMuteStatus(this.nativeRef, mute);
        }
        private native void native_setAudioMuteStatus(long _nativeRef, boolean mute);

        @Override
        public void setVideoMuteStatus(boolean enabled) {
            // The flag is named enabled, unlike mute in setAudioMuteStatus; it is forwarded
            // without inversion, so its sense is set by the native method alone.
            native_setVideoMuteStatus(this.nativeRef, enabled);
        }
        private native void native_setVideoMuteStatus(long _nativeRef, boolean enabled);

        @Override
        public void startCaptureForPreview() {
            // Start and stop are independent native calls; no capture state is tracked between
            // them in Java.
            native_startCaptureForPreview(this.nativeRef);
        }
        private native void native_startCaptureForPreview(long _nativeRef);

        @Override
        public void stopCaptureForPreview() {
            native_stopCaptureForPreview(this.nativeRef);
        }
        private native void native_stopCaptureForPreview(long _nativeRef);

        @Override
        public boolean isMeetingEnableWaitingRoom() {
            // Not consulted by the waiting-room methods below; they forward to native code
            // regardless of its answer.
            return native_isMeetingEnableWaitingRoom(this.nativeRef);
        }
        private native boolean native_isMeetingEnableWaitingRoom(long _nativeRef);

        @Override
        public void admitFromWaitingRoom(IUpdateWaitingRoomStatusCallback callback) {
            // Admit, deny and move share IUpdateWaitingRoomStatusCallback and return void, so any
            // result can only reach the caller through that callback.
            native_admitFromWaitingRoom(this.nativeRef, callback);
        }
        private native void native_admitFromWaitingRoom(long _nativeRef, IUpdateWaitingRoomStatusCallback callback);

        @Override
        public void denyFromWaitingRoom(IUpdateWaitingRoomStatusCallback callback) {
            native_denyFromWaitingRoom(this.nativeRef, callback);
        }
        private native void native_denyFromWaitingRoom(long _nativeRef, IUpdateWaitingRoomStatusCallback callback);

        @Override
        public void moveToWaitingRoom(IUpdateWaitingRoomStatusCallback callback) {
            native_moveToWaitingRoom(this.nativeRef, callback);
        }
        private native void native_moveToWaitingRoom(long _nativeRef, IUpdateWaitingRoomStatusCallback callback);

        @Override
        public void setModeratorPrivilege(ModeratorPrivilegeAction action, IModeratorPrivilegeCallback callback) {
            // The action enum and callback pass straight through; which privilege change is
            // requested depends on the ModeratorPrivilegeAction value.
            native_setModeratorPrivilege(this.nativeRef, action, callback);
        }
        private native void native_setModeratorPrivilege(long _nativeRef, ModeratorPrivilegeAction action, IModeratorPrivilegeCallback callback);

        @Override
        public void hangupParticipant(IHangupParticipantCallback callback) {
            // Acts through the participant behind nativeRef; the callback is the only way this
            // method can report an outcome.
            native_hangupParticipant(this.nativeRef, callback);
        }
        private native void native_hangupParticipant(long _nativeRef, IHangupParticipantCallback callback);

        @Override
        public void stopScreenSharing(IStopScreenSharingCallback callback) {
            // Same pattern as hangupParticipant: void return, with any result delivered through
            // IStopScreenSharingCallback.
            native_stopScreenSharing(this.nativeRef, callback);
        }
        private native void native_stopScreenSharing(long _nativeRef, IStopScreenSharingCallback callback);
    }
}
