/*
 * Lists ISignInCountryInfo entries held in native code, readable by position through
 * cellForRowAtIndex with getTotalCount as the count, or by a code string through
 * getCountryInfoByCode. Unlike the contact view models, it uses one flat index with no sections.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICountryViewModel {
    public abstract ISignInCountryInfo getCountryInfoByCode(String code);
    /**
     * Takes a single index; bound it with getTotalCount, since this model has no section counts.
     */
    public abstract ISignInCountryInfo cellForRowAtIndex(int index);
    public abstract int getTotalCount();

    /**
     * Each override passes nativeRef plus its arguments to the matching native_ method and returns
     * the native result unchanged.
     */
    private static final class CppProxy extends ICountryViewModel {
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

        @Override
        public ISignInCountryInfo getCountryInfoByCode(String code) {
            return native_getCountryInfoByCode(this.nativeRef, code);
        }
        private native ISignInCountryInfo native_getCountryInfoByCode(long _nativeRef, String code);

        @Override
        public ISignInCountryInfo cellForRowAtIndex(int index) {
            return native_cellForRowAtIndex(this.nativeRef, index);
        }
        private native ISignInCountryInfo native_cellForRowAtIndex(long _nativeRef, int index);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);
    }
}
