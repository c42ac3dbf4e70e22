/*
 * Asks a native controller for a web settings URI of a given kind, along with an extra text
 * argument. queryWebSettingsUri returns void, so the URI reaches Java only through the delegate
 * given to create, via onWebSettingsUriReady, which carries the same enum type.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IWebSettingsUiController {
    /**
     * The enum and the text are forwarded unchanged; this method does no null handling of its own.
     */
    public abstract void queryWebSettingsUri(EWebSettingsUri eWebSettingsUri, String text);
    public abstract void onDestroy();

    public static IWebSettingsUiController create(IWebSettingsViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IWebSettingsUiController {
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

        public static native IWebSettingsUiController create(IWebSettingsViewModelDelegate delegate);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void queryWebSettingsUri(EWebSettingsUri eWebSettingsUri, String text) {
            native_queryWebSettingsUri(this.nativeRef, eWebSettingsUri, text);
        }
        private native void native_queryWebSettingsUri(long _nativeRef, EWebSettingsUri eWebSettingsUri, String text);
    }
}
