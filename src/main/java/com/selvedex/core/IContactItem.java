package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactItem {
    public abstract boolean getRegistered();
    public abstract long getPersonId();
    public abstract String getName();
    public abstract boolean getIsExist();
    public abstract String getHeadshotUri();
    public abstract String getEmail();

    private static final class CppProxy extends IContactItem {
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
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public String getHeadshotUri() {
            return native_getHeadshotUri(this.nativeRef);
        }
        private native String native_getHeadshotUri(long _nativeRef);

        @Override
        public boolean getIsExist() {
            return native_getIsExist(this.nativeRef);
        }
        private native boolean native_getIsExist(long _nativeRef);

        @Override
        public String getName() {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public long getPersonId() {
            return native_getPersonId(this.nativeRef);
        }
        private native long native_getPersonId(long _nativeRef);

        @Override
        public boolean getRegistered() {
            return native_getRegistered(this.nativeRef);
        }
        private native boolean native_getRegistered(long _nativeRef);
    }
}
