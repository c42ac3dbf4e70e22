/*
 * Message-search controller. The nested CppProxy forwards four things to native code with its
 * stored handle: a search by keyword and message type, a resend request for a failed fax item, an
 * onDestroy notice, and requests for the search view model. startSearch and resendFailedFax return
 * nothing to the caller.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * controller of the ui.
 */
public abstract class IRcMessageSearchUiController {
    /**
     * Search method
     */
    public abstract void startSearch(String keyword, EMessageType messageType);

    public abstract void resendFailedFax(IItemRcMessage fax);

    public abstract IRcMessageSearchViewModel getViewModel();

    public abstract void onDestroy();

    private static final class CppProxy extends IRcMessageSearchUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused here, so every constructed proxy refers to a real native
            // object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet(true) returns false only on the first call, so nativeDestroy runs once
            // even under concurrent calls.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void startSearch(String keyword, EMessageType messageType)
        {
            native_startSearch(this.nativeRef, keyword, messageType);
        }
        private native void native_startSearch(long _nativeRef, String keyword, EMessageType messageType);

        @Override
        public void resendFailedFax(IItemRcMessage fax)
        {
            native_resendFailedFax(this.nativeRef, fax);
        }
        private native void native_resendFailedFax(long _nativeRef, IItemRcMessage fax);

        @Override
        public IRcMessageSearchViewModel getViewModel()
        {
            // Each call asks native code again; this proxy keeps no reference to a previously
            // returned view model.
            return native_getViewModel(this.nativeRef);
        }
        private native IRcMessageSearchViewModel native_getViewModel(long _nativeRef);

        @Override
        public void onDestroy()
        {
            // This is an ordinary forwarded call. It neither sets the destroyed flag nor calls
            // nativeDestroy, so releasing the native handle still depends on
            // _djinni_private_destroy or finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
