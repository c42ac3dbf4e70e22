/*
 * Exposes app lifecycle operations backed by a native object. create passes an
 * ILifecyleViewModelDelegate to the native factory, and the private CppProxy forwards start, the
 * crash-on-last-load query and user-attribute reporting with its stored handle. Java caches no
 * results, so didCrashOnLastLoad asks the native side on every call. The native side is released
 * once, through destroy or finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILifecycleUiController {
    public abstract boolean didCrashOnLastLoad();

    public abstract void requestAndReportUserAttibutes();

    public abstract void start();

    public static ILifecycleUiController create(ILifecyleViewModelDelegate lifecyleViewModelDelegate) {
        return CppProxy.create(lifecyleViewModelDelegate);
    }

    private static final class CppProxy extends ILifecycleUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle before any forwarding can use it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet keeps nativeDestroy to a single run, even if destroy and finalization are
            // both called.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean didCrashOnLastLoad() {
            return native_didCrashOnLastLoad(this.nativeRef);
        }
        private native boolean native_didCrashOnLastLoad(long _nativeRef);

        @Override
        public void requestAndReportUserAttibutes() {
            native_requestAndReportUserAttibutes(this.nativeRef);
        }
        private native void native_requestAndReportUserAttibutes(long _nativeRef);

        @Override
        public void start() {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        public static native ILifecycleUiController create(ILifecyleViewModelDelegate lifecyleViewModelDelegate);
    }
}
