/*
 * Declares meeting controls. The action methods (create, join, continue with password, leave,
 * share, mute, volume, control leader) each take an IPersonalDeviceActionCallback, while the
 * getters read current audio, video, speaker, leader, meeting and upcoming-event state without
 * one. setDelegate registers an IPersonalDeviceActionDelegate. CppProxy forwards every method to a
 * native counterpart, passing its stored nativeRef first and returning the native result as is.
 * Apart from the handle and the destroyed flag, the proxy keeps no Java-side state.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClientPdUiController {
    /**
     * arg is typed Object, so the compiler checks nothing about it; in CppProxy it reaches
     * native_continueJoinMeetWithPwd unchanged, and the native side decides which types work.
     */
    public abstract void continueJoinMeetWithPwd(Object arg, IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void createMeeting(IPersonalDeviceActionCallback personalDeviceActionCallback);

    /**
     * meetingId and password go through as given, with no empty or null check in Java before the
     * native call.
     */
    public abstract void joinMeeting(String meetingId, String password, IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void leaveMeeting(IPersonalDeviceActionCallback personalDeviceActionCallback);

    /**
     * Unlike the other action methods, the query methods for control leader, meeting info and
     * upcoming event both take a callback and return a value; CppProxy returns whatever the native
     * call returns, null included.
     */
    public abstract IControlLeader queryControlLeader(IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract IMeetingInfoModel queryMeetingInfo(IPersonalDeviceActionCallback personalDeviceActionCallback);

    /**
     * Unlike the other query methods, queryMeetingStatus returns nothing, so its result is not
     * available from the call itself.
     */
    public abstract void queryMeetingStatus(IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract IUpcomingEvent queryUpcomingEvent(IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void setAudioMute(boolean enabled, IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void setControlLeader(IControlLeader controlLeader, IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void setDelegate(IPersonalDeviceActionDelegate delegate);

    /**
     * Java neither scales nor clamps the volume float, so any range limit is left to the
     * implementation.
     */
    public abstract void setSpeakerVolume(float value, IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void setVideoMute(boolean enabled, IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void startSharingMeeting(IPersonalDeviceActionCallback personalDeviceActionCallback);

    public abstract void stopSharing(IPersonalDeviceActionCallback personalDeviceActionCallback);

    /**
     * The getters take no callback and return synchronously; in CppProxy each value comes from one
     * native call per invocation, with no caching in Java.
     */
    public abstract IDeviceStatus getAudioStatus();

    public abstract IControlLeader getControlLeader();

    public abstract IMeetingInfoModel getMeetingInfo();

    public abstract HostMeetingStatus getMeetingStatus();

    public abstract ISpeakerStatus getSpeakerStatus();

    public abstract IUpcomingEvent getUpcomingEvent();

    public abstract IDeviceStatus getVideoStatus();

    /**
     * Proxy over a native controller: nativeRef identifies the native object, and destroyed
     * records whether it has been released.
     */
    private static final class CppProxy extends IClientPdUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle cannot name a native object, so the proxy refuses to exist without
            // one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet makes release idempotent even across threads: the first caller
            // sees false and calls nativeDestroy, and later callers see true and skip it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * When the garbage collector reclaims a proxy that was never released, finalize frees the
         * native object and then calls the superclass finalize.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void continueJoinMeetWithPwd(Object arg, IPersonalDeviceActionCallback personalDeviceActionCallback) {
            // Each override has the same shape: it passes this.nativeRef first, then the arguments
            // in their declared order.
            native_continueJoinMeetWithPwd(this.nativeRef, arg, personalDeviceActionCallback);
        }
        private native void native_continueJoinMeetWithPwd(long _nativeRef, Object arg, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public void createMeeting(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_createMeeting(this.nativeRef, personalDeviceActionCallback);
        }
        private native void native_createMeeting(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public void joinMeeting(String meetingId, String password, IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_joinMeeting(this.nativeRef, meetingId, password, personalDeviceActionCallback);
        }
        private native void native_joinMeeting(long _nativeRef, String meetingId, String password, IPersonalDeviceActionCallback personalDeviceActionCallback);

        /**
         * leaveMeeting does not touch the destroyed flag or release nativeRef; only
         * _djinni_private_destroy does that.
         */
        @Override
        public void leaveMeeting(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_leaveMeeting(this.nativeRef, personalDeviceActionCallback);
        }
        private native void native_leaveMeeting(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public IControlLeader queryControlLeader(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            return native_queryControlLeader(this.nativeRef, personalDeviceActionCallback);
        }
        private native IControlLeader native_queryControlLeader(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public IMeetingInfoModel queryMeetingInfo(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            return native_queryMeetingInfo(this.nativeRef, personalDeviceActionCallback);
        }
        private native IMeetingInfoModel native_queryMeetingInfo(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public void queryMeetingStatus(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_queryMeetingStatus(this.nativeRef, personalDeviceActionCallback);
        }
        private native void native_queryMeetingStatus(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public IUpcomingEvent queryUpcomingEvent(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            return native_queryUpcomingEvent(this.nativeRef, personalDeviceActionCallback);
        }
        private native IUpcomingEvent native_queryUpcomingEvent(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public void setAudioMute(boolean enabled, IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_setAudioMute(this.nativeRef, enabled, personalDeviceActionCallback);
        }
        private native void native_setAudioMute(long _nativeRef, boolean enabled, IPersonalDeviceActionCallback personalDeviceActionCallback);

        /**
         * The proxy passes the IControlLeader object itself to native code, not its four string
         * fields.
         */
        @Override
        public void setControlLeader(IControlLeader controlLeader, IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_setControlLeader(this.nativeRef, controlLeader, personalDeviceActionCallback);
        }
        private native void native_setControlLeader(long _nativeRef, IControlLeader controlLeader, IPersonalDeviceActionCallback personalDeviceActionCallback);

        /**
         * Registering a delegate is a single native call, and the proxy stores no Java reference
         * to the delegate.
         */
        @Override
        public void setDelegate(IPersonalDeviceActionDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IPersonalDeviceActionDelegate delegate);

        @Override
        public void setSpeakerVolume(float value, IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_setSpeakerVolume(this.nativeRef, value, personalDeviceActionCallback);
        }
        private native void native_setSpeakerVolume(long _nativeRef, float value, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public void setVideoMute(boolean enabled, IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_setVideoMute(this.nativeRef, enabled, personalDeviceActionCallback);
        }
        private native void native_setVideoMute(long _nativeRef, boolean enabled, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public void startSharingMeeting(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            // Start and stop sharing are separate native calls; the proxy tracks no sharing state,
            // so stopSharing reaches native code whether or not a start came before it.
            native_startSharingMeeting(this.nativeRef, personalDeviceActionCallback);
        }
        private native void native_startSharingMeeting(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        @Override
        public void stopSharing(IPersonalDeviceActionCallback personalDeviceActionCallback) {
            native_stopSharing(this.nativeRef, personalDeviceActionCallback);
        }
        private native void native_stopSharing(long _nativeRef, IPersonalDeviceActionCallback personalDeviceActionCallback);

        /**
         * Audio and video status share the IDeviceStatus type, whose three flags are mute, lock
         * and disable.
         */
        @Override
        public IDeviceStatus getAudioStatus() {
            return native_getAudioStatus(this.nativeRef);
        }
        private native IDeviceStatus native_getAudioStatus(long _nativeRef);

        @Override
        public IControlLeader getControlLeader() {
            return native_getControlLeader(this.nativeRef);
        }
        private native IControlLeader native_getControlLeader(long _nativeRef);

        @Override
        public IMeetingInfoModel getMeetingInfo() {
            return native_getMeetingInfo(this.nativeRef);
        }
        private native IMeetingInfoModel native_getMeetingInfo(long _nativeRef);

        /**
         * HostMeetingStatus is returned as received from native code, with no mapping in Java.
         */
        @Override
        public HostMeetingStatus getMeetingStatus() {
            return native_getMeetingStatus(this.nativeRef);
        }
        private native HostMeetingStatus native_getMeetingStatus(long _nativeRef);

        @Override
        public ISpeakerStatus getSpeakerStatus() {
            return native_getSpeakerStatus(this.nativeRef);
        }
        private native ISpeakerStatus native_getSpeakerStatus(long _nativeRef);

        @Override
        public IUpcomingEvent getUpcomingEvent() {
            return native_getUpcomingEvent(this.nativeRef);
        }
        private native IUpcomingEvent native_getUpcomingEvent(long _nativeRef);

        @Override
        public IDeviceStatus getVideoStatus() {
            return native_getVideoStatus(this.nativeRef);
        }
        private native IDeviceStatus native_getVideoStatus(long _nativeRef);
    }
}
