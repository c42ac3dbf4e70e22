/*
 * Reports preload results into native code: CppProxy hands each item id and success flag to the
 * native delegate behind its handle.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Told whether an image that the core asked to preload is cached. The implementation is CppProxy, in native code. */
public abstract class IPreloadImageDelegate {
    public abstract void onPreloaded(long itemId, boolean success);

    private static final class CppProxy extends IPreloadImageDelegate {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle throws here, so every proxy holds a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet ensures nativeDestroy runs once, however many times or threads call
            // destroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void onPreloaded(long itemId, boolean success) {
            // Forwards the id and flag unchanged with the handle.
            native_onPreloaded(this.nativeRef, itemId, success);
        }

        private native void native_onPreloaded(long nativeRef, long itemId, boolean success);
    }
}
