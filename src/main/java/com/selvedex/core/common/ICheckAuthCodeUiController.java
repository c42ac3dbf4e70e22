/*
 * Wraps a native controller object that Java can only create and release, since no instance
 * methods are declared. create asks native code for a new proxy. The proxy frees its native
 * counterpart once, either on an explicit _djinni_private_destroy or on finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICheckAuthCodeUiController {
    public static ICheckAuthCodeUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ICheckAuthCodeUiController {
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

        public static native ICheckAuthCodeUiController create();
    }
}
