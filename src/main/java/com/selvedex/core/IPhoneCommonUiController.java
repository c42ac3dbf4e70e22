/*
 * Wraps a native phone controller. create passes the caller's IPhoneCommonDelegate to native code
 * and returns a proxy, and start and cleanup each forward to a native method through the stored
 * handle. Java keeps no state about whether start ran before cleanup. The proxy frees its native
 * object once, either explicitly or when it is finalized.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneCommonUiController {
    public abstract void cleanup();
    public abstract void start();

    public static IPhoneCommonUiController create(IPhoneCommonDelegate phoneCommonDelegate) {
        return CppProxy.create(phoneCommonDelegate);
    }

    private static final class CppProxy extends IPhoneCommonUiController {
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

        /**
         * Runs on the finalizer thread when the proxy is collected. The shared destroyed flag
         * stops this from freeing the native object a second time after an explicit release.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IPhoneCommonUiController create(IPhoneCommonDelegate phoneCommonDelegate);

        @Override
        public void start() {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        @Override
        public void cleanup() {
            native_cleanup(this.nativeRef);
        }
        private native void native_cleanup(long _nativeRef);
    }
}
