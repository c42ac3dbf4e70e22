package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallRecord {
    public abstract String getLastUsedNumber();
    public abstract long getId();
    public abstract String getDisplayName();
    public abstract long getContactId();
    public abstract long getCallerId();
    public abstract String getCallbackNumber();
    public abstract boolean callStatus();
    public abstract boolean callDirection();
    public abstract ContactType getContactType();

    private static final class CppProxy extends ICallRecord {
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
        public ContactType getContactType() {
            return native_getContactType(this.nativeRef);
        }
        private native ContactType native_getContactType(long _nativeRef);

        @Override
        public boolean callDirection() {
            return native_callDirection(this.nativeRef);
        }
        private native boolean native_callDirection(long _nativeRef);

        @Override
        public boolean callStatus() {
            return native_callStatus(this.nativeRef);
        }
        private native boolean native_callStatus(long _nativeRef);

        @Override
        public String getCallbackNumber() {
            return native_getCallbackNumber(this.nativeRef);
        }
        private native String native_getCallbackNumber(long _nativeRef);

        @Override
        public long getCallerId() {
            return native_getCallerId(this.nativeRef);
        }
        private native long native_getCallerId(long _nativeRef);

        @Override
        public long getContactId() {
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getLastUsedNumber() {
            return native_getLastUsedNumber(this.nativeRef);
        }
        private native String native_getLastUsedNumber(long _nativeRef);
    }
}
