/*
 * A read-only caller ID entry: phone number, title, CallerIdType and a fake-direct-number flag.
 * Each value is fetched from a native object through a proxy that frees that object once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallerIdItem {
    /**
     * The accessors lack get prefixes. Each proxy call crosses into native code rather than
     * reading a cached field.
     */
    public abstract boolean isFakeDirectNumber();
    public abstract String phoneNumber();
    public abstract CallerIdType type();
    public abstract String title();

    private static final class CppProxy extends ICallerIdItem {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected, so every proxy holds a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the release happen once, even if destroy runs explicitly and again
            // from finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isFakeDirectNumber() {
            return native_isFakeDirectNumber(this.nativeRef);
        }
        private native boolean native_isFakeDirectNumber(long _nativeRef);

        @Override
        public String phoneNumber() {
            return native_phoneNumber(this.nativeRef);
        }
        private native String native_phoneNumber(long _nativeRef);

        @Override
        public CallerIdType type() {
            // Returns the CallerIdType value from native code unchanged.
            return native_type(this.nativeRef);
        }
        private native CallerIdType native_type(long _nativeRef);

        @Override
        public String title() {
            return native_title(this.nativeRef);
        }
        private native String native_title(long _nativeRef);
    }
}
