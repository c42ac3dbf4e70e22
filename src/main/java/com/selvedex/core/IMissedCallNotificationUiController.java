/*
 * Handler for missed-call notifications, backed by native code. create takes no delegate, and each
 * notification body received is passed to native code together with its own callback. The proxy
 * frees its handle at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMissedCallNotificationUiController {

    public static IMissedCallNotificationUiController create() {
        return CppProxy.create();
    }

    /**
     * Takes the raw notification body string and a per-call callback. The method returns nothing,
     * so its outcome is delivered through that callback.
     */
    public abstract void onMissedCallNotificationReceived(String body, IHandleMissedCallNotificationCallBack callback);

    private static final class CppProxy extends IMissedCallNotificationUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic check ensures nativeDestroy runs at most once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Fallback that runs the same release when the collector finalizes the proxy.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMissedCallNotificationUiController create();

        @Override
        public void onMissedCallNotificationReceived(String body, IHandleMissedCallNotificationCallBack callback) {
            native_onMissedCallNotificationReceived(this.nativeRef, body, callback);
        }
        private native void native_onMissedCallNotificationReceived(long _nativeRef, String body, IHandleMissedCallNotificationCallBack callback);
    }
}
