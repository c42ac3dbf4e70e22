package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMergedContact {
    public abstract int getEmailsCount();
    public abstract int getPhoneNumbersCount();
    public abstract EContactType getType();
    public abstract boolean isGuestPerson();
    public abstract boolean isRcOrGlipMember();
    public abstract void getSelectedContactWithPhoneNumber(IPhoneNumber phoneNumber);
    public abstract long getRawContactId();

    private static final class CppProxy extends IMergedContact {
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
        public long getRawContactId() {
            return native_getRawContactId(this.nativeRef);
        }
        private native long native_getRawContactId(long _nativeRef);

        @Override
        public void getSelectedContactWithPhoneNumber(IPhoneNumber phoneNumber) {
            native_getSelectedContactWithPhoneNumber(this.nativeRef, phoneNumber);
        }
        private native void native_getSelectedContactWithPhoneNumber(long _nativeRef, IPhoneNumber phoneNumber);

        @Override
        public boolean isRcOrGlipMember() {
            return native_isRcOrGlipMember(this.nativeRef);
        }
        private native boolean native_isRcOrGlipMember(long _nativeRef);

        @Override
        public int getEmailsCount() {
            return native_getEmailsCount(this.nativeRef);
        }
        private native int native_getEmailsCount(long _nativeRef);

        @Override
        public int getPhoneNumbersCount() {
            return native_getPhoneNumbersCount(this.nativeRef);
        }
        private native int native_getPhoneNumbersCount(long _nativeRef);

        @Override
        public EContactType getType() {
            return native_getType(this.nativeRef);
        }
        private native EContactType native_getType(long _nativeRef);

        @Override
        public boolean isGuestPerson() {
            return native_isGuestPerson(this.nativeRef);
        }
        private native boolean native_isGuestPerson(long _nativeRef);
    }
}
