/*
 * Exposes meeting details to Java as an abstract read-only view whose values all come from native
 * code. Callers hold an IMeetingInfoModel, and the nested CppProxy is its only implementation
 * here. The proxy keeps a native handle and forwards every getter to a matching native method,
 * passing that handle as the first argument. Nothing is cached on the Java side, so each call
 * re-enters native code, and two calls can differ if the native object changes between them. The
 * handle is released once, either through _djinni_private_destroy or when the garbage collector
 * finalizes the proxy.
 */
package com.selvedex.core.rcv;

import com.selvedex.core.common.EProviderId;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract, so callers depend only on the getters. Times come back as raw long values with no unit
 * conversion in Java, and the String, boolean and enum results are returned exactly as native code
 * gives them.
 */
public abstract class IMeetingInfoModel {
    public abstract long getEndTime();

    public abstract String getMeetingNotes();

    public abstract String getLink();

    public abstract String getEventId();

    public abstract String getEventInstanceId();

    /**
     * The lock value depends on which user type is asked about, so the ERcvMeetingUserType is
     * passed through to native code unchanged; Java does no check of its own.
     */
    public abstract boolean getSpecifiedUserCanJoinLock(ERcvMeetingUserType eRcvMeetingUserType);

    public abstract long getStartTime();

    /**
     * Takes an untyped Object, so the compiler cannot check what is passed; the proxy forwards it
     * to native code as is, without any type test in Java.
     */
    public abstract boolean getWaitingRoomItemSelectable(Object arg);

    public abstract boolean getWaitingRoomItemShow(Object arg);

    /**
     * Both the argument and the result are plain Object, so callers must cast the result to the
     * type they expect; no Java code here narrows it.
     */
    public abstract Object observe(Object arg);

    public abstract boolean getAllowJoinBeforeHostLock();

    public abstract boolean getAllowSharingScreen();

    public abstract boolean getAllowSharingScreenLock();

    public abstract String getBrand();

    public abstract boolean isAllowJoinBeforeHost();

    public abstract boolean isAudioMute();

    public abstract boolean isCoworkerUserCanJoin();

    public abstract boolean isE2eeEnabled();

    public abstract boolean isLoginedUserCanJoin();

    public abstract boolean isMeetingScheduledForMyself();

    public abstract boolean isPMIForMyself();

    public abstract boolean isVideoMute();

    public abstract boolean isHost();

    public abstract boolean isAllDay();

    public abstract String getMeetId();

    public abstract String getMeetLink();

    public abstract String getMeetName();

    public abstract long getMeetingStartTime();

    public abstract String getPassword();

    public abstract EProviderId getProviderId();

    public abstract boolean getRequirePasswordLock();

    public abstract String getShareName();

    public abstract String getTitle();

    public abstract String getValue();

    public abstract boolean getWaitingRoomFeatureOn();

    public abstract boolean getWaitingRoomLock();

    public abstract EWaitingRoomMode getWaitingRoomMode();

    /**
     * Holds the only per-instance state, which is the native handle and a once-only destroyed
     * flag. Because nativeRef is final, a proxy stays bound to one handle for its whole life.
     */
    private static final class CppProxy extends IMeetingInfoModel {
        /**
         * Opaque handle to the native object. It is the first argument of every native call and is
         * never zero, because the constructor rejects zero.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true on the first destroy, so the native object is released at
         * most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so ordinary Java code cannot build a proxy. A zero handle throws
         * RuntimeException before it is stored, which keeps zero out of every later native call.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet(true) returns the old value atomically. If two threads race here, or an
         * explicit call races with finalize, only the first sees false and calls nativeDestroy;
         * later calls do nothing. Example: an explicit call flips false to true and frees the
         * native object, then finalize sees true and skips the release.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Releases the native object when the proxy is collected, covering callers that never call
         * _djinni_private_destroy. The destroyed flag makes this a no-op if they already did, and
         * super.finalize still runs after the release.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Like every getter below, this passes nativeRef and returns the native result unchanged.
         * No null check or default value is applied in Java.
         */
        @Override
        public String getEventId() {
            return native_getEventId(this.nativeRef);
        }
        private native String native_getEventId(long _nativeRef);

        @Override
        public String getEventInstanceId() {
            return native_getEventInstanceId(this.nativeRef);
        }
        private native String native_getEventInstanceId(long _nativeRef);

        /**
         * The user type argument goes to native code right after the handle, in the same position
         * as in the Java signature.
         */
        @Override
        public boolean getSpecifiedUserCanJoinLock(ERcvMeetingUserType eRcvMeetingUserType) {
            return native_getSpecifiedUserCanJoinLock(this.nativeRef, eRcvMeetingUserType);
        }
        private native boolean native_getSpecifiedUserCanJoinLock(long _nativeRef, ERcvMeetingUserType eRcvMeetingUserType);

        @Override
        public long getStartTime() {
            return native_getStartTime(this.nativeRef);
        }
        private native long native_getStartTime(long _nativeRef);

        /**
         * The untyped arg is forwarded alongside the handle, and the native boolean comes back
         * directly.
         */
        @Override
        public boolean getWaitingRoomItemSelectable(Object arg) {
            return native_getWaitingRoomItemSelectable(this.nativeRef, arg);
        }
        private native boolean native_getWaitingRoomItemSelectable(long _nativeRef, Object arg);

        /**
         * Same pattern as getWaitingRoomItemSelectable, but it calls its own native method, so the
         * two results are independent in Java.
         */
        @Override
        public boolean getWaitingRoomItemShow(Object arg) {
            return native_getWaitingRoomItemShow(this.nativeRef, arg);
        }
        private native boolean native_getWaitingRoomItemShow(long _nativeRef, Object arg);

        /**
         * Returns whatever native code returns, typed only as Object.
         */
        @Override
        public Object observe(Object arg) {
            return native_observe(this.nativeRef, arg);
        }
        private native Object native_observe(long _nativeRef, Object arg);

        @Override
        public boolean getAllowJoinBeforeHostLock() {
            return native_getAllowJoinBeforeHostLock(this.nativeRef);
        }
        private native boolean native_getAllowJoinBeforeHostLock(long _nativeRef);

        @Override
        public boolean getAllowSharingScreen() {
            return native_getAllowSharingScreen(this.nativeRef);
        }
        private native boolean native_getAllowSharingScreen(long _nativeRef);

        @Override
        public boolean getAllowSharingScreenLock() {
            return native_getAllowSharingScreenLock(this.nativeRef);
        }
        private native boolean native_getAllowSharingScreenLock(long _nativeRef);

        @Override
        public String getBrand() {
            return native_getBrand(this.nativeRef);
        }
        private native String native_getBrand(long _nativeRef);

        @Override
        public boolean isAllowJoinBeforeHost() {
            return native_isAllowJoinBeforeHost(this.nativeRef);
        }
        private native boolean native_isAllowJoinBeforeHost(long _nativeRef);

        @Override
        public boolean isAudioMute() {
            return native_isAudioMute(this.nativeRef);
        }
        private native boolean native_isAudioMute(long _nativeRef);

        @Override
        public boolean isCoworkerUserCanJoin() {
            return native_isCoworkerUserCanJoin(this.nativeRef);
        }
        private native boolean native_isCoworkerUserCanJoin(long _nativeRef);

        @Override
        public boolean isE2eeEnabled() {
            return native_isE2eeEnabled(this.nativeRef);
        }
        private native boolean native_isE2eeEnabled(long _nativeRef);

        @Override
        public boolean isLoginedUserCanJoin() {
            return native_isLoginedUserCanJoin(this.nativeRef);
        }
        private native boolean native_isLoginedUserCanJoin(long _nativeRef);

        @Override
        public boolean isMeetingScheduledForMyself() {
            return native_isMeetingScheduledForMyself(this.nativeRef);
        }
        private native boolean native_isMeetingScheduledForMyself(long _nativeRef);

        @Override
        public boolean isPMIForMyself() {
            return native_isPMIForMyself(this.nativeRef);
        }
        private native boolean native_isPMIForMyself(long _nativeRef);

        @Override
        public boolean isVideoMute() {
            return native_isVideoMute(this.nativeRef);
        }
        private native boolean native_isVideoMute(long _nativeRef);

        @Override
        public boolean isHost() {
            return native_isHost(this.nativeRef);
        }
        private native boolean native_isHost(long _nativeRef);

        @Override
        public boolean isAllDay() {
            return native_isAllDay(this.nativeRef);
        }
        private native boolean native_isAllDay(long _nativeRef);

        @Override
        public String getMeetId() {
            return native_getMeetId(this.nativeRef);
        }
        private native String native_getMeetId(long _nativeRef);

        @Override
        public String getMeetLink() {
            return native_getMeetLink(this.nativeRef);
        }
        private native String native_getMeetLink(long _nativeRef);

        @Override
        public String getMeetName() {
            return native_getMeetName(this.nativeRef);
        }
        private native String native_getMeetName(long _nativeRef);

        /**
         * Kept apart from getStartTime: each calls its own native method, so a change to one path
         * does not alter the other.
         */
        @Override
        public long getMeetingStartTime() {
            return native_getMeetingStartTime(this.nativeRef);
        }
        private native long native_getMeetingStartTime(long _nativeRef);

        /**
         * The password comes back as a plain String from native code on each call; the proxy keeps
         * no field for it.
         */
        @Override
        public String getPassword() {
            return native_getPassword(this.nativeRef);
        }
        private native String native_getPassword(long _nativeRef);

        /**
         * The EProviderId enum value is produced by native code; Java does no mapping from numbers
         * or strings.
         */
        @Override
        public EProviderId getProviderId() {
            return native_getProviderId(this.nativeRef);
        }
        private native EProviderId native_getProviderId(long _nativeRef);

        @Override
        public boolean getRequirePasswordLock() {
            return native_getRequirePasswordLock(this.nativeRef);
        }
        private native boolean native_getRequirePasswordLock(long _nativeRef);

        @Override
        public String getShareName() {
            return native_getShareName(this.nativeRef);
        }
        private native String native_getShareName(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public String getValue() {
            return native_getValue(this.nativeRef);
        }
        private native String native_getValue(long _nativeRef);

        @Override
        public boolean getWaitingRoomFeatureOn() {
            return native_getWaitingRoomFeatureOn(this.nativeRef);
        }
        private native boolean native_getWaitingRoomFeatureOn(long _nativeRef);

        @Override
        public boolean getWaitingRoomLock() {
            return native_getWaitingRoomLock(this.nativeRef);
        }
        private native boolean native_getWaitingRoomLock(long _nativeRef);

        /**
         * As with getProviderId, the EWaitingRoomMode value is returned exactly as native code
         * yields it.
         */
        @Override
        public EWaitingRoomMode getWaitingRoomMode() {
            return native_getWaitingRoomMode(this.nativeRef);
        }
        private native EWaitingRoomMode native_getWaitingRoomMode(long _nativeRef);

        @Override
        public String getLink() {
            return native_getLink(this.nativeRef);
        }
        private native String native_getLink(long _nativeRef);

        @Override
        public String getMeetingNotes() {
            return native_getMeetingNotes(this.nativeRef);
        }
        private native String native_getMeetingNotes(long _nativeRef);

        /**
         * Like getStartTime, this returns a raw long with no unit conversion in Java.
         */
        @Override
        public long getEndTime() {
            return native_getEndTime(this.nativeRef);
        }
        private native long native_getEndTime(long _nativeRef);
    }
}
