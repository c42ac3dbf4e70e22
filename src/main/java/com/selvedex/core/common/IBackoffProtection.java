package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBackoffProtection {
    public static Object getBackoffProtection() {
        return CppProxy.getBackoffProtection();
    }

    private static final class CppProxy extends IBackoffProtection {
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

        public static native Object getBackoffProtection();
    }
}
