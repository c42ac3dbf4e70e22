/*
 * Edits personal meeting settings and loads them, and exposes the current values as an
 * IPersonalMeetingModel. Toggles and mode setters return nothing, while room-name, short-ID and
 * password changes report their outcome through a callback argument. setDelegate registers an
 * IPersonalMeetingDelegate, whose callbacks take the controller back as an argument. The nested
 * CppProxy turns every call into a native call on its stored handle and releases that handle at
 * most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonalMeetingUiController {
    /**
     * Takes no input and returns a String, so it is produced entirely by the implementation.
     */
    public abstract String getRandomMeetingPassword();

    public abstract void setSpecifiedUserCanJoin(ERcvMeetingUserType userType);

    public abstract void setAllowJoinBeforeHost(boolean enable);

    public abstract void setWaitingRoomMode(EWaitingRoomMode mode);

    public abstract void setWaitingRoomEnable(boolean enable);

    /**
     * Deleting needs no name, only the callback that receives the outcome.
     */
    public abstract void deletePersonalRoomName(ISetRcvPRNCallback callback);

    public abstract void updatePersonalRoomName(String roomName, ISetRcvPRNCallback callback);

    public abstract void setAudioMute(boolean mute);

    public abstract void setVideoMute(boolean mute);

    /**
     * Short-ID and password updates each use their own callback type rather than a shared one.
     */
    public abstract void updateMeetingShortId(String shortId, ISetRcvPMICallback callback);

    public abstract void updateMeetingPassword(String password, ISetRcvPasswordCallback callback);

    public abstract void setAllowSharingScreen(boolean enable);

    public abstract void loadLocalCache();

    public abstract void setDelegate(IPersonalMeetingDelegate delegate);

    public abstract void load();

    public abstract IPersonalMeetingModel getModel();

    /**
     * Proxy over one native controller. Its private constructor keeps Java code outside
     * IPersonalMeetingUiController from creating instances.
     */
    private static final class CppProxy extends IPersonalMeetingUiController {
        /**
         * Handle given as the first argument to every native method below.
         */
        private final long nativeRef;
        /**
         * Ensures nativeDestroy runs at most once for this proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction fails with a RuntimeException when the handle is zero, so every proxy
            // carries a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller atomically changes the flag to true and releases the handle; any
            // later caller, including finalize, finds it already true and returns.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization releases a handle that was never freed explicitly, and does nothing if
            // the guard has already fired.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void load() {
            // Every override forwards nativeRef and its arguments unchanged to the native method
            // of the same name, returning whatever that method returns.
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public IPersonalMeetingModel getModel() {
            // Each call asks native code for the model again; the Java proxy keeps no reference to
            // a previous result.
            return native_getModel(this.nativeRef);
        }
        private native IPersonalMeetingModel native_getModel(long _nativeRef);

        @Override
        public void setDelegate(IPersonalMeetingDelegate delegate) {
            // The Java delegate object itself is passed to native code, which holds or drops it;
            // nothing on this side stores it.
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IPersonalMeetingDelegate delegate);

        @Override
        public void loadLocalCache() {
            native_loadLocalCache(this.nativeRef);
        }
        private native void native_loadLocalCache(long _nativeRef);

        @Override
        public String getRandomMeetingPassword() {
            // The password string is returned exactly as the native call produced it.
            return native_getRandomMeetingPassword(this.nativeRef);
        }

        private native String native_getRandomMeetingPassword(long _nativeRef);

        @Override
        public void setSpecifiedUserCanJoin(ERcvMeetingUserType userType) {
            native_setSpecifiedUserCanJoin(this.nativeRef, userType);
        }

        private native void native_setSpecifiedUserCanJoin(long _nativeRef, ERcvMeetingUserType userType);

        @Override
        public void setAllowJoinBeforeHost(boolean enable) {
            native_setAllowJoinBeforeHost(this.nativeRef, enable);
        }

        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean enable);

        @Override
        public void setWaitingRoomMode(EWaitingRoomMode mode) {
            native_setWaitingRoomMode(this.nativeRef, mode);
        }

        private native void native_setWaitingRoomMode(long _nativeRef, EWaitingRoomMode mode);

        @Override
        public void setWaitingRoomEnable(boolean enable) {
            native_setWaitingRoomEnable(this.nativeRef, enable);
        }

        private native void native_setWaitingRoomEnable(long _nativeRef, boolean enable);

        @Override
        public void deletePersonalRoomName(ISetRcvPRNCallback callback) {
            native_deletePersonalRoomName(this.nativeRef, callback);
        }

        private native void native_deletePersonalRoomName(long _nativeRef, ISetRcvPRNCallback callback);

        @Override
        public void updatePersonalRoomName(String roomName, ISetRcvPRNCallback callback) {
            // The room name and callback are forwarded without validation, so an empty or null
            // name reaches native code unchanged.
            native_updatePersonalRoomName(this.nativeRef, roomName, callback);
        }

        private native void native_updatePersonalRoomName(long _nativeRef, String roomName, ISetRcvPRNCallback callback);

        @Override
        public void setAudioMute(boolean mute) {
            native_setAudioMute(this.nativeRef, mute);
        }

        private native void native_setAudioMute(long _nativeRef, boolean mute);

        @Override
        public void setVideoMute(boolean mute) {
            native_setVideoMute(this.nativeRef, mute);
        }

        private native void native_setVideoMute(long _nativeRef, boolean mute);

        @Override
        public void updateMeetingShortId(String shortId, ISetRcvPMICallback callback) {
            native_updateMeetingShortId(this.nativeRef, shortId, callback);
        }

        private native void native_updateMeetingShortId(long _nativeRef, String shortId, ISetRcvPMICallback callback);

        @Override
        public void updateMeetingPassword(String password, ISetRcvPasswordCallback callback) {
            // The new password and its callback are passed unchanged; success or failure is
            // reported through the callback, not a return value.
            native_updateMeetingPassword(this.nativeRef, password, callback);
        }

        private native void native_updateMeetingPassword(long _nativeRef, String password, ISetRcvPasswordCallback callback);

        @Override
        public void setAllowSharingScreen(boolean enable) {
            native_setAllowSharingScreen(this.nativeRef, enable);
        }

        private native void native_setAllowSharingScreen(long _nativeRef, boolean enable);
    }
}
