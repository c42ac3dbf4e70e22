package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcRecordAttachment {
    public abstract boolean localUrl();
    public abstract void localFullPath();

    private static final class CppProxy extends IRcRecordAttachment {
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
        public void localFullPath() {
            native_localFullPath(this.nativeRef);
        }
        private native void native_localFullPath(long _nativeRef);

        @Override
        public boolean localUrl() {
            return native_localUrl(this.nativeRef);
        }
        private native boolean native_localUrl(long _nativeRef);
    }
}
