/*
 * Completion handle with success and failure outcomes. Its private CppProxy forwards onSuccess and
 * onFailure from Java to a native object, so a Java caller reports the outcome to native code. The
 * handle is freed at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISetSdpAsyncResult {
    public abstract void onSuccess();

    public abstract void onFailure(String error);

    private static final class CppProxy extends ISetSdpAsyncResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero handles are refused, so both outcomes always target a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void onSuccess() {
            native_onSuccess(this.nativeRef);
        }
        private native void native_onSuccess(long _nativeRef);

        @Override
        public void onFailure(String error) {
            // The error text goes to native code unchanged; Java does no null or empty check.
            native_onFailure(this.nativeRef, error);
        }
        private native void native_onFailure(long _nativeRef, String error);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
