/*
 * Reads a user name, a company name and a phone number from a native object through an inner
 * proxy. The proxy holds the native handle and frees the native object at most once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConflictCallModel {
    public abstract String getUserName();
    public abstract String getCompanyName();
    public abstract String getPhoneNumber();

    private static final class CppProxy extends ConflictCallModel {
        private final long nativeRef;
        /**
         * Because of getAndSet, only the first caller releases the native object, whether that
         * call is explicit or comes from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected, so every proxy holds a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getUserName() {
            // Each getter passes the stored handle to its native counterpart and returns the
            // string unchanged.
            return native_getUserName(this.nativeRef);
        }
        private native String native_getUserName(long _nativeRef);

        @Override
        public String getCompanyName() {
            return native_getCompanyName(this.nativeRef);
        }
        private native String native_getCompanyName(long _nativeRef);

        @Override
        public String getPhoneNumber() {
            return native_getPhoneNumber(this.nativeRef);
        }
        private native String native_getPhoneNumber(long _nativeRef);
    }
}
