/*
 * Exposes a task's name and id; CppProxy answers both by forwarding to the native object behind
 * its handle.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Work that the native core runs while the app is in the background. The implementation is CppProxy, in native code. */
public abstract class IBackgroundTask {
    public abstract String name();

    public abstract long taskId();

    /**
     * Holds a nonzero native handle; its private constructor has no Java caller, so instances
     * arrive from native code.
     */
    private static final class CppProxy extends IBackgroundTask {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the first call win, so nativeDestroy runs at most once even if
            // destroy is called again or from two threads.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public String name() {
            return native_name(this.nativeRef);
        }

        private native String native_name(long nativeRef);

        @Override
        public long taskId() {
            return native_taskId(this.nativeRef);
        }

        private native long native_taskId(long nativeRef);
    }
}

