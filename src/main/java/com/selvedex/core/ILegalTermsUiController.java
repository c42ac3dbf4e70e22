/*
 * Gives access to five legal-document link strings held by native code. create builds the native
 * object with no arguments, and each getter passes the proxy's handle to a native method and
 * returns its String as is. Nothing is cached in Java, so each call crosses into native code
 * again. The handle is freed at most once, guarded by an atomic flag shared by the explicit
 * destroy method and the finalizer.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILegalTermsUiController {

    /**
     * Takes no delegate; every getter returns its value directly rather than through a callback.
     */
    public static ILegalTermsUiController create() {
        return CppProxy.create();
    }

    public abstract String getPrivacyNoticeLink();

    public abstract String getAcceptableUsePolicyLink();

    public abstract String getTermOfServiceLink();

    public abstract String getTermsAndConditionsLink();

    public abstract String getEmergencyServiceLink();

    private static final class CppProxy extends ILegalTermsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected so that the getters below are only reached with a native
            // object behind them.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call frees the native object, and any later call, such as the one from
            // finalize, is a no-op.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ILegalTermsUiController create();

        @Override
        public String getPrivacyNoticeLink() {
            return native_getPrivacyNoticeLink(this.nativeRef);
        }
        private native String native_getPrivacyNoticeLink(long _nativeRef);

        @Override
        public String getAcceptableUsePolicyLink() {
            return native_getAcceptableUsePolicyLink(this.nativeRef);
        }
        private native String native_getAcceptableUsePolicyLink(long _nativeRef);

        @Override
        public String getTermOfServiceLink() {
            return native_getTermOfServiceLink(this.nativeRef);
        }
        private native String native_getTermOfServiceLink(long _nativeRef);

        @Override
        public String getTermsAndConditionsLink() {
            return native_getTermsAndConditionsLink(this.nativeRef);
        }
        private native String native_getTermsAndConditionsLink(long _nativeRef);

        @Override
        public String getEmergencyServiceLink() {
            return native_getEmergencyServiceLink(this.nativeRef);
        }
        private native String native_getEmergencyServiceLink(long _nativeRef);
    }
}
