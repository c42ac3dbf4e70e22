/*
 * The Java side of a native logger. shared() returns the native singleton wrapped in CppProxy, and
 * every log call goes straight into native code along with the stored native handle. Each proxy
 * frees its native side at most once, either when _djinni_private_destroy is called or at
 * finalization.
 */
package com.selvedex.rcvutils.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RseLogger {
    public abstract void log(LogLevel level, String tag, String message);

    public static RseLogger shared() {
        return CppProxy.shared();
    }

    private static final class CppProxy extends RseLogger {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused at once, so every proxy holds a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet frees the native side only once, even when this method is called
            // explicitly and then again from finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void log(LogLevel level, String tag, String message) {
            native_log(this.nativeRef, level, tag, message);
        }

        private native void native_log(long _nativeRef, LogLevel level, String tag, String message);

        public static native RseLogger shared();
    }
}
