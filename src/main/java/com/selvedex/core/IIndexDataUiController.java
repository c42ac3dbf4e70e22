/*
 * Exposes one boolean query backed by a native object, plus a static factory that hands a delegate
 * to native code and returns a proxy. CppProxy holds the native handle, passes it with each call,
 * and frees the native side at most once, either on an explicit destroy or during finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIndexDataUiController {
    public abstract boolean getIsInIndexData();

    public static IIndexDataUiController create(IIndexDataUiControllerDelegate indexDataUiControllerDelegate) {
        return CppProxy.create(indexDataUiControllerDelegate);
    }

    private static final class CppProxy extends IIndexDataUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so any second call sees true and skips
            // nativeDestroy, including the finalize call that follows an explicit destroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IIndexDataUiController create(IIndexDataUiControllerDelegate indexDataUiControllerDelegate);

        @Override
        public boolean getIsInIndexData() {
            return native_getIsInIndexData(this.nativeRef);
        }
        private native boolean native_getIsInIndexData(long _nativeRef);
    }
}
