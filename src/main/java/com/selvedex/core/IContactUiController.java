/*
 * Drives loading and email-based selection of contacts in native code. create hands an
 * IContactViewModelDelegate to the native side and returns a proxy. initController takes ids and
 * an IModelReadyCallback; loadContacts takes a query string, two flags and an EContactQueryType;
 * selectContactByEmailList takes email strings. Data is read back through the IContactViewModel
 * from getContactViewModel, itself a native-backed proxy.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactUiController {
    public abstract void selectContactByEmailList(ArrayList<String> arrayList);
    /**
     * The two booleans pass through unchanged and in this order, so swapping enabled and enabled2
     * at a call site would not be caught by the compiler.
     */
    public abstract void loadContacts(String text, boolean enabled, boolean enabled2, EContactQueryType eContactQueryType);
    public abstract IContactViewModel getContactViewModel();
    /**
     * ids is an ArrayList<Long>, so its elements are boxed and may be null; the callback object is
     * handed to native code together with the list.
     */
    public abstract void initController(ArrayList<Long> ids, IModelReadyCallback callback);

    public static IContactUiController create(IContactViewModelDelegate contactViewModelDelegate) {
        return CppProxy.create(contactViewModelDelegate);
    }

    private static final class CppProxy extends IContactUiController {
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

        public static native IContactUiController create(IContactViewModelDelegate contactViewModelDelegate);

        @Override
        public IContactViewModel getContactViewModel() {
            // Every call goes to native code, so this class does not fix whether repeated calls
            // return the same IContactViewModel instance.
            return native_getContactViewModel(this.nativeRef);
        }
        private native IContactViewModel native_getContactViewModel(long _nativeRef);

        @Override
        public void loadContacts(String text, boolean enabled, boolean enabled2, EContactQueryType eContactQueryType) {
            native_loadContacts(this.nativeRef, text, enabled, enabled2, eContactQueryType);
        }
        private native void native_loadContacts(long _nativeRef, String text, boolean enabled, boolean enabled2, EContactQueryType eContactQueryType);

        @Override
        public void selectContactByEmailList(ArrayList<String> arrayList) {
            native_selectContactByEmailList(this.nativeRef, arrayList);
        }
        private native void native_selectContactByEmailList(long _nativeRef, ArrayList<String> arrayList);

        @Override
        public void initController(ArrayList<Long> ids, IModelReadyCallback callback) {
            native_initController(this.nativeRef, ids, callback);
        }
        private native void native_initController(long _nativeRef, ArrayList<Long> ids, IModelReadyCallback callback);
    }
}
