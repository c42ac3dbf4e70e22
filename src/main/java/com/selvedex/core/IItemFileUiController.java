/*
 * Bridges a file-list controller to a native object. create passes an IItemFileViewModelDelegate
 * to a static native factory and returns a proxy, and each instance method forwards its arguments,
 * led by the proxy's handle, to a matching native method. initControllerById and loadFiles return
 * nothing, so data is read back through getItemFileViewModel.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemFileUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract void loadFiles(IGroup group);
    public abstract IItemFileViewModel getItemFileViewModel();

    public static IItemFileUiController create(IItemFileViewModelDelegate itemFileViewModelDelegate) {
        // Forwards to the nested proxy's static native factory, passing the delegate across as
        // given.
        return CppProxy.create(itemFileViewModelDelegate);
    }

    private static final class CppProxy extends IItemFileUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused with a RuntimeException, so every constructed proxy holds a non-zero
            // handle for the native calls below.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) flips the flag atomically, so only the first caller runs
            // nativeDestroy. A later finalize or a racing thread sees true and skips it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IItemFileUiController create(IItemFileViewModelDelegate itemFileViewModelDelegate);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void loadFiles(IGroup group) {
            native_loadFiles(this.nativeRef, group);
        }
        private native void native_loadFiles(long _nativeRef, IGroup group);

        @Override
        public IItemFileViewModel getItemFileViewModel() {
            return native_getItemFileViewModel(this.nativeRef);
        }
        private native IItemFileViewModel native_getItemFileViewModel(long _nativeRef);
    }
}
