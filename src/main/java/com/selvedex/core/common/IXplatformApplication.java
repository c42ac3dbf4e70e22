/*
 * Forwards four application lifecycle notifications (will start, will enter background, will enter
 * foreground, will terminate) to native code through a proxy that holds a native handle.
 * sharedApplication gets that proxy from a static native method, and each notification then passes
 * only the handle to its native counterpart. The Java side keeps no state, so it does not enforce
 * any order among the notifications; the caller decides when each one is sent.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IXplatformApplication {
    public abstract void applicationWillEnterBackground();

    public abstract void applicationWillEnterForeground();

    public abstract void applicationWillStart();

    public abstract void applicationWillTerminate();

    public static IXplatformApplication sharedApplication() {
        // No null check or caching happens in Java; each call asks the native method again.
        return CppProxy.sharedApplication();
    }

    private static final class CppProxy extends IXplatformApplication {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic test-and-set makes this idempotent, so explicit calls and the finalizer
            // together trigger nativeDestroy only once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void applicationWillEnterBackground() {
            native_applicationWillEnterBackground(this.nativeRef);
        }
        private native void native_applicationWillEnterBackground(long _nativeRef);

        @Override
        public void applicationWillEnterForeground() {
            native_applicationWillEnterForeground(this.nativeRef);
        }
        private native void native_applicationWillEnterForeground(long _nativeRef);

        @Override
        public void applicationWillStart() {
            native_applicationWillStart(this.nativeRef);
        }
        private native void native_applicationWillStart(long _nativeRef);

        @Override
        public void applicationWillTerminate() {
            native_applicationWillTerminate(this.nativeRef);
        }
        private native void native_applicationWillTerminate(long _nativeRef);

        public static native IXplatformApplication sharedApplication();
    }
}
