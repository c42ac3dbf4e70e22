/*
 * Mutable set of options for joining a meeting, held by a native object. create is the entry
 * point: it passes the meeting id and the audio and video connect choices to a native factory. The
 * remaining fields are then filled in through setters, each of which writes straight into native
 * state through the proxy's handle. getMeetingId is the only getter, so the other values cannot be
 * read back from Java. The handle is freed at most once, by _djinni_private_destroy or by
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinMeetingOptions {
    public abstract String getMeetingId();
    public abstract void setPersonalRoomName(String personalRoomName);
    public abstract void setBridgeId(String bridgeId);
    public abstract void setUserName(String userName);
    public abstract void setPassword(String password);
    /**
     * Takes a boxed Long, so a caller may pass null, which is forwarded to native code unchanged;
     * setAudioMute's primitive boolean, by contrast, cannot be null.
     */
    public abstract void setGroupId(Long groupId);
    public abstract void setAudioMute(boolean audioMute);
    public abstract void setAudioRouteType(EAudioRouteType audioRouteType);
    /**
     * Video mute is a boxed Boolean while audio mute is a primitive, so only the video setting can
     * receive null.
     */
    public abstract void setVideoMute(Boolean videoMute);
    public abstract void setJoinUrl(String joinUrl);
    public abstract void setItemId(Long itemId);
    public abstract void setJoinType(ERcvJoinType joinType);
    /**
     * Also boxed, so null is passed through just as for setGroupId and setItemId.
     */
    public abstract void setSwitchOverMeeting(Boolean switchOverMeeting);
    /**
     * Delegates to CppProxy.create, a static native method that builds the object; the Java side
     * never calls the proxy constructor itself.
     */
    public static IJoinMeetingOptions create(String meetingId, EAudioConnectOption audioConnectOption, EVideoConnectOption videoConnectOption) {
        return CppProxy.create(meetingId, audioConnectOption, videoConnectOption);
    }

    private static final class CppProxy extends IJoinMeetingOptions {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle from native code is rejected, so no proxy exists without a non-zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes release idempotent: the first call frees the native object and any
            // later call is skipped.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization reuses the guarded release, so options that were destroyed explicitly
            // are not freed twice.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getMeetingId() {
            return native_getMeetingId(this.nativeRef);
        }
        private native String native_getMeetingId(long _nativeRef);

        @Override
        public void setPersonalRoomName(String personalRoomName) {
            native_setPersonalRoomName(this.nativeRef, personalRoomName);
        }
        private native void native_setPersonalRoomName(long _nativeRef, String personalRoomName);

        @Override
        public void setBridgeId(String bridgeId) {
            native_setBridgeId(this.nativeRef, bridgeId);
        }
        private native void native_setBridgeId(long _nativeRef, String bridgeId);

        @Override
        public void setUserName(String userName) {
            native_setUserName(this.nativeRef, userName);
        }
        private native void native_setUserName(long _nativeRef, String userName);

        @Override
        public void setPassword(String password) {
            native_setPassword(this.nativeRef, password);
        }
        private native void native_setPassword(long _nativeRef, String password);

        @Override
        public void setGroupId(Long groupId) {
            native_setGroupId(this.nativeRef, groupId);
        }
        private native void native_setGroupId(long _nativeRef, Long groupId);

        @Override
        public void setAudioMute(boolean audioMute) {
            native_setAudioMute(this.nativeRef, audioMute);
        }
        private native void native_setAudioMute(long _nativeRef, boolean audioMute);

        @Override
        public void setAudioRouteType(EAudioRouteType audioRouteType) {
            native_setAudioRouteType(this.nativeRef, audioRouteType);
        }
        private native void native_setAudioRouteType(long _nativeRef, EAudioRouteType audioRouteType);

        @Override
        public void setVideoMute(Boolean videoMute) {
            native_setVideoMute(this.nativeRef, videoMute);
        }
        private native void native_setVideoMute(long _nativeRef, Boolean videoMute);

        @Override
        public void setJoinUrl(String joinUrl) {
            native_setJoinUrl(this.nativeRef, joinUrl);
        }
        private native void native_setJoinUrl(long _nativeRef, String joinUrl);

        @Override
        public void setItemId(Long itemId) {
            native_setItemId(this.nativeRef, itemId);
        }
        private native void native_setItemId(long _nativeRef, Long itemId);

        @Override
        public void setJoinType(ERcvJoinType joinType) {
            native_setJoinType(this.nativeRef, joinType);
        }
        private native void native_setJoinType(long _nativeRef, ERcvJoinType joinType);

        @Override
        public void setSwitchOverMeeting(Boolean switchOverMeeting) {
            native_setSwitchOverMeeting(this.nativeRef, switchOverMeeting);
        }
        private native void native_setSwitchOverMeeting(long _nativeRef, Boolean switchOverMeeting);

        /**
         * Declared static and native, so it needs no instance handle; the native side returns the
         * built IJoinMeetingOptions.
         */
        public static native IJoinMeetingOptions create(String meetingId, EAudioConnectOption audioConnectOption, EVideoConnectOption videoConnectOption);
    }
}
