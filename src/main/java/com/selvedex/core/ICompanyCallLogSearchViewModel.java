package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyCallLogSearchViewModel {
    public abstract boolean numberOfSections();
    public abstract boolean hasMore();

    private static final class CppProxy extends ICompanyCallLogSearchViewModel {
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
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);

        @Override
        public boolean numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }
        private native boolean native_numberOfSections(long _nativeRef);
    }
}
