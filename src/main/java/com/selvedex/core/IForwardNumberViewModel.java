/*
 * Represents one forwarding number as a native object. It reads phone number, label, type and
 * flipNumber, and sets label and phone number. The static createForwardingNumber asks native code
 * for a new instance. IForwardingNumberRule returns lists of this type and takes instances through
 * addForwardingNumber. Each getter crosses to native code, so a value read after a setter is
 * whatever the native side stored.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IForwardNumberViewModel {
    /**
     * Takes no arguments, so every initial value of the new number comes from native code.
     */
    public static IForwardNumberViewModel createForwardingNumber() {
        return CppProxy.createForwardingNumber();
    }

    public abstract String phoneNumber();

    public abstract String label();

    public abstract EForwardNumberType type();

    /**
     * Setters return nothing and do no validation in Java; reading back through label() or
     * phoneNumber() shows the stored value.
     */
    public abstract void setLabel(String label);

    public abstract void setPhoneNumber(String phoneNumber);
    public abstract String flipNumber();

    private static final class CppProxy extends IForwardNumberViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so each proxy holds a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the release a single atomic step: only the caller that sees false
            // calls nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Calls the guarded destroy before super.finalize, so a proxy already destroyed is not
            // released twice.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String phoneNumber() {
            return native_phoneNumber(this.nativeRef);
        }
        private native String native_phoneNumber(long _nativeRef);

        @Override
        public String label() {
            return native_label(this.nativeRef);
        }
        private native String native_label(long _nativeRef);

        @Override
        public EForwardNumberType type() {
            return native_type(this.nativeRef);
        }
        private native EForwardNumberType native_type(long _nativeRef);

        @Override
        public void setLabel(String label) {
            native_setLabel(this.nativeRef, label);
        }
        private native void native_setLabel(long _nativeRef, String label);

        @Override
        public void setPhoneNumber(String phoneNumber) {
            native_setPhoneNumber(this.nativeRef, phoneNumber);
        }
        private native void native_setPhoneNumber(long _nativeRef, String phoneNumber);

        public static native IForwardNumberViewModel createForwardingNumber();

        @Override
        public String flipNumber() {
            return native_flipNumber(this.nativeRef);
        }
        private native String native_flipNumber(long _nativeRef);
    }
}
