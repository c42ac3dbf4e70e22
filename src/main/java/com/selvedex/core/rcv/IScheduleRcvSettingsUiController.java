/*
 * Settings controller for scheduling a meeting. It exposes current values, per-setting lock flags
 * and write methods for PMI use, password, join-before-host, waiting room, who may join, screen
 * sharing, participant audio and video, and end-to-end encryption. The private CppProxy forwards
 * each method through JNI with its nativeRef and caches nothing, so a getter called after a setter
 * returns whatever the native controller now reports. Setters return void, so success can only be
 * confirmed by reading the value back.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScheduleRcvSettingsUiController {
    /**
     * getAlias, getPmiConferenceId and getPmi are separate native reads; none is derived from
     * another on the Java side.
     */
    public abstract String getAlias();

    public abstract String getPmiConferenceId();

    public abstract String getPmi();

    public abstract void setE2eeStatus(boolean enable);

    public abstract boolean getDefaultPmiValue();

    /**
     * The boolean argument is forwarded unchanged; native code decides what false does as opposed
     * to true.
     */
    public abstract void resetSetting(boolean reset);

    /**
     * Unlike the four parameterless lock getters, this one takes the user type to check, so each
     * ERcvMeetingUserType has its own lock answer.
     */
    public abstract boolean getSpecifiedUserCanJoinLock(ERcvMeetingUserType type);

    public abstract boolean getWaitingRoomLock();

    public abstract boolean getAllowSharingScreenLock();

    public abstract boolean getAllowJoinBeforeHostLock();

    public abstract boolean getRequirePasswordLock();

    /**
     * getRequirePassword has no setter here; password text is read through getPassword and
     * getRandomMeetingPassword.
     */
    public abstract boolean getRequirePassword();

    public abstract boolean getDisableVideoForParticipants();

    public abstract boolean getMuteAudioForParticipants();

    public abstract boolean getAllowSharingScreen();

    /**
     * Both waiting-room item queries take the mode to ask about, so listing every EWaitingRoomMode
     * means one call of each per mode.
     */
    public abstract boolean getWaitingRoomItemSelectable(EWaitingRoomMode mode);

    public abstract boolean getWaitingRoomItemShow(EWaitingRoomMode mode);

    public abstract EWaitingRoomMode getWaitingRoomMode();

    public abstract boolean getWaitingRoomFeatureOn();

    /**
     * Apart from resetSetting, only join-before-host, PMI use, waiting-room mode and enable,
     * allowed user type and E2EE status have setters; every other value is read-only from Java.
     */
    public abstract void setAllowJoinBeforeHost(boolean allow);

    public abstract boolean getAllowJoinBeforeHost();

    public abstract void setEnableUsePMI(boolean enable);

    public abstract boolean getEnableUsePMI();

    public abstract String getFormattedPMI();

    /**
     * Nothing in Java stores the result, so calling this again asks the native side anew.
     */
    public abstract String getRandomMeetingPassword();

    public abstract String getPassword();

    public abstract void setWaitingRoomMode(EWaitingRoomMode mode);

    public abstract void setWaitingRoomEnable(boolean enable);

    public abstract void setSpecifiedUserCanJoin(ERcvMeetingUserType type);

    public abstract ERcvMeetingUserType getSpecifiedUserCanJoin();

    /**
     * Permission, enabled state and lock are three separate E2EE reads; setE2eeStatus is the only
     * E2EE write.
     */
    public abstract boolean hasE2eeFeaturePermission();

    public abstract boolean isE2eeEnabled();

    public abstract boolean isE2eeLocked();

    /**
     * JNI-backed implementation: nativeRef identifies the native controller, and destroyed guards
     * its single release.
     */
    private static final class CppProxy extends IScheduleRcvSettingsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before any field is set, so no proxy exists without a
            // native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes repeated or concurrent destroy calls free the native controller only
            // once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native controller before the superclass finalizer; after an explicit
            // destroy this is a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean hasE2eeFeaturePermission() {
            // Permission, enabled state and lock are independent native reads; Java does not infer
            // one from another.
            return native_hasE2eeFeaturePermission(this.nativeRef);
        }
        private native boolean native_hasE2eeFeaturePermission(long _nativeRef);

        @Override
        public boolean isE2eeEnabled() {
            return native_isE2eeEnabled(this.nativeRef);
        }
        private native boolean native_isE2eeEnabled(long _nativeRef);

        @Override
        public boolean isE2eeLocked() {
            return native_isE2eeLocked(this.nativeRef);
        }
        private native boolean native_isE2eeLocked(long _nativeRef);

        @Override
        public ERcvMeetingUserType getSpecifiedUserCanJoin() {
            return native_getSpecifiedUserCanJoin(this.nativeRef);
        }
        private native ERcvMeetingUserType native_getSpecifiedUserCanJoin(long _nativeRef);

        @Override
        public void setSpecifiedUserCanJoin(ERcvMeetingUserType type) {
            // The enum reference is handed to native code as is, with no null check in Java.
            native_setSpecifiedUserCanJoin(this.nativeRef, type);
        }
        private native void native_setSpecifiedUserCanJoin(long _nativeRef, ERcvMeetingUserType type);

        @Override
        public void setWaitingRoomEnable(boolean enable) {
            native_setWaitingRoomEnable(this.nativeRef, enable);
        }
        private native void native_setWaitingRoomEnable(long _nativeRef, boolean enable);

        @Override
        public void setWaitingRoomMode(EWaitingRoomMode mode) {
            native_setWaitingRoomMode(this.nativeRef, mode);
        }
        private native void native_setWaitingRoomMode(long _nativeRef, EWaitingRoomMode mode);

        @Override
        public String getPassword() {
            // Each string getter returns the native result directly; Java adds no formatting or
            // trimming.
            return native_getPassword(this.nativeRef);
        }
        private native String native_getPassword(long _nativeRef);

        @Override
        public String getRandomMeetingPassword() {
            return native_getRandomMeetingPassword(this.nativeRef);
        }
        private native String native_getRandomMeetingPassword(long _nativeRef);

        @Override
        public String getFormattedPMI() {
            // The formatted PMI comes from its own native call, not from reformatting getPmi in
            // Java.
            return native_getFormattedPMI(this.nativeRef);
        }
        private native String native_getFormattedPMI(long _nativeRef);

        @Override
        public boolean getEnableUsePMI() {
            // getEnableUsePMI reads the current choice; getDefaultPmiValue is a separate native
            // read.
            return native_getEnableUsePMI(this.nativeRef);
        }
        private native boolean native_getEnableUsePMI(long _nativeRef);

        @Override
        public void setEnableUsePMI(boolean enable) {
            native_setEnableUsePMI(this.nativeRef, enable);
        }
        private native void native_setEnableUsePMI(long _nativeRef, boolean enable);

        @Override
        public boolean getAllowJoinBeforeHost() {
            return native_getAllowJoinBeforeHost(this.nativeRef);
        }
        private native boolean native_getAllowJoinBeforeHost(long _nativeRef);

        @Override
        public void setAllowJoinBeforeHost(boolean allow) {
            native_setAllowJoinBeforeHost(this.nativeRef, allow);
        }
        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean allow);

        @Override
        public boolean getWaitingRoomFeatureOn() {
            return native_getWaitingRoomFeatureOn(this.nativeRef);
        }
        private native boolean native_getWaitingRoomFeatureOn(long _nativeRef);

        @Override
        public EWaitingRoomMode getWaitingRoomMode() {
            return native_getWaitingRoomMode(this.nativeRef);
        }
        private native EWaitingRoomMode native_getWaitingRoomMode(long _nativeRef);

        @Override
        public boolean getWaitingRoomItemShow(EWaitingRoomMode mode) {
            // The answer depends on the mode argument passed here, which need not equal
            // getWaitingRoomMode.
            return native_getWaitingRoomItemShow(this.nativeRef, mode);
        }
        private native boolean native_getWaitingRoomItemShow(long _nativeRef, EWaitingRoomMode mode);

        @Override
        public boolean getWaitingRoomItemSelectable(EWaitingRoomMode mode) {
            return native_getWaitingRoomItemSelectable(this.nativeRef, mode);
        }
        private native boolean native_getWaitingRoomItemSelectable(long _nativeRef, EWaitingRoomMode mode);

        @Override
        public boolean getAllowSharingScreen() {
            return native_getAllowSharingScreen(this.nativeRef);
        }
        private native boolean native_getAllowSharingScreen(long _nativeRef);

        @Override
        public boolean getMuteAudioForParticipants() {
            return native_getMuteAudioForParticipants(this.nativeRef);
        }
        private native boolean native_getMuteAudioForParticipants(long _nativeRef);

        @Override
        public boolean getDisableVideoForParticipants() {
            return native_getDisableVideoForParticipants(this.nativeRef);
        }
        private native boolean native_getDisableVideoForParticipants(long _nativeRef);

        @Override
        public boolean getRequirePassword() {
            return native_getRequirePassword(this.nativeRef);
        }
        private native boolean native_getRequirePassword(long _nativeRef);

        @Override
        public boolean getRequirePasswordLock() {
            return native_getRequirePasswordLock(this.nativeRef);
        }
        private native boolean native_getRequirePasswordLock(long _nativeRef);

        @Override
        public boolean getAllowJoinBeforeHostLock() {
            return native_getAllowJoinBeforeHostLock(this.nativeRef);
        }
        private native boolean native_getAllowJoinBeforeHostLock(long _nativeRef);

        @Override
        public boolean getAllowSharingScreenLock() {
            return native_getAllowSharingScreenLock(this.nativeRef);
        }
        private native boolean native_getAllowSharingScreenLock(long _nativeRef);

        @Override
        public boolean getWaitingRoomLock() {
            return native_getWaitingRoomLock(this.nativeRef);
        }
        private native boolean native_getWaitingRoomLock(long _nativeRef);

        @Override
        public boolean getSpecifiedUserCanJoinLock(ERcvMeetingUserType type) {
            // type is forwarded so the lock is read for that user type alone.
            return native_getSpecifiedUserCanJoinLock(this.nativeRef, type);
        }
        private native boolean native_getSpecifiedUserCanJoinLock(long _nativeRef, ERcvMeetingUserType type);

        @Override
        public void resetSetting(boolean reset) {
            // reset is forwarded unchanged; any changed values show up only through later getter
            // calls.
            native_resetSetting(this.nativeRef, reset);
        }
        private native void native_resetSetting(long _nativeRef, boolean reset);

        @Override
        public boolean getDefaultPmiValue() {
            return native_getDefaultPmiValue(this.nativeRef);
        }
        private native boolean native_getDefaultPmiValue(long _nativeRef);

        @Override
        public void setE2eeStatus(boolean enable) {
            // Java does not consult hasE2eeFeaturePermission or isE2eeLocked before this call;
            // callers wanting that gate must check those first.
            native_setE2eeStatus(this.nativeRef, enable);
        }
        private native void native_setE2eeStatus(long _nativeRef, boolean enable);

        @Override
        public String getPmi() {
            return native_getPmi(this.nativeRef);
        }
        private native String native_getPmi(long _nativeRef);

        @Override
        public String getPmiConferenceId() {
            return native_getPmiConferenceId(this.nativeRef);
        }
        private native String native_getPmiConferenceId(long _nativeRef);

        @Override
        public String getAlias() {
            return native_getAlias(this.nativeRef);
        }
        private native String native_getAlias(long _nativeRef);
    }
}
