/*
 * Read-only country entry for sign-in, made of a display name, a country code and an integer brand
 * id. Each value is fetched from the native object on every call rather than cached in Java. No
 * factory is declared here; the private CppProxy wraps a native handle and answers each getter
 * from it.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISignInCountryInfo {
    public abstract String getCountryName();
    public abstract String getCountryCode();
    public abstract int getBrandId();

    private static final class CppProxy extends ISignInCountryInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero means each getter always passes a nonzero handle to native code.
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

        @Override
        public String getCountryName() {
            return native_getCountryName(this.nativeRef);
        }
        private native String native_getCountryName(long _nativeRef);

        @Override
        public String getCountryCode() {
            return native_getCountryCode(this.nativeRef);
        }
        private native String native_getCountryCode(long _nativeRef);

        @Override
        public int getBrandId() {
            return native_getBrandId(this.nativeRef);
        }
        private native int native_getBrandId(long _nativeRef);
    }
}
