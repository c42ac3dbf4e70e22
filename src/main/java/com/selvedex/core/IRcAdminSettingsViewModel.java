/*
 * This is a read-only list of ERcAdminItem values held natively, offering a count, a presence flag
 * and indexed access. Each is a fresh native call made with the proxy's handle. Nothing is cached
 * in Java, so values read one after another come from separate native calls.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcAdminSettingsViewModel {
    /**
     * hasRcAdminItem is its own native call. It is not computed here as a count greater than zero.
     */
    public abstract boolean hasRcAdminItem();
    public abstract int getRcAdminItemsCount();

    public abstract ERcAdminItem getRcAdminItemAtIndex(int index);

    private static final class CppProxy extends IRcAdminSettingsViewModel {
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
        public int getRcAdminItemsCount() {
            return native_getRcAdminItemsCount(this.nativeRef);
        }
        private native int native_getRcAdminItemsCount(long _nativeRef);

        @Override
        public boolean hasRcAdminItem() {
            return native_hasRcAdminItem(this.nativeRef);
        }
        private native boolean native_hasRcAdminItem(long _nativeRef);

        @Override
        public ERcAdminItem getRcAdminItemAtIndex(int index) {
            // index goes to native code unchecked. For example, with getRcAdminItemsCount
            // returning 3, a call with 3 or -1 still crosses over, because no Java bounds test
            // compares index with the count.
            return native_getRcAdminItemAtIndex(this.nativeRef, index);
        }
        private native ERcAdminItem native_getRcAdminItemAtIndex(long _nativeRef, int index);
    }
}
