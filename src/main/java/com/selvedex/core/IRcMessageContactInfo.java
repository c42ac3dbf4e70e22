package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcMessageContactInfo {
    public abstract void phoneNumber(boolean enabled);
    public abstract void headShotColor();
    public abstract EContactType contactType();
    public abstract String photoUriWithSize(int size);
    public abstract String contactRawId();

    private static final class CppProxy extends IRcMessageContactInfo {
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
        public void headShotColor() {
            native_headShotColor(this.nativeRef);
        }
        private native void native_headShotColor(long _nativeRef);

        @Override
        public void phoneNumber(boolean enabled) {
            native_phoneNumber(this.nativeRef, enabled);
        }
        private native void native_phoneNumber(long _nativeRef, boolean enabled);

        @Override
        public EContactType contactType() {
            return native_contactType(this.nativeRef);
        }
        private native EContactType native_contactType(long _nativeRef);

        @Override
        public String photoUriWithSize(int size) {
            return native_photoUriWithSize(this.nativeRef, size);
        }
        private native String native_photoUriWithSize(long _nativeRef, int size);

        @Override
        public String contactRawId() {
            return native_contactRawId(this.nativeRef);
        }
        private native String native_contactRawId(long _nativeRef);
    }
}
