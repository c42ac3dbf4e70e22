package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemReminder {
    public abstract String getText();
    public abstract boolean getRepeateType();
    public abstract boolean getItemType();
    public abstract long getId();

    private static final class CppProxy extends IItemReminder {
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
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public boolean getItemType() {
            return native_getItemType(this.nativeRef);
        }
        private native boolean native_getItemType(long _nativeRef);

        @Override
        public boolean getRepeateType() {
            return native_getRepeateType(this.nativeRef);
        }
        private native boolean native_getRepeateType(long _nativeRef);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);
    }
}
