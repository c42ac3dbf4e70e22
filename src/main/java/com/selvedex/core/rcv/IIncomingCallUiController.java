/*
 * Helpers backed by a native object: text abbreviation, caller headshot lookup, headshot colour,
 * and rejecting a meeting for an inviter. Each helper forwards its arguments with the stored
 * handle to a matching native method. This class declares no factory and the constructor is
 * private, so outside the class a proxy can only be made through JNI or reflection.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIncomingCallUiController {
    public abstract String abbreviationString(String text);

    /**
     * updatedAt is a boxed Long, unlike inviterId, so null can be passed through to the native
     * call.
     */
    public abstract String getCallerHeadshot(long inviterId, Long updatedAt, int value);

    public abstract long getHeadshotColor(long id);

    /**
     * Returns void, so the caller gets no result from this call.
     */
    public abstract void rejectMeeting(String meetingId, long inviterId);

    private static final class CppProxy extends IIncomingCallUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic swap lets only one caller free the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String abbreviationString(String text) {
            return native_abbreviationString(this.nativeRef, text);
        }
        private native String native_abbreviationString(long _nativeRef, String text);

        @Override
        public String getCallerHeadshot(long inviterId, Long updatedAt, int value) {
            return native_getCallerHeadshot(this.nativeRef, inviterId, updatedAt, value);
        }
        private native String native_getCallerHeadshot(long _nativeRef, long inviterId, Long updatedAt, int value);

        @Override
        public long getHeadshotColor(long id) {
            return native_getHeadshotColor(this.nativeRef, id);
        }
        private native long native_getHeadshotColor(long _nativeRef, long id);

        @Override
        public void rejectMeeting(String meetingId, long inviterId) {
            native_rejectMeeting(this.nativeRef, meetingId, inviterId);
        }
        private native void native_rejectMeeting(long _nativeRef, String meetingId, long inviterId);
    }
}
