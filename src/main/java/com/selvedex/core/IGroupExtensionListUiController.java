/*
 * Loads a group extension list through a native controller. create passes an
 * IGroupExtensionListViewModelDelegate to native code. loadGroupExtensionList forwards an
 * EContactQueryType, and getViewModel returns the native IGroupExtensionListViewModel. Because
 * loading returns void, getViewModel is how Java reads state back.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupExtensionListUiController {
    public abstract void loadGroupExtensionList(EContactQueryType type);
    public abstract IGroupExtensionListViewModel getViewModel();

    /**
     * Goes straight to the native CppProxy.create, so the delegate is handed to native code here.
     */
    public static IGroupExtensionListUiController create(IGroupExtensionListViewModelDelegate groupExtensionListViewModelDelegate) {
        return CppProxy.create(groupExtensionListViewModelDelegate);
    }

    private static final class CppProxy extends IGroupExtensionListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so a proxy never wraps 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller sees false from getAndSet and calls nativeDestroy; the
            // finalizer's later call is then a no-op.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IGroupExtensionListUiController create(IGroupExtensionListViewModelDelegate groupExtensionListViewModelDelegate);

        /**
         * The query type is forwarded unchanged, and the call returns before any result is exposed
         * in Java.
         */
        @Override
        public void loadGroupExtensionList(EContactQueryType type) {
            native_loadGroupExtensionList(this.nativeRef, type);
        }
        private native void native_loadGroupExtensionList(long _nativeRef, EContactQueryType type);

        @Override
        public IGroupExtensionListViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IGroupExtensionListViewModel native_getViewModel(long _nativeRef);
    }
}
