package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmailAddress {
    public abstract boolean isNotEmpty();
    public abstract boolean isEmptyAddress();
    public abstract boolean isEmpty();
    public abstract boolean getContactType();

    private static final class CppProxy extends IEmailAddress {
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
        public boolean getContactType() {
            return native_getContactType(this.nativeRef);
        }
        private native boolean native_getContactType(long _nativeRef);

        @Override
        public boolean isEmpty() {
            return native_isEmpty(this.nativeRef);
        }
        private native boolean native_isEmpty(long _nativeRef);

        @Override
        public boolean isEmptyAddress() {
            return native_isEmptyAddress(this.nativeRef);
        }
        private native boolean native_isEmptyAddress(long _nativeRef);

        @Override
        public boolean isNotEmpty() {
            return native_isNotEmpty(this.nativeRef);
        }
        private native boolean native_isNotEmpty(long _nativeRef);
    }
}
