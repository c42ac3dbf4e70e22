/*
 * Read-only model of loaded call-log rows held natively; the proxy forwards getCount, hasMore for
 * a direction and getItemAtIndex with its handle. Java performs no range check on the index, so a
 * caller bounds it by a getCount taken from the same native state.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyCallLogListViewModel {
    public abstract boolean hasMore(EDataDirection eDataDirection);
    public abstract int getCount();
    public abstract IItemRcCompanyCall getItemAtIndex(int index, boolean loadDetail);

    private static final class CppProxy extends ICompanyCallLogListViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The first call releases the native object; getAndSet makes repeats, including the one
         * from finalize, do nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean hasMore(EDataDirection eDataDirection) {
            return native_hasMore(this.nativeRef, eDataDirection);
        }
        private native boolean native_hasMore(long _nativeRef, EDataDirection eDataDirection);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        /**
         * loadDetail travels as a plain flag beside the index, so the same row can be requested
         * with or without it.
         */
        @Override
        public IItemRcCompanyCall getItemAtIndex(int index, boolean loadDetail) {
            return native_getItemAtIndex(this.nativeRef, index, loadDetail);
        }
        private native IItemRcCompanyCall native_getItemAtIndex(long _nativeRef, int index,  boolean loadDetail);
    }
}
