/*
 * Meeting error object backed by native code. type reads and setType writes the error's
 * MeetingErrorType, and getExceededConcurentConfForOnwerPayload returns an extra payload. The
 * private CppProxy forwards each call with its native handle and frees that handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingError {
    public abstract ExceededConcurentConfForOnwerPayload getExceededConcurentConfForOnwerPayload();

    public abstract MeetingErrorType type();

    /**
     * Writes through to the native object, so a later type() call on this proxy reads the native
     * value rather than a Java copy.
     */
    public abstract void setType(MeetingErrorType type);

    private static final class CppProxy extends IMeetingError {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused up front.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet ensures a single nativeDestroy call across repeated or concurrent
            // releases.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization reuses the guarded release, so an explicitly destroyed error is not
            // freed again.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ExceededConcurentConfForOnwerPayload getExceededConcurentConfForOnwerPayload() {
            return native_getExceededConcurentConfForOnwerPayload(this.nativeRef);
        }
        private native ExceededConcurentConfForOnwerPayload native_getExceededConcurentConfForOnwerPayload(long _nativeRef);

        @Override
        public MeetingErrorType type() {
            return native_type(this.nativeRef);
        }
        private native MeetingErrorType native_type(long _nativeRef);

        @Override
        public void setType(MeetingErrorType type) {
            native_setType(this.nativeRef, type);
        }
        private native void native_setType(long _nativeRef, MeetingErrorType type);
    }
}
