/*
 * Loads a message's recipients in native code and exposes them through a view model. create passes
 * an IRcMessageRecipientsUiControllerDelegate to the native factory, and loadRcMessageRecipients
 * forwards a long id. getViewModel returns an IRcMessageRecipientsViewModel whose list holds
 * IRcMessageContactInfo objects. onRecipientsLoaded receives a controller of this type, so a
 * handler can read the view model from its argument.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcMessageRecipientsUiController {
    public abstract IRcMessageRecipientsViewModel getViewModel();
    public abstract void loadRcMessageRecipients(long id);

    /**
     * Forwards the delegate to the native static factory in CppProxy.
     */
    public static IRcMessageRecipientsUiController create(IRcMessageRecipientsUiControllerDelegate rcMessageRecipientsUiControllerDelegate) {
        return CppProxy.create(rcMessageRecipientsUiControllerDelegate);
    }

    private static final class CppProxy extends IRcMessageRecipientsUiController {
        private final long nativeRef;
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

        public static native IRcMessageRecipientsUiController create(IRcMessageRecipientsUiControllerDelegate rcMessageRecipientsUiControllerDelegate);

        @Override
        public void loadRcMessageRecipients(long id) {
            // Returns nothing itself; the id goes to native code unchanged.
            native_loadRcMessageRecipients(this.nativeRef, id);
        }
        private native void native_loadRcMessageRecipients(long _nativeRef, long id);
        @Override
        public IRcMessageRecipientsViewModel getViewModel() {
            // Each call asks native code for the view model; the proxy does not cache it.
            return native_getViewModel(this.nativeRef);
        }
        private native IRcMessageRecipientsViewModel native_getViewModel(long _nativeRef);
    }
}
