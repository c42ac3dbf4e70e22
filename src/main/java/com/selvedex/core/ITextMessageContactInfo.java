package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextMessageContactInfo {
    public abstract void photoUriWithSize(int index);
    public abstract boolean contactType();
    public abstract void contactRemoteId();
    public abstract void contactId();

    private static final class CppProxy extends ITextMessageContactInfo {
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
        public void contactId() {
            native_contactId(this.nativeRef);
        }
        private native void native_contactId(long _nativeRef);

        @Override
        public void contactRemoteId() {
            native_contactRemoteId(this.nativeRef);
        }
        private native void native_contactRemoteId(long _nativeRef);

        @Override
        public boolean contactType() {
            return native_contactType(this.nativeRef);
        }
        private native boolean native_contactType(long _nativeRef);

        @Override
        public void photoUriWithSize(int index) {
            native_photoUriWithSize(this.nativeRef, index);
        }
        private native void native_photoUriWithSize(long _nativeRef, int index);
    }
}
