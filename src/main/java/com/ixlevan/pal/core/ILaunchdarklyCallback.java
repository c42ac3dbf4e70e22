/*
 * Feeds flag-change notices into native code: CppProxy passes each flag key to the native callback
 * behind its handle.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Told about each feature flag whose value changed; the implementation is CppProxy, in native code. */
public abstract class ILaunchdarklyCallback {
    public abstract void onFeatureFlagUpdate(String flagKey);

    private static final class CppProxy extends ILaunchdarklyCallback {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Zero is refused, so a proxy always carries a native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first destroy call sees false from getAndSet and releases the native
            // callback; later calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void onFeatureFlagUpdate(String flagKey) {
            native_onFeatureFlagUpdate(this.nativeRef, flagKey);
        }

        private native void native_onFeatureFlagUpdate(long nativeRef, String flagKey);
    }
}
