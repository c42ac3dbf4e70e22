/*
 * Answers two yes/no queries by calling native code. Instances come from the static
 * createWithDelegate, which hands off to a native factory inside CppProxy, so callers receive the
 * abstract type and never name the proxy class.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVbgGetVideoProvider {
    public abstract boolean isFeatureFlagInstanceInited();

    public abstract boolean isRcApp();

    public static IVbgGetVideoProvider createWithDelegate(Object arg) {
        // Forwards straight to the native factory; arg is a plain Object with no Java-side check.
        return CppProxy.createWithDelegate(arg);
    }

    private static final class CppProxy extends IVbgGetVideoProvider {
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
        public boolean isFeatureFlagInstanceInited() {
            return native_isFeatureFlagInstanceInited(this.nativeRef);
        }
        private native boolean native_isFeatureFlagInstanceInited(long _nativeRef);

        @Override
        public boolean isRcApp() {
            return native_isRcApp(this.nativeRef);
        }
        private native boolean native_isRcApp(long _nativeRef);

        /**
         * Static and native, so it runs without any existing handle; the object it returns is
         * produced in native code.
         */
        public static native IVbgGetVideoProvider createWithDelegate(Object arg);
    }
}
