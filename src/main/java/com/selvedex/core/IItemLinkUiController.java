/*
 * Bridges a link-list controller to a native object. create hands an IItemLinkViewModelDelegate to
 * a static native factory and returns a proxy, and each instance method passes the proxy's handle
 * plus its own arguments to a native method. initControllerById and loadLinks return nothing, so
 * data is read back through getItemLinkViewModel.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemLinkUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract void loadLinks(IGroup group);
    public abstract IItemLinkViewModel getItemLinkViewModel();

    public static IItemLinkUiController create(IItemLinkViewModelDelegate itemLinkViewModelDelegate) {
        // Forwards to the proxy's static native factory; the delegate is passed across unchanged.
        return CppProxy.create(itemLinkViewModelDelegate);
    }

    private static final class CppProxy extends IItemLinkUiController {
        private final long nativeRef;
        /**
         * Guards nativeDestroy so it runs at most once, whether release comes from a direct call
         * or from finalize.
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

        public static native IItemLinkUiController create(IItemLinkViewModelDelegate itemLinkViewModelDelegate);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void loadLinks(IGroup group) {
            // Returns nothing, so anything the load produces must be read back through
            // getItemLinkViewModel.
            native_loadLinks(this.nativeRef, group);
        }
        private native void native_loadLinks(long _nativeRef, IGroup group);

        @Override
        public IItemLinkViewModel getItemLinkViewModel() {
            return native_getItemLinkViewModel(this.nativeRef);
        }
        private native IItemLinkViewModel native_getItemLinkViewModel(long _nativeRef);
    }
}
