/*
 * Wraps a native controller for Java: create hands an IDalveZoViewModelDelegate to native code and
 * receives a proxy around a native handle. startSearch forwards search text to that native object,
 * and getViewModel returns the view model that native code backs. The delegate is the object
 * native code can call back through onDalveZoResultUpdated.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDalveZoUiController {
    public abstract void startSearch(String text);

    public abstract IDalveZoViewModel getViewModel();

    public static IDalveZoUiController create(IDalveZoViewModelDelegate dalveZoViewModelDelegate) {
        return CppProxy.create(dalveZoViewModelDelegate);
    }

    private static final class CppProxy extends IDalveZoUiController {
        /**
         * Handle of the native object. Every forwarding call passes it back so native code can
         * reach its instance, and the constructor rejects zero.
         */
        private final long nativeRef;
        /**
         * Set on the first destroy, so an explicit _djinni_private_destroy followed by finalize
         * releases the native object at most once, even across threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value, so only the first caller sees false and calls
            // nativeDestroy; later calls do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Runs when the garbage collector reclaims the proxy, so the native object is freed
            // even when no one destroyed it explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IDalveZoUiController create(IDalveZoViewModelDelegate dalveZoViewModelDelegate);

        @Override
        public void startSearch(String text) {
            native_startSearch(this.nativeRef, text);
        }
        private native void native_startSearch(long _nativeRef, String text);

        @Override
        public IDalveZoViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IDalveZoViewModel native_getViewModel(long _nativeRef);
    }
}
