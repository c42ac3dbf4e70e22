/*
 * Defines a meeting settings object whose state lives entirely in native code. The abstract class
 * sets the API, and a static factory hands its text argument to a native method. The private
 * CppProxy subclass forwards every getter and setter to a matching native method, passing a long
 * handle with each call. The proxy keeps no Java copy of any setting, so each read goes back to
 * native code. The handle is freed once, by whichever of _djinni_private_destroy or finalize runs
 * first, and calls are meant to stop after that.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MeetingSettingsModel {
    /**
     * Builds an instance by passing text straight to the native factory; nothing in Java checks or
     * parses text, and the caller gets back whatever that native method returns.
     */
    public static MeetingSettingsModel createMeetingSettingsModel(String text) {
        return CppProxy.createMeetingSettingsModel(text);
    }

    /**
     * Setters here return nothing, so a caller gets no Java-side sign of whether native code
     * accepted a value; only some settings have a matching getter to read it back, and this one
     * has none.
     */
    public abstract void setMeetingName(String value);

    public abstract void setStartTime(String value);

    public abstract void setDuration(long value);

    public abstract void setUsePMI(boolean value);

    public abstract void setAllowJoinBeforeHost(boolean value);

    public abstract void setMeetingPassword(String value);

    public abstract void setAllowSharingScreen(boolean value);

    public abstract void setE2eeStatus(boolean value);

    public abstract boolean isAttendeeAudioOn();

    public abstract void setAttendeeAudioOn(boolean value);

    public abstract boolean isAttendeeVideoOn();

    public abstract void setAttendeeVideoOn(boolean value);

    public abstract boolean isLoginedUserCanJoin();

    public abstract void setLoginedUserCanJoin(boolean value);

    public abstract boolean isCoWorkerUserCanJoin();

    public abstract void setCoWorkerUserCanJoin(boolean value);

    public abstract EWaitingRoomMode getWaitingRoomMode();

    public abstract void setWaitingRoomMode(EWaitingRoomMode value);

    public abstract MeetingSettingsOwner getOwner();

    public abstract void setOwner(MeetingSettingsOwner value);

    public abstract String getAlias();

    public abstract void setAlias(String value);

    /**
     * Private holder of the native handle; each public method of the outer class is implemented
     * here as a one-line call into a native method, with nativeRef as the first argument.
     */
    private static final class CppProxy extends MeetingSettingsModel {
        /**
         * Opaque handle to the native object; it is final and never zero, because the constructor
         * rejects zero, and it is the same value passed to every native call and to nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so that it runs at most once, even if explicit destruction and
         * finalization happen on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is refused with a RuntimeException, so no proxy holds a zero handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet returns the old flag. On the first call it sees false, sets true and frees the
         * handle; a second call, for example from finalize after an explicit destroy, sees true
         * and does nothing. The forwarding methods do not read this flag, so callers must not use
         * the object after calling this.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Frees the handle if the owner never called _djinni_private_destroy; the atomic flag
         * turns the second of the two calls into a no-op, and super.finalize still runs
         * afterwards.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Implements the outer static factory; being static, it needs no handle.
         */
        public static native MeetingSettingsModel createMeetingSettingsModel(String text);

        /**
         * Each override follows one pattern: pass this.nativeRef and the argument unchanged, with
         * no null check on String or object arguments in Java.
         */
        @Override
        public void setMeetingName(String value) {
            native_setMeetingName(this.nativeRef, value);
        }

        private native void native_setMeetingName(long _nativeRef, String value);

        @Override
        public void setStartTime(String value) {
            native_setStartTime(this.nativeRef, value);
        }

        private native void native_setStartTime(long _nativeRef, String value);

        @Override
        public void setDuration(long value) {
            native_setDuration(this.nativeRef, value);
        }

        private native void native_setDuration(long _nativeRef, long value);

        @Override
        public void setUsePMI(boolean value) {
            native_setUsePMI(this.nativeRef, value);
        }

        private native void native_setUsePMI(long _nativeRef, boolean value);

        @Override
        public void setAllowJoinBeforeHost(boolean value) {
            native_setAllowJoinBeforeHost(this.nativeRef, value);
        }

        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean value);

        @Override
        public void setMeetingPassword(String value) {
            native_setMeetingPassword(this.nativeRef, value);
        }

        private native void native_setMeetingPassword(long _nativeRef, String value);

        @Override
        public void setAllowSharingScreen(boolean value) {
            native_setAllowSharingScreen(this.nativeRef, value);
        }

        private native void native_setAllowSharingScreen(long _nativeRef, boolean value);

        @Override
        public void setE2eeStatus(boolean value) {
            native_setE2eeStatus(this.nativeRef, value);
        }

        private native void native_setE2eeStatus(long _nativeRef, boolean value);

        /**
         * Getters likewise return the native result directly with no Java cache, so two calls can
         * differ if native state changed between them.
         */
        @Override
        public boolean isAttendeeAudioOn() {
            return native_isAttendeeAudioOn(this.nativeRef);
        }

        private native boolean native_isAttendeeAudioOn(long _nativeRef);

        @Override
        public void setAttendeeAudioOn(boolean value) {
            native_setAttendeeAudioOn(this.nativeRef, value);
        }

        private native void native_setAttendeeAudioOn(long _nativeRef, boolean value);

        @Override
        public boolean isAttendeeVideoOn() {
            return native_isAttendeeVideoOn(this.nativeRef);
        }

        private native boolean native_isAttendeeVideoOn(long _nativeRef);

        @Override
        public void setAttendeeVideoOn(boolean value) {
            native_setAttendeeVideoOn(this.nativeRef, value);
        }

        private native void native_setAttendeeVideoOn(long _nativeRef, boolean value);

        @Override
        public boolean isLoginedUserCanJoin() {
            return native_isLoginedUserCanJoin(this.nativeRef);
        }

        private native boolean native_isLoginedUserCanJoin(long _nativeRef);

        @Override
        public void setLoginedUserCanJoin(boolean value) {
            native_setLoginedUserCanJoin(this.nativeRef, value);
        }

        private native void native_setLoginedUserCanJoin(long _nativeRef, boolean value);

        @Override
        public boolean isCoWorkerUserCanJoin() {
            return native_isCoWorkerUserCanJoin(this.nativeRef);
        }

        private native boolean native_isCoWorkerUserCanJoin(long _nativeRef);

        @Override
        public void setCoWorkerUserCanJoin(boolean value) {
            native_setCoWorkerUserCanJoin(this.nativeRef, value);
        }

        private native void native_setCoWorkerUserCanJoin(long _nativeRef, boolean value);

        @Override
        public EWaitingRoomMode getWaitingRoomMode() {
            return native_getWaitingRoomMode(this.nativeRef);
        }

        private native EWaitingRoomMode native_getWaitingRoomMode(long _nativeRef);

        @Override
        public void setWaitingRoomMode(EWaitingRoomMode value) {
            native_setWaitingRoomMode(this.nativeRef, value);
        }

        private native void native_setWaitingRoomMode(long _nativeRef, EWaitingRoomMode value);

        /**
         * The returned MeetingSettingsOwner has only final fields and no setters, so changing the
         * owner means building a new one and passing it to setOwner.
         */
        @Override
        public MeetingSettingsOwner getOwner() {
            return native_getOwner(this.nativeRef);
        }

        private native MeetingSettingsOwner native_getOwner(long _nativeRef);

        @Override
        public void setOwner(MeetingSettingsOwner value) {
            native_setOwner(this.nativeRef, value);
        }

        private native void native_setOwner(long _nativeRef, MeetingSettingsOwner value);

        @Override
        public String getAlias() {
            return native_getAlias(this.nativeRef);
        }

        private native String native_getAlias(long _nativeRef);

        @Override
        public void setAlias(String value) {
            native_setAlias(this.nativeRef, value);
        }

        private native void native_setAlias(long _nativeRef, String value);
    }
}
