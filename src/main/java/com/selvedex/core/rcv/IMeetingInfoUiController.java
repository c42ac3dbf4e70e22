/*
 * Lets Java drive the editing of one meeting's settings through native code. Callers load, use
 * setters for options such as mute, password and waiting room, then call saveMeetingOptions or
 * syncMeetingOptions, whose boolean comes straight from native code. The delegate given to
 * setDelegate crosses the boundary as is, and getModel returns an IMeetingInfoModel from native
 * code. The CppProxy holds no Java state besides its handle, so all option values live on the
 * native side.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract. The nested proxy is its only implementation here, and it forwards each call with the
 * stored handle.
 */
public abstract class IMeetingInfoUiController {
    public abstract void deleteMeeting();

    public abstract void load();

    public abstract boolean saveMeetingOptions();

    public abstract void setAllowJoinBeforeHost(boolean enabled);

    public abstract void setAllowSharingScreen(boolean enabled);

    public abstract void setAudioMute(boolean checked);

    public abstract void setDelegate(IMeetingInfoDelegate meetingInfoDelegate);

    public abstract void setPassword(String password);

    public abstract void setSpecifiedUserCanJoin(ERcvMeetingUserType eRcvMeetingUserType);

    public abstract void setVideoMute(boolean checked);

    public abstract void setWaitingRoomEnable(boolean checked);

    public abstract void setWaitingRoomMode(EWaitingRoomMode mode);

    public abstract boolean syncMeetingOptions();

    public abstract IMeetingInfoModel getModel();

    public abstract String getRandomMeetingPassword();

    /**
     * Uses the same lifetime scheme as the other proxies: a non-zero final handle plus an atomic
     * flag, so that nativeDestroy runs once.
     */
    private static final class CppProxy extends IMeetingInfoUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Of any number of calls, including the one from finalize, only the first sees the flag
         * unset and frees the native object.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Returns nothing, so this call itself gives the Java caller no sign of success or
         * failure.
         */
        @Override
        public void deleteMeeting() {
            native_deleteMeeting(this.nativeRef);
        }
        private native void native_deleteMeeting(long _nativeRef);

        @Override
        public void load() {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        /**
         * The boolean is the native result, passed back unchanged; Java adds no retry or check.
         */
        @Override
        public boolean saveMeetingOptions() {
            return native_saveMeetingOptions(this.nativeRef);
        }
        private native boolean native_saveMeetingOptions(long _nativeRef);

        @Override
        public void setAllowJoinBeforeHost(boolean enabled) {
            native_setAllowJoinBeforeHost(this.nativeRef, enabled);
        }
        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean enabled);

        @Override
        public void setAllowSharingScreen(boolean enabled) {
            native_setAllowSharingScreen(this.nativeRef, enabled);
        }
        private native void native_setAllowSharingScreen(long _nativeRef, boolean enabled);

        @Override
        public void setAudioMute(boolean checked) {
            native_setAudioMute(this.nativeRef, checked);
        }
        private native void native_setAudioMute(long _nativeRef, boolean checked);

        /**
         * The delegate object is passed to native code as is; the proxy keeps no Java field for
         * it.
         */
        @Override
        public void setDelegate(IMeetingInfoDelegate meetingInfoDelegate) {
            native_setDelegate(this.nativeRef, meetingInfoDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IMeetingInfoDelegate meetingInfoDelegate);

        /**
         * The password string is forwarded unchanged. Java makes no length, empty or null check,
         * so whatever value is given reaches native code.
         */
        @Override
        public void setPassword(String password) {
            native_setPassword(this.nativeRef, password);
        }
        private native void native_setPassword(long _nativeRef, String password);

        @Override
        public void setSpecifiedUserCanJoin(ERcvMeetingUserType eRcvMeetingUserType) {
            native_setSpecifiedUserCanJoin(this.nativeRef, eRcvMeetingUserType);
        }
        private native void native_setSpecifiedUserCanJoin(long _nativeRef, ERcvMeetingUserType eRcvMeetingUserType);

        @Override
        public void setVideoMute(boolean checked) {
            native_setVideoMute(this.nativeRef, checked);
        }
        private native void native_setVideoMute(long _nativeRef, boolean checked);

        @Override
        public void setWaitingRoomEnable(boolean checked) {
            native_setWaitingRoomEnable(this.nativeRef, checked);
        }
        private native void native_setWaitingRoomEnable(long _nativeRef, boolean checked);

        @Override
        public void setWaitingRoomMode(EWaitingRoomMode mode) {
            native_setWaitingRoomMode(this.nativeRef, mode);
        }
        private native void native_setWaitingRoomMode(long _nativeRef, EWaitingRoomMode mode);

        /**
         * A separate native entry from saveMeetingOptions; each returns its own native boolean
         * directly.
         */
        @Override
        public boolean syncMeetingOptions() {
            return native_syncMeetingOptions(this.nativeRef);
        }
        private native boolean native_syncMeetingOptions(long _nativeRef);

        /**
         * Returns the IMeetingInfoModel that native code yields, and callers read option values
         * through it.
         */
        @Override
        public IMeetingInfoModel getModel() {
            return native_getModel(this.nativeRef);
        }
        private native IMeetingInfoModel native_getModel(long _nativeRef);

        /**
         * Each call asks native code for a password string; nothing is stored in Java between
         * calls.
         */
        @Override
        public String getRandomMeetingPassword() {
            return native_getRandomMeetingPassword(this.nativeRef);
        }
        private native String native_getRandomMeetingPassword(long _nativeRef);
    }
}
