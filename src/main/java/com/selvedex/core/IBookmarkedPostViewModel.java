/*
 * Read-only view of the bookmarked-post list, backed by native data through an opaque handle. It
 * has no create method and is obtained from
 * IBookmarkedPostUiController.getBookmarkedPostViewModel. Row count, post by index, index lookup
 * by post id and whether more data exists in a direction are each answered by a native call, so
 * every result reflects native state at the moment of the call.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBookmarkedPostViewModel {
    public abstract int getCount();
    /**
     * The index returned is whatever native code computes; the Java side adds no bounds or
     * not-found handling.
     */
    public abstract int getPostIndexInData(long postId);
    /**
     * Index and preload flag are passed straight through; what preload does is decided natively.
     */
    public abstract IPost getPostAtIndex(int index, boolean preload);
    public abstract boolean hasMoreData(EDataDirection direction);

    private static final class CppProxy extends IBookmarkedPostViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction with a zero handle throws, so a proxy always holds a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Only the first caller to flip the flag reaches nativeDestroy; later explicit calls and
         * the finalizer do nothing.
         */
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
        public int getPostIndexInData(long postId) {
            return native_getPostIndexInData(this.nativeRef, postId);
        }
        private native int native_getPostIndexInData(long _nativeRef, long postId);

        @Override
        public IPost getPostAtIndex(int index, boolean preload) {
            return native_getPostAtIndex(this.nativeRef, index, preload);
        }
        private native IPost native_getPostAtIndex(long _nativeRef, int index, boolean preload);

        @Override
        public boolean hasMoreData(EDataDirection direction) {
            return native_hasMoreData(this.nativeRef, direction);
        }
        private native boolean native_hasMoreData(long _nativeRef, EDataDirection direction);
    }
}
