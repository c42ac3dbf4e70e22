/*
 * Tracks the sending progress of items by id through a native controller. Callers subscribe an
 * ISendingStateMonitorDelegate per id to receive start, progress, state and completion events.
 * They read an integer progress value with getProgress and drop every subscription with
 * unsubscribeAll. Each call forwards to a native method along with the stored handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISendingStateMonitorUiController {
    public abstract int getProgress(long id);
    public abstract void subscribe(long id, ISendingStateMonitorDelegate delegate);
    public abstract void unsubscribeAll();

    public static ISendingStateMonitorUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ISendingStateMonitorUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so every constructed proxy holds a nonzero handle
            // for its forwarded calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so concurrent or repeated destroy calls reach
            // nativeDestroy only once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ISendingStateMonitorUiController create();

        @Override
        public void unsubscribeAll() {
            native_unsubscribeAll(this.nativeRef);
        }
        private native void native_unsubscribeAll(long _nativeRef);

        @Override
        public int getProgress(long id) {
            return native_getProgress(this.nativeRef, id);
        }
        private native int native_getProgress(long _nativeRef, long id);

        @Override
        public void subscribe(long id, ISendingStateMonitorDelegate delegate) {
            native_subscribe(this.nativeRef, id, delegate);
        }
        private native void native_subscribe(long _nativeRef, long id, ISendingStateMonitorDelegate delegate);
    }
}
