/*
 * Read-only view of fax search results in native code. getCount gives the number of rows and
 * faxForRowAtIndex returns the IFax at a row. Both forward the stored handle, and nothing is
 * cached in Java.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFaxSearchViewModel {

    public abstract int getCount();

    public abstract IFax faxForRowAtIndex(int index, boolean loadDetail);

    private static final class CppProxy extends IFaxSearchViewModel {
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
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public IFax faxForRowAtIndex(int index, boolean loadDetail) {
            // Like IFaxListViewModel.getItemAtIndex, this takes an int row index and a loadDetail
            // flag, both passed unchanged. No Java-side range check is made.
            return native_faxForRowAtIndex(this.nativeRef, index, loadDetail);
        }
        private native IFax native_faxForRowAtIndex(long _nativeRef, int index, boolean loadDetail);
    }
}
