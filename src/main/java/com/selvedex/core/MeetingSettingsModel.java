/*
 * Holds a meeting's settings behind an opaque native handle. The abstract class defines paired
 * setters and getters, and the private proxy below implements each one by passing its stored
 * handle to a native method, so no setting value is kept in Java fields. Instances come from
 * createMeetingSettingsModel, and the proxy constructor is private, so native code supplies the
 * handle. The native object is released once, by an explicit destroy call or by finalization,
 * whichever happens first.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MeetingSettingsModel {
    public abstract void setMeetingName(String meeting_name);

    public abstract String meetingName();

    public abstract void setAllowJoinBeforeHost(boolean enable);

    public abstract boolean allowJoinBeforeHost();

    public abstract void setTimeZoneIdentifier(String identifier);

    public abstract String timeZoneIdentifier();

    /**
     * The start time is a plain string; this class neither parses nor checks its format.
     */
    public abstract void setStartTime(String start_time);

    public abstract String startTime();

    public abstract void setDuration(long duration);

    public abstract long duration();

    public abstract void setHostVideoOn(boolean enable);

    public abstract boolean hostVideoOn();

    public abstract void setAttendeeVideoOn(boolean enable);

    public abstract boolean attendeeVideoOn();

    public abstract void setAttendeeAudioOn(boolean enable);

    public abstract boolean attendeeAudioOn();

    public abstract void setMeetingPassword(String password);

    public abstract String meetingPassword();

    public abstract void setAudioOptions(EAudioOptions options);

    public abstract EAudioOptions audioOptions();

    public abstract String audioOptionsStr();

    public abstract void setEnforceLogin(boolean enable);

    public abstract boolean getEnforceLogin();

    public abstract void setUsePMI(boolean enable);

    public abstract boolean getUsePMI();

    public abstract void setOwner(MeetingSettingsOwner data);

    public abstract MeetingSettingsOwner getOwner();

    /**
     * Static factory that hands the types string unchanged to the proxy's native method; what that
     * string selects is decided on the native side.
     */
    public static MeetingSettingsModel createMeetingSettingsModel(String types) {
        return CppProxy.createMeetingSettingsModel(types);
    }

    /**
     * Every override here follows one pattern: pass nativeRef plus the arguments to a private
     * native method and return its result as is, with no caching or validation in Java.
     */
    private static final class CppProxy extends MeetingSettingsModel {
        /**
         * Address of the native object, nonzero once constructed; it is the first argument to each
         * native call and to nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Guards release: getAndSet(true) returns false exactly once, so nativeDestroy runs at
         * most one time even if an explicit destroy and finalize happen on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException before the field is set, so every
            // constructed proxy carries a nonzero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Explicit release; calls after the first do nothing. The other methods do not check
         * destroyed, so callers need to stop using the object before calling this.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Release path taken when the garbage collector finalizes the proxy; if destroy already
         * ran, the flag makes this step do nothing before the superclass finalizer runs.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Implemented natively; returns a model that wraps a native object built from types.
         */
        public static native MeetingSettingsModel createMeetingSettingsModel(String types);

        @Override
        public void setMeetingName(String meeting_name) {
            native_setMeetingName(this.nativeRef, meeting_name);
        }

        private native void native_setMeetingName(long _nativeRef, String meeting_name);

        @Override
        public String meetingName() {
            return native_meetingName(this.nativeRef);
        }

        private native String native_meetingName(long _nativeRef);

        @Override
        public void setAllowJoinBeforeHost(boolean enable) {
            native_setAllowJoinBeforeHost(this.nativeRef, enable);
        }

        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean enable);

        @Override
        public boolean allowJoinBeforeHost() {
            return native_allowJoinBeforeHost(this.nativeRef);
        }

        private native boolean native_allowJoinBeforeHost(long _nativeRef);

        @Override
        public void setTimeZoneIdentifier(String identifier) {
            native_setTimeZoneIdentifier(this.nativeRef, identifier);
        }

        private native void native_setTimeZoneIdentifier(long _nativeRef, String identifier);

        @Override
        public String timeZoneIdentifier() {
            return native_timeZoneIdentifier(this.nativeRef);
        }

        private native String native_timeZoneIdentifier(long _nativeRef);

        @Override
        public void setStartTime(String start_time) {
            native_setStartTime(this.nativeRef, start_time);
        }

        private native void native_setStartTime(long _nativeRef, String start_time);

        @Override
        public String startTime() {
            return native_startTime(this.nativeRef);
        }

        private native String native_startTime(long _nativeRef);

        @Override
        public void setDuration(long duration) {
            // The duration crosses to native code as a 64-bit Java long with no range check here.
            native_setDuration(this.nativeRef, duration);
        }

        private native void native_setDuration(long _nativeRef, long duration);

        @Override
        public long duration() {
            return native_duration(this.nativeRef);
        }

        private native long native_duration(long _nativeRef);

        @Override
        public void setHostVideoOn(boolean enable) {
            native_setHostVideoOn(this.nativeRef, enable);
        }

        private native void native_setHostVideoOn(long _nativeRef, boolean enable);

        @Override
        public boolean hostVideoOn() {
            return native_hostVideoOn(this.nativeRef);
        }

        private native boolean native_hostVideoOn(long _nativeRef);

        @Override
        public void setAttendeeVideoOn(boolean enable) {
            native_setAttendeeVideoOn(this.nativeRef, enable);
        }

        private native void native_setAttendeeVideoOn(long _nativeRef, boolean enable);

        @Override
        public boolean attendeeVideoOn() {
            return native_attendeeVideoOn(this.nativeRef);
        }

        private native boolean native_attendeeVideoOn(long _nativeRef);

        @Override
        public void setAttendeeAudioOn(boolean enable) {
            native_setAttendeeAudioOn(this.nativeRef, enable);
        }

        private native void native_setAttendeeAudioOn(long _nativeRef, boolean enable);

        @Override
        public boolean attendeeAudioOn() {
            return native_attendeeAudioOn(this.nativeRef);
        }

        private native boolean native_attendeeAudioOn(long _nativeRef);

        @Override
        public void setMeetingPassword(String password) {
            native_setMeetingPassword(this.nativeRef, password);
        }

        private native void native_setMeetingPassword(long _nativeRef, String password);

        @Override
        public String meetingPassword() {
            return native_meetingPassword(this.nativeRef);
        }

        private native String native_meetingPassword(long _nativeRef);

        @Override
        public void setAudioOptions(EAudioOptions options) {
            native_setAudioOptions(this.nativeRef, options);
        }

        private native void native_setAudioOptions(long _nativeRef, EAudioOptions options);

        @Override
        public EAudioOptions audioOptions() {
            // The enum value comes straight from native code; audioOptionsStr below returns a
            // separate string form computed natively, not the enum's Java name.
            return native_audioOptions(this.nativeRef);
        }

        private native EAudioOptions native_audioOptions(long _nativeRef);

        @Override
        public String audioOptionsStr() {
            return native_audioOptionsStr(this.nativeRef);
        }

        private native String native_audioOptionsStr(long _nativeRef);

        @Override
        public void setEnforceLogin(boolean enable) {
            native_setEnforceLogin(this.nativeRef, enable);
        }

        private native void native_setEnforceLogin(long _nativeRef, boolean enable);

        @Override
        public boolean getEnforceLogin() {
            return native_getEnforceLogin(this.nativeRef);
        }

        private native boolean native_getEnforceLogin(long _nativeRef);

        @Override
        public void setUsePMI(boolean enable) {
            native_setUsePMI(this.nativeRef, enable);
        }

        private native void native_setUsePMI(long _nativeRef, boolean enable);

        @Override
        public boolean getUsePMI() {
            return native_getUsePMI(this.nativeRef);
        }

        private native boolean native_getUsePMI(long _nativeRef);

        @Override
        public void setOwner(MeetingSettingsOwner data) {
            // The owner is passed as a whole MeetingSettingsOwner value, whose fields are final,
            // so changing any owner detail means building a new value and setting it again.
            native_setOwner(this.nativeRef, data);
        }

        private native void native_setOwner(long _nativeRef, MeetingSettingsOwner data);

        @Override
        public MeetingSettingsOwner getOwner() {
            return native_getOwner(this.nativeRef);
        }

        private native MeetingSettingsOwner native_getOwner(long _nativeRef);

        /**
         * Frees the native object; reached only through _djinni_private_destroy, whose flag limits
         * it to one call.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
