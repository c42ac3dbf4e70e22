/*
 * Native-backed controller for country data: create takes no arguments and returns a proxy,
 * getCountryViewModel hands out an ICountryViewModel for lookups by code or index, and onDestroy
 * forwards a teardown call.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICountryUiController {
    public abstract ICountryViewModel getCountryViewModel();
    public abstract void onDestroy();

    public static ICountryUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ICountryUiController {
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

        public static native ICountryUiController create();

        @Override
        public void onDestroy() {
            // As in the other controllers, onDestroy does not set destroyed, so nativeDestroy
            // still runs once later from _djinni_private_destroy or finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public ICountryViewModel getCountryViewModel() {
            return native_getCountryViewModel(this.nativeRef);
        }
        private native ICountryViewModel native_getCountryViewModel(long _nativeRef);
    }
}
