/*
 * Sends a text message model through a native-backed controller. create gets the instance from the
 * static native CppProxy.create. sendMessage forwards the model, the callback, the
 * fromNotification flag and the stored native handle, and returns nothing, so any result comes
 * back through the callback rather than a return value.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISendTextMessageUiController {

    public static ISendTextMessageUiController create() {
        return CppProxy.create();
    }

    public abstract void sendMessage(XSendTextMessageModel model, ISendTextMessageCallback callback, boolean fromNotification);

    private static final class CppProxy extends ISendTextMessageUiController {
        private final long nativeRef;
        /**
         * Guards nativeDestroy so the native object is released at most once, even when destroy is
         * called explicitly and then again by finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ISendTextMessageUiController create();

        @Override
        public void sendMessage(XSendTextMessageModel model, ISendTextMessageCallback callback, boolean fromNotification) {
            native_sendMessage(this.nativeRef, model, callback, fromNotification);
        }
        private native void native_sendMessage(long _nativeRef, XSendTextMessageModel model, ISendTextMessageCallback callback, boolean fromNotification);
    }
}
