/*
 * Country lookup backed by native code: the full list as an ArrayList of ICountryItem, or a single
 * item by its long code. CppProxy passes each request, with its nativeRef, to native code and
 * returns the result unchanged.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICountryListUiController {
    public abstract java.util.ArrayList<ICountryItem> getAllCountries();

    /**
     * Java has no fallback for an unknown code; the proxy returns whatever native_getCountry gives
     * back, null included, without checking it.
     */
    public abstract ICountryItem getCountry(long countryCode);

    private static final class CppProxy extends ICountryListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first release call reaches nativeDestroy, and later ones, including the one
            // from finalize, skip it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public java.util.ArrayList<ICountryItem> getAllCountries() {
            return native_getAllCountries(this.nativeRef);
        }
        private native java.util.ArrayList<ICountryItem> native_getAllCountries(long _nativeRef);

        @Override
        public ICountryItem getCountry(long countryCode) {
            return native_getCountry(this.nativeRef, countryCode);
        }
        private native ICountryItem native_getCountry(long _nativeRef, long countryCode);
    }
}
