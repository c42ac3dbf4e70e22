/*
 * Reads details of one call from a native object: its direction, the from and to names, and
 * whether the call is on hold. Each getter on the nested proxy forwards to a native method using
 * the stored handle, and the handle is freed at most once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcCallInfo {
    public abstract Object getDirection();

    public abstract String getFromName();

    public abstract boolean isCallOnHold();

    public abstract String getToName();

    private static final class CppProxy extends IRcCallInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero means a proxy cannot be built around an empty handle.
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
        public Object getDirection() {
            // The return type is only Object, so callers must cast or inspect the value; its
            // concrete class is whatever native code returns.
            return native_getDirection(this.nativeRef);
        }
        private native Object native_getDirection(long _nativeRef);

        @Override
        public String getFromName() {
            return native_getFromName(this.nativeRef);
        }
        private native String native_getFromName(long _nativeRef);

        @Override
        public boolean isCallOnHold() {
            // Returns a primitive boolean, so no null is possible here, unlike the String getters.
            return native_isCallOnHold(this.nativeRef);
        }
        private native boolean native_isCallOnHold(long _nativeRef);

        @Override
        public String getToName() {
            return native_getToName(this.nativeRef);
        }
        private native String native_getToName(long _nativeRef);
    }
}
