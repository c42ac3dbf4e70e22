package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneNumber {
    public abstract boolean isNotEmpty();
    public abstract boolean isHidden();
    public abstract boolean isEmpty();
    public abstract boolean getType();

    public static IPhoneNumber createPhoneNumber() {
        return CppProxy.createPhoneNumber();
    }

    private static final class CppProxy extends IPhoneNumber {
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

        public static native IPhoneNumber createPhoneNumber();

        @Override
        public boolean getType() {
            return native_getType(this.nativeRef);
        }
        private native boolean native_getType(long _nativeRef);

        @Override
        public boolean isEmpty() {
            return native_isEmpty(this.nativeRef);
        }
        private native boolean native_isEmpty(long _nativeRef);

        @Override
        public boolean isHidden() {
            return native_isHidden(this.nativeRef);
        }
        private native boolean native_isHidden(long _nativeRef);

        @Override
        public boolean isNotEmpty() {
            return native_isNotEmpty(this.nativeRef);
        }
        private native boolean native_isNotEmpty(long _nativeRef);
    }
}
