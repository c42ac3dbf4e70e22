/*
 * One country entry backed by native code: a numeric code and a name, each read through a native
 * call that takes the proxy's nativeRef.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICountryItem {
    /**
     * The code is a Java long, matching the long parameter that
     * ICountryListUiController.getCountry takes for lookup.
     */
    public abstract long getCode();

    public abstract String getName();

    private static final class CppProxy extends ICountryItem {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero keeps getCode and getName from being called with no native object
            // behind them.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release is one-shot: getAndSet sets the flag, and only the first caller goes on to
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getCode() {
            return native_getCode(this.nativeRef);
        }
        private native long native_getCode(long _nativeRef);

        @Override
        public String getName() {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);
    }
}
