/*
 * Controller for the company contact list: create passes a delegate and a contact query type to a
 * native factory, and that is the only place the query type is given, while loadCompanyContacts
 * and onDestroy take no arguments. getViewModel returns the native-backed model; every call
 * forwards with the stored handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyContactUiController {
    public abstract ICompanyContactViewModel getViewModel();
    public abstract void onDestroy();
    public abstract void loadCompanyContacts();

    public static ICompanyContactUiController create(ICompanyContactViewModelDelegate delegate, EContactQueryType eContactQueryType) {
        return CppProxy.create(delegate, eContactQueryType);
    }

    private static final class CppProxy extends ICompanyContactUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The first call frees the native object; later calls and finalize see true from getAndSet
         * and skip it.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICompanyContactUiController create(ICompanyContactViewModelDelegate delegate, EContactQueryType eContactQueryType);

        @Override
        public void loadCompanyContacts() {
            native_loadCompanyContacts(this.nativeRef);
        }
        private native void native_loadCompanyContacts(long _nativeRef);

        /**
         * In Java this leaves the destroyed flag untouched, so the native object is still freed
         * later by _djinni_private_destroy or finalize.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public ICompanyContactViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native ICompanyContactViewModel native_getViewModel(long _nativeRef);
    }
}
