/*
 * Drives a contact selection list through native code. create binds a delegate, and loadContacts
 * sends text, two flags, a query type and a selector feature. selectContactByEmailList passes a
 * list of emails, and getViewModel returns the native view model. Every call forwards the stored
 * handle; onDestroy is a native operation separate from freeing that handle.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactSelectionListUiController {
    public abstract IContactSelectionListViewModel getViewModel();
    public abstract void selectContactByEmailList(ArrayList<String> arrayList);
    public abstract void onDestroy();
    /**
     * All five arguments go to native code by position, so swapping enabled and enabled2 compiles
     * but changes the request.
     */
    public abstract void loadContacts(String text, boolean enabled, boolean enabled2, EContactQueryType eContactQueryType, EUnifiedContactSelectorFeature eUnifiedContactSelectorFeature);

    /**
     * The delegate is passed to the native factory that builds the proxy.
     */
    public static IContactSelectionListUiController create(IContactSelectionListViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IContactSelectionListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws instead of yielding a proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller frees the native object; later calls are no-ops.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IContactSelectionListUiController create(IContactSelectionListViewModelDelegate delegate);

        @Override
        public void loadContacts(String text, boolean enabled, boolean enabled2, EContactQueryType eContactQueryType, EUnifiedContactSelectorFeature eUnifiedContactSelectorFeature) {
            native_loadContacts(this.nativeRef, text, enabled, enabled2, eContactQueryType, eUnifiedContactSelectorFeature);
        }
        private native void native_loadContacts(long _nativeRef, String text, boolean enabled, boolean enabled2, EContactQueryType eContactQueryType, EUnifiedContactSelectorFeature eUnifiedContactSelectorFeature);

        /**
         * Does not set the destroyed flag, so the handle is still freed later by explicit destroy
         * or finalization.
         */
        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void selectContactByEmailList(ArrayList<String> arrayList) {
            native_selectContactByEmailList(this.nativeRef, arrayList);
        }
        private native void native_selectContactByEmailList(long _nativeRef, ArrayList<String> arrayList);

        @Override
        public IContactSelectionListViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IContactSelectionListViewModel native_getViewModel(long _nativeRef);
    }
}
