/*
 * Holds a phone number owned by native code as two strings, a type and the data itself, fetched
 * through native calls on each getter. The nested proxy keeps the native pointer and releases it
 * at most once, on destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvPhoneNumber {
    public abstract String getType();

    public abstract String getData();

    private static final class CppProxy extends IRcvPhoneNumber {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so no proxy exists without a
            // native object.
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
        public String getType() {
            return native_getType(this.nativeRef);
        }
        private native String native_getType(long _nativeRef);

        @Override
        public String getData() {
            return native_getData(this.nativeRef);
        }
        private native String native_getData(long _nativeRef);
    }
}
