/*
 * Wraps a native search view model whose single accessor, getDataSource, returns the native-backed
 * ISearchDataSource holding the sections and rows. The proxy holds one native handle and rejects
 * zero at construction. It frees the handle at most once through the destroyed flag, whether
 * destruction comes from an explicit call or from finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISearchViewModel {
    public abstract ISearchDataSource getDataSource();

    private static final class CppProxy extends ISearchViewModel {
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
        public ISearchDataSource getDataSource() {
            return native_getDataSource(this.nativeRef);
        }
        private native ISearchDataSource native_getDataSource(long _nativeRef);
    }
}
