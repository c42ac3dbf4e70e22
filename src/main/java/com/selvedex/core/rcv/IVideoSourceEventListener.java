/*
 * Capture start and stop notifications. The proxy forwards each one to a native listener object
 * identified by nativeRef, passing nothing beyond the handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideoSourceEventListener {
    public abstract void onCaptureStarted();

    public abstract void onCaptureStopped();

    private static final class CppProxy extends IVideoSourceEventListener {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before any notification can be forwarded.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release happens once even if destroy is called explicitly and again from finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onCaptureStarted() {
            // The native call runs synchronously on the calling thread; nothing is queued in Java.
            native_onCaptureStarted(this.nativeRef);
        }
        private native void native_onCaptureStarted(long _nativeRef);

        @Override
        public void onCaptureStopped() {
            native_onCaptureStopped(this.nativeRef);
        }
        private native void native_onCaptureStopped(long _nativeRef);
    }
}
