/*
 * Controller for fax search. create wraps an IFaxSearchViewModelDelegate in a native controller,
 * and startSearch sends the query text to native code. getViewModel returns the
 * IFaxSearchViewModel that holds the results as counted, indexed rows. startSearch returns
 * nothing, so callers learn of new results through onFaxSearchResultUpdated or by reading the view
 * model again.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFaxSearchUiController {
    public abstract IFaxSearchViewModel getViewModel();
    public abstract void startSearch(String text);
    public abstract void resendFailedFax(IFax fax);
    public abstract void onDestroy();

    public static IFaxSearchUiController create(IFaxSearchViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IFaxSearchUiController {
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

        public static native IFaxSearchUiController create(IFaxSearchViewModelDelegate delegate);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void resendFailedFax(IFax fax) {
            // This takes the same IFax type that IFaxSearchViewModel.faxForRowAtIndex returns,
            // passed unchanged to native code.
            native_resendFailedFax(this.nativeRef, fax);
        }
        private native void native_resendFailedFax(long _nativeRef, IFax fax);

        @Override
        public void startSearch(String text) {
            // The text is passed unchanged; null or empty strings are not checked in Java.
            native_startSearch(this.nativeRef, text);
        }
        private native void native_startSearch(long _nativeRef, String text);
        @Override
        public IFaxSearchViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IFaxSearchViewModel native_getViewModel(long _nativeRef);
    }
}
