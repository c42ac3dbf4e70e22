/*
 * Java handle to a native controller for an incoming meeting invitation. It can answer or reject a
 * meeting by id and inviter, build a shortened string from a caller name, and look up a caller's
 * headshot and headshot color. create() gets a proxy from native code, and each method forwards
 * its arguments with the stored nativeRef to a matching native method. The native object is
 * released at most once, by _djinni_private_destroy or finalize.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIncomingZoomFenteNorUiController {
    public abstract String abbreviationString(String caller);

    /**
     * meetingId and inviterId are forwarded as given; inviterId is a boxed Long, so a null reaches
     * native code instead of failing with a NullPointerException in Java.
     */
    public abstract Object answerMeeting(String meetingId, Long inviterId);

    /**
     * callerId is boxed and may be null, while version and value are primitives; all three pass
     * through unchanged.
     */
    public abstract String getCallerHeadshot(Long callerId, long version, int value);

    public abstract long getHeadshotColor(Long longValue);

    public abstract void rejectMeeting(String meetingId, Long inviterId);

    public static IIncomingZoomFenteNorUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IIncomingZoomFenteNorUiController {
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
        public String abbreviationString(String caller) {
            return native_abbreviationString(this.nativeRef, caller);
        }
        private native String native_abbreviationString(long _nativeRef, String caller);

        /**
         * The result is an untyped Object from native code, so callers must know its runtime type
         * before casting.
         */
        @Override
        public Object answerMeeting(String meetingId, Long inviterId) {
            return native_answerMeeting(this.nativeRef, meetingId, inviterId);
        }
        private native Object native_answerMeeting(long _nativeRef, String meetingId, Long inviterId);

        @Override
        public String getCallerHeadshot(Long callerId, long version, int value) {
            return native_getCallerHeadshot(this.nativeRef, callerId, version, value);
        }
        private native String native_getCallerHeadshot(long _nativeRef, Long callerId, long version, int value);

        @Override
        public long getHeadshotColor(Long longValue) {
            return native_getHeadshotColor(this.nativeRef, longValue);
        }
        private native long native_getHeadshotColor(long _nativeRef, Long longValue);

        @Override
        public void rejectMeeting(String meetingId, Long inviterId) {
            native_rejectMeeting(this.nativeRef, meetingId, inviterId);
        }
        private native void native_rejectMeeting(long _nativeRef, String meetingId, Long inviterId);

        public static native IIncomingZoomFenteNorUiController create();
    }
}
