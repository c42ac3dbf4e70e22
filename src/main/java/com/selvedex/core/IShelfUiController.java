/*
 * Loads shelf items for a group through a native controller. initControllerById takes an id and an
 * IModelReadyCallback. requestShelfItems asks for the items of a given IGroup, and getGroup reads
 * back whatever group the native side returns. create and every method call into native code,
 * passing the handle kept by CppProxy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IShelfUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract void requestShelfItems(IGroup group);
    public abstract IGroup getGroup();

    public static IShelfUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IShelfUiController {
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

        /**
         * Releases the native object when the proxy is finalized, unless _djinni_private_destroy
         * already did so; the atomic flag turns the second call into a no-op.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IShelfUiController create();

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void requestShelfItems(IGroup group) {
            native_requestShelfItems(this.nativeRef, group);
        }
        private native void native_requestShelfItems(long _nativeRef, IGroup group);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);
    }
}
