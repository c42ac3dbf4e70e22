/*
 * Java face of a natively implemented beta-feature banner controller: create hands the delegate to
 * native code and returns a proxy holding an opaque native handle. Each call on the proxy passes
 * that handle to a matching native method, so the status read and the onDestroy lifecycle call
 * both run on the native side. The handle itself is released once, by the private destroy method
 * or by finalization, whichever comes first.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBetaFeatureBannerUiController {
    public abstract ECheckedBetaFeatureBannerStatus getBetaFeatureBannerStatus();
    public abstract void onDestroy();

    public static IBetaFeatureBannerUiController create(IBetaFeatureBannerDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IBetaFeatureBannerUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so a second call, from any thread or from the
            // finalizer, skips nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IBetaFeatureBannerUiController create(IBetaFeatureBannerDelegate delegate);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public ECheckedBetaFeatureBannerStatus getBetaFeatureBannerStatus() {
            return native_getBetaFeatureBannerStatus(this.nativeRef);
        }
        private native ECheckedBetaFeatureBannerStatus native_getBetaFeatureBannerStatus(long _nativeRef);
    }
}
