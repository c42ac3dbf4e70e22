/*
 * Receives a resource path string. A Java subclass or the nested proxy can stand behind this type.
 * The proxy forwards the path to a native object through its handle and releases that handle at
 * most once, either explicitly or on finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IUpdateDynamicBrandResourceCallback {
    public abstract void onUpdateDynamicBrandResource(String resourcePath);

    private static final class CppProxy extends IUpdateDynamicBrandResourceCallback {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle so that every forwarded call carries a nonzero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        public void onUpdateDynamicBrandResource(String resourcePath) {
            native_onUpdateDynamicBrandResource(this.nativeRef, resourcePath);
        }

        private native void native_onUpdateDynamicBrandResource(long _nativeRef, String resourcePath);

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
