package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIxvaLorUiController {
    public abstract void setSelectedCountry(String isoCode);

    public abstract java.util.ArrayList<IIxvaLorCountry> getIxvaLorCountries();

    public abstract String getSelectedCountry();

    private static final class CppProxy extends IIxvaLorUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setSelectedCountry(String isoCode) {
            native_setSelectedCountry(this.nativeRef, isoCode);
        }
        private native void native_setSelectedCountry(long _nativeRef, String isoCode);

        @Override
        public java.util.ArrayList<IIxvaLorCountry> getIxvaLorCountries() {
            return native_getIxvaLorCountries(this.nativeRef);
        }
        private native java.util.ArrayList<IIxvaLorCountry> native_getIxvaLorCountries(long _nativeRef);

        @Override
        public String getSelectedCountry() {
            return native_getSelectedCountry(this.nativeRef);
        }
        private native String native_getSelectedCountry(long _nativeRef);
    }
}
