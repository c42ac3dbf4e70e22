/*
 * Wraps a native proximity-share UI controller. create() returns an instance from native code, and
 * each call on it forwards to a native method together with the stored handle. A delegate
 * registered through setDelegate is handed straight to native code. The handle is released at most
 * once, either by an explicit call or during finalization.
 */
package com.selvedex.rse.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClientProximityShareUiController {
    public static IClientProximityShareUiController create() {
        return CppProxy.create();
    }

    public abstract String getMeetingUrl();

    public abstract void setDelegate(IClientProximityShareDelegate iClientProximityShareDelegate);

    private static final class CppProxy extends IClientProximityShareUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        public static native IClientProximityShareUiController create();

        /**
         * Private and never called by the Java here, so proxies are built from native code. A zero
         * handle is refused with a RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void _djinni_private_destroy() {
            // The flag flips before nativeDestroy runs, so repeated or concurrent calls free the
            // native object once.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.rse.core.IClientProximityShareUiController
        public String getMeetingUrl() {
            return native_getMeetingUrl(this.nativeRef);
        }

        private native String native_getMeetingUrl(long nativeRef);

        @Override // com.selvedex.rse.core.IClientProximityShareUiController
        public void setDelegate(IClientProximityShareDelegate iClientProximityShareDelegate) {
            native_setDelegate(this.nativeRef, iClientProximityShareDelegate);
        }

        private native void native_setDelegate(long nativeRef, IClientProximityShareDelegate iClientProximityShareDelegate);

        private native void nativeDestroy(long nativeRef);
    }
}
