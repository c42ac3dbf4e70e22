/*
 * One callback caller id entry, made of a phone number and whether it is the last used one. Both
 * values are read from native code through a CppProxy that forwards its nonzero handle. Entries
 * arrive in the list passed to ICallbackCallerIdCallback.onCallerIdFetched.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallbackCallerIdItem {
    public abstract String phoneNumber();
    public abstract boolean isLastUsedNumber();

    private static final class CppProxy extends ICallbackCallerIdItem {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before any native call can use it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller sees false from getAndSet and frees the native entry.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String phoneNumber() {
            return native_phoneNumber(this.nativeRef);
        }
        private native String native_phoneNumber(long _nativeRef);

        @Override
        public boolean isLastUsedNumber() {
            return native_isLastUsedNumber(this.nativeRef);
        }
        private native boolean native_isLastUsedNumber(long _nativeRef);
    }
}
