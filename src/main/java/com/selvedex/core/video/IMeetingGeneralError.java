/*
 * Wraps a native error object whose only Java-visible property is its EMeetingError kind. type()
 * calls native code on each use through the stored nativeRef, and the proxy releases its native
 * object at most once, via _djinni_private_destroy or finalize.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingGeneralError {
    public abstract EMeetingError type();

    private static final class CppProxy extends IMeetingGeneralError {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle raises a RuntimeException.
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
        public EMeetingError type() {
            return native_type(this.nativeRef);
        }
        private native EMeetingError native_type(long _nativeRef);
    }
}
