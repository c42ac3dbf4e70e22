/*
 * Controller for one event, run in native code. create hands an IItemEventDetailDelegate to native
 * code and returns a CppProxy around the resulting handle. initControllerById takes an id and an
 * IModelReadyCallback. getEvent and isDeletePermission return values directly, while
 * queryEditPermission and deleteEvent return void. The Java side imposes no call order of its own;
 * each method only forwards to native code.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemEventDetailUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract IItemEvent getEvent();
    public abstract void queryEditPermission();
    public abstract boolean isDeletePermission();
    public abstract void deleteEvent(IItemEvent event);

    public static IItemEventDetailUiController create(IItemEventDetailDelegate itemEventDetailDelegate) {
        return CppProxy.create(itemEventDetailDelegate);
    }

    private static final class CppProxy extends IItemEventDetailUiController {
        /**
         * Non-zero native handle that every forwarding method passes first.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Atomic check-and-set, so the native object is freed by only the first of any destroy
            // or finalize calls.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native factory; the returned proxy wraps the handle that native code created for
         * the given delegate.
         */
        public static native IItemEventDetailUiController create(IItemEventDetailDelegate itemEventDetailDelegate);

        @Override
        public boolean isDeletePermission() {
            return native_isDeletePermission(this.nativeRef);
        }
        private native boolean native_isDeletePermission(long _nativeRef);

        @Override
        public void deleteEvent(IItemEvent event) {
            native_deleteEvent(this.nativeRef, event);
        }
        private native void native_deleteEvent(long _nativeRef, IItemEvent event);

        @Override
        public void queryEditPermission() {
            native_queryEditPermission(this.nativeRef);
        }
        private native void native_queryEditPermission(long _nativeRef);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            // The id goes through as a long next to the callback; Java does not check it, so any
            // value, zero or negative included, reaches native code.
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public IItemEvent getEvent() {
            return native_getEvent(this.nativeRef);
        }
        private native IItemEvent native_getEvent(long _nativeRef);
    }
}
