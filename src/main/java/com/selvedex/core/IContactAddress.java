package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactAddress {
    public abstract boolean isNotEmpty();
    public abstract boolean isEmpty();

    public static IContactAddress createContactAddress() {
        return CppProxy.createContactAddress();
    }

    private static final class CppProxy extends IContactAddress {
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

        public static native IContactAddress createContactAddress();

        @Override
        public boolean isEmpty() {
            return native_isEmpty(this.nativeRef);
        }
        private native boolean native_isEmpty(long _nativeRef);

        @Override
        public boolean isNotEmpty() {
            return native_isNotEmpty(this.nativeRef);
        }
        private native boolean native_isNotEmpty(long _nativeRef);
    }
}
