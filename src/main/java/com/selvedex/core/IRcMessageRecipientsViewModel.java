/*
 * Holds the recipients list for IRcMessageRecipientsUiController and is reached through that
 * controller's getViewModel. The getter forwards to native code with the proxy's handle and
 * returns an ArrayList of IRcMessageContactInfo. The handle is freed once, by
 * _djinni_private_destroy or finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcMessageRecipientsViewModel {
    public abstract java.util.ArrayList<IRcMessageContactInfo> getRcMessageRecipients();

    private static final class CppProxy extends IRcMessageRecipientsViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would refer to no native view model, so construction fails
            // immediately.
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

        @Override
        public java.util.ArrayList<IRcMessageContactInfo> getRcMessageRecipients() {
            return native_getRcMessageRecipients(this.nativeRef);
        }
        private native java.util.ArrayList<IRcMessageContactInfo> native_getRcMessageRecipients(long _nativeRef);
    }
}
