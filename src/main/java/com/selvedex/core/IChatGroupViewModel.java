/*
 * Read side of the chat group list. getCount, getGroupAtIndex and hasMore each forward through a
 * CppProxy's nonzero handle to native methods. An instance comes from
 * IChatGroupUiController.getChatGroupViewModel. Unlike ICallLogListViewModel.hasMore, hasMore here
 * takes no direction.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IChatGroupViewModel {

    public abstract int getCount();

    public abstract IGroup getGroupAtIndex(int index, boolean loadingFeed);

    public abstract boolean hasMore();

    private static final class CppProxy extends IChatGroupViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused before any read can use it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Concurrent or repeated destroy calls free the native view model only once.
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
        public IGroup getGroupAtIndex(int index, boolean loadingFeed) {
            return native_getGroupAtIndex(this.nativeRef, index, loadingFeed);
        }
        private native IGroup native_getGroupAtIndex(long _nativeRef, int index, boolean loadingFeed);

        @Override
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);
    }
}
