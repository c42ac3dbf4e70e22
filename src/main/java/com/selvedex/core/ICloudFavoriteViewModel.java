/*
 * Read-only list model backed by a native object: the proxy forwards each count, row and
 * delete-mark query with its handle, so every value reflects native state at the moment of the
 * call. A caller walking rows takes getTotalCount as the bound and asks cellForRowAtIndex and
 * isMarkedAsDelete per index; Java performs no range check on those indexes.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICloudFavoriteViewModel {
    public abstract int getTotalCount();
    public abstract ICloudFavorite cellForRowAtIndex(int index);
    public abstract boolean isMarkedAsDelete(int index);
    public abstract boolean hasSelectedForDelete();

    private static final class CppProxy extends ICloudFavoriteViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A proxy is only built with a non-zero handle; zero raises a RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the native object at most once; finalize calls this too, so an explicit earlier
         * call makes the later finalize skip nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean hasSelectedForDelete() {
            return native_hasSelectedForDelete(this.nativeRef);
        }
        private native boolean native_hasSelectedForDelete(long _nativeRef);

        @Override
        public boolean isMarkedAsDelete(int index) {
            return native_isMarkedAsDelete(this.nativeRef, index);
        }
        private native boolean native_isMarkedAsDelete(long _nativeRef, int index);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public ICloudFavorite cellForRowAtIndex(int index) {
            return native_cellForRowAtIndex(this.nativeRef, index);
        }
        private native ICloudFavorite native_cellForRowAtIndex(long _nativeRef, int index);
    }
}
