/*
 * Pairs an input phone number with the contact that native code matched it to. Both accessors send
 * the stored handle to native methods, and phoneContact returns an IPhoneContact.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneContactMatchedModel {
    public abstract String inputPhoneNumber();
    public abstract IPhoneContact phoneContact();

    private static final class CppProxy extends IPhoneContactMatchedModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * After the first call, repeat calls do nothing, because getAndSet reports the flag as
         * already set.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String inputPhoneNumber() {
            return native_inputPhoneNumber(this.nativeRef);
        }
        private native String native_inputPhoneNumber(long _nativeRef);

        /**
         * Each call crosses to native code again, and Java keeps no reference to the result
         * between calls.
         */
        @Override
        public IPhoneContact phoneContact() {
            return native_phoneContact(this.nativeRef);
        }
        private native IPhoneContact native_phoneContact(long _nativeRef);
    }
}
