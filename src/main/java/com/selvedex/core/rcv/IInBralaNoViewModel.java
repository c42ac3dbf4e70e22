/*
 * Gives indexed access to posts held natively. count returns the size, getInBralaNoPostAtIndex
 * returns a post for an index, and getUnreadIndex returns an int position. All three forward
 * through the stored handle, with no bounds checks or caching in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInBralaNoViewModel {
    public abstract int count();

    public abstract IInBralaNoPost getInBralaNoPostAtIndex(int idx, boolean showFooter);

    public abstract int getUnreadIndex();

    private static final class CppProxy extends IInBralaNoViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Frees the native model at most once, no matter how many times destroy or finalize
            // runs.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int count() {
            return native_count(this.nativeRef);
        }
        private native int native_count(long _nativeRef);

        @Override
        public IInBralaNoPost getInBralaNoPostAtIndex(int idx, boolean showFooter) {
            return native_getInBralaNoPostAtIndex(this.nativeRef, idx, showFooter);
        }
        private native IInBralaNoPost native_getInBralaNoPostAtIndex(long _nativeRef, int idx, boolean showFooter);

        @Override
        public int getUnreadIndex() {
            return native_getUnreadIndex(this.nativeRef);
        }
        private native int native_getUnreadIndex(long _nativeRef);
    }
}
