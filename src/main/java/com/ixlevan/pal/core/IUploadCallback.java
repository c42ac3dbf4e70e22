/*
 * Callback for the end of a log file upload. Its only implementation is a proxy that forwards each
 * call to native code through a long reference.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Told when a log file upload ends. The implementation is CppProxy, in native code. */
public abstract class IUploadCallback {
    public abstract void onLogFileUploaded(long requestId, boolean success);

    private static final class CppProxy extends IUploadCallback {
        /**
         * Set by the first destroy call, so nativeDestroy runs at most once, even when several
         * threads call destroy at the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero reference is refused at construction, so every proxy holds a non-zero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet is atomic: only the caller that sees false goes on to free the native
            // side.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void onLogFileUploaded(long requestId, boolean success) {
            native_onLogFileUploaded(this.nativeRef, requestId, success);
        }

        private native void native_onLogFileUploaded(long nativeRef, long requestId, boolean success);
    }
}

