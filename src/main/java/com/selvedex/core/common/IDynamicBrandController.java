/*
 * Asks native code to load brand resources. create returns a native-backed proxy.
 * loadDynamicBrandResource hands the given IUpdateDynamicBrandResourceCallback to native code and
 * returns nothing, so any result reaches Java only through that callback.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDynamicBrandController {
    public abstract void loadDynamicBrandResource(IUpdateDynamicBrandResourceCallback callback);

    public static IDynamicBrandController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IDynamicBrandController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet turns a second call, or finalize after an explicit call, into a no-op, so the
         * native object is released at most once.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void loadDynamicBrandResource(IUpdateDynamicBrandResourceCallback callback) {
            native_loadDynamicBrandResource(this.nativeRef, callback);
        }
        private native void native_loadDynamicBrandResource(long _nativeRef, IUpdateDynamicBrandResourceCallback callback);

        public static native IDynamicBrandController create();
    }
}
