package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneContact {
    public abstract long getRawContactId();
    public abstract String getPhoneNumber();
    public abstract String getInitialsAvatarName();
    public abstract void getHeadshotColor();
    public abstract String getDisplayName();

    private static final class CppProxy extends IPhoneContact {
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
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public void getHeadshotColor() {
            native_getHeadshotColor(this.nativeRef);
        }
        private native void native_getHeadshotColor(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public String getPhoneNumber() {
            return native_getPhoneNumber(this.nativeRef);
        }
        private native String native_getPhoneNumber(long _nativeRef);

        @Override
        public long getRawContactId() {
            return native_getRawContactId(this.nativeRef);
        }
        private native long native_getRawContactId(long _nativeRef);
    }
}
