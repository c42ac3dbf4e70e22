/*
 * Drives a contact list screen through native code. create hands a list delegate to native code
 * and returns a proxy, and fetchContactByType forwards a query type. getContactListViewModel
 * returns the native view model to read rows from. Every method forwards to a native call with the
 * stored handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactListUiController {
    public abstract void onDestroy();
    public abstract void fetchContactByType(EContactQueryType queryType);
    public abstract IContactListViewModel getContactListViewModel();

    /**
     * The delegate goes to native code at creation, and no method here replaces it afterwards.
     */
    public static IContactListUiController create(IContactListViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IContactListUiController {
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

        public static native IContactListUiController create(IContactListViewModelDelegate delegate);

        /**
         * onDestroy is a native operation separate from releasing the handle. It leaves the
         * destroyed flag unset, so _djinni_private_destroy or finalization still has to free the
         * native object.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void fetchContactByType(EContactQueryType queryType) {
            native_fetchContactByType(this.nativeRef, queryType);
        }
        private native void native_fetchContactByType(long _nativeRef, EContactQueryType queryType);

        @Override
        public IContactListViewModel getContactListViewModel() {
            return native_getContactListViewModel(this.nativeRef);
        }
        private native IContactListViewModel native_getContactListViewModel(long _nativeRef);
    }
}
