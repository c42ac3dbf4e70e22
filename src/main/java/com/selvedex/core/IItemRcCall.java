/*
 * Exposes read-only call details (callee name, direction, status and duration) through an abstract
 * class. Its private CppProxy subclass forwards each getter to a native method keyed by a long
 * handle. The handle must be non-zero at construction and is freed at most once, either by an
 * explicit _djinni_private_destroy call or by finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemRcCall {
    public abstract String getCalleeName();
    public abstract ECallDirection callDirection();
    public abstract ECallStatus callStatus();
    public abstract long callDuration();

    private static final class CppProxy extends IItemRcCall {
        /**
         * Opaque native handle, passed as the first argument to every native accessor and to
         * nativeDestroy.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag guards nativeDestroy, so an explicit call followed by finalize does
            // not free the native object twice. The getters do not consult the flag, so the proxy
            // must not be used once released.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getCalleeName() {
            return native_getCalleeName(this.nativeRef);
        }
        private native String native_getCalleeName(long _nativeRef);

        @Override
        public ECallDirection callDirection() {
            return native_callDirection(this.nativeRef);
        }
        private native ECallDirection native_callDirection(long _nativeRef);

        @Override
        public ECallStatus callStatus() {
            return native_callStatus(this.nativeRef);
        }
        private native ECallStatus native_callStatus(long _nativeRef);

        @Override
        public long callDuration() {
            return native_callDuration(this.nativeRef);
        }
        private native long native_callDuration(long _nativeRef);
    }
}
