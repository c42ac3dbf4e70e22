/*
 * Requests callback caller ids from a native controller. create gets a CppProxy from native code.
 * getCallbackCallerIds forwards the handle, the last used number and a Java callback, and returns
 * nothing, so the list comes back through ICallbackCallerIdCallback.onCallerIdFetched.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallbackCallerIdUiController {
    public abstract void getCallbackCallerIds(String lastUsedNumber, ICallbackCallerIdCallback callback);

    public static ICallbackCallerIdUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ICallbackCallerIdUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // No proxy is built around a zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Repeated or concurrent destroy calls release the native controller at most once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICallbackCallerIdUiController create();

        @Override
        public void getCallbackCallerIds(String lastUsedNumber, ICallbackCallerIdCallback callback) {
            native_getCallbackCallerIds(this.nativeRef, lastUsedNumber, callback);
        }
        private native void native_getCallbackCallerIds(long _nativeRef, String lastUsedNumber,  ICallbackCallerIdCallback callback);
    }
}
