/*
 * Delivers network status changes into native code: CppProxy forwards each XNetworkStatus to the
 * native delegate behind its handle.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Told when the network status changes. The implementation is CppProxy, in native code. */
public abstract class INetworkStatusDelegate {
    public abstract void onNetworkStatusChanged(XNetworkStatus status);

    private static final class CppProxy extends INetworkStatusDelegate {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle, so no proxy exists without a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag turns repeated or concurrent destroy calls into a single
            // nativeDestroy call.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void onNetworkStatusChanged(XNetworkStatus status) {
            // Passes the status object along with the handle, unchanged.
            native_onNetworkStatusChanged(this.nativeRef, status);
        }

        private native void native_onNetworkStatusChanged(long nativeRef, XNetworkStatus status);
    }
}

