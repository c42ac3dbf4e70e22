/*
 * Carries the outcome of parseCallbackUri as a provider id and an error code. A Java subclass or
 * the nested proxy can stand behind this type. The proxy forwards onParseCallbackUriCallback to a
 * native object through its handle and releases that handle at most once.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcIntegrationParseCallbackUriCallback {
    public abstract void onParseCallbackUriCallback(EProviderId providerId, EExternalContactErrorCode errorCode);

    private static final class CppProxy extends IRcIntegrationParseCallbackUriCallback {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public void onParseCallbackUriCallback(EProviderId providerId, EExternalContactErrorCode errorCode) {
            native_onParseCallbackUriCallback(this.nativeRef, providerId, errorCode);
        }

        private native void native_onParseCallbackUriCallback(long _nativeRef, EProviderId providerId, EExternalContactErrorCode errorCode);

        private native void nativeDestroy(long nativeRef);

        /**
         * The flag starts false, so the first call triggers nativeDestroy, and every later call,
         * including the one from finalize, skips it.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

    }
}
