/*
 * Phone number parsing and formatting backed by a native object. create obtains a proxy from the
 * native factory, and every method passes its string input, along with the stored handle, to a
 * native method and returns the result unchanged. Java does no parsing, validation or null checks
 * of its own, so all formatting rules live on the native side. The native object is released once,
 * through destroy or finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneParserWrapper {
    /**
     * No instance is cached in Java, so each call goes to the native factory, and callers that
     * want one parser must keep the returned object.
     */
    public static IPhoneParserWrapper create() {
        return CppProxy.create();
    }

    /**
     * withPlus is forwarded as a flag alongside the input, and Java does not add or strip a plus
     * sign itself.
     */
    public abstract String getE164(String input, boolean withPlus);

    /**
     * The country code is a string and is forwarded unchanged together with the input.
     */
    public abstract String getE164WithCountryCode(String input, String countryCode);

    public abstract boolean isSpecialNumber(String input);

    public abstract String getCanonical(String phoneNumber);

    public abstract String getLocalCanonical(String input);

    public abstract boolean isInternationalPhoneNumber(String phoneNumber);

    public abstract String getDialableNumber(String input);

    private static final class CppProxy extends IPhoneParserWrapper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails construction, so parsing calls never forward zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the native release happen at most once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization covers the case where no explicit destroy was called, and after an
            // explicit one it does nothing.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IPhoneParserWrapper create();

        @Override
        public String getE164(String input, boolean withPlus) {
            return native_getE164(this.nativeRef, input, withPlus);
        }
        private native String native_getE164(long _nativeRef, String input, boolean withPlus);

        @Override
        public String getE164WithCountryCode(String input, String countryCode) {
            return native_getE164WithCountryCode(this.nativeRef, input, countryCode);
        }
        private native String native_getE164WithCountryCode(long _nativeRef, String input, String countryCode);

        @Override
        public boolean isSpecialNumber(String input) {
            return native_isSpecialNumber(this.nativeRef, input);
        }
        private native boolean native_isSpecialNumber(long _nativeRef, String input);

        @Override
        public String getCanonical(String phoneNumber) {
            return native_getCanonical(this.nativeRef, phoneNumber);
        }
        private native String native_getCanonical(long _nativeRef, String phoneNumber);

        @Override
        public String getLocalCanonical(String input) {
            return native_getLocalCanonical(this.nativeRef, input);
        }
        private native String native_getLocalCanonical(long _nativeRef, String input);

        @Override
        public boolean isInternationalPhoneNumber(String phoneNumber) {
            return native_isInternationalPhoneNumber(this.nativeRef, phoneNumber);
        }
        private native boolean native_isInternationalPhoneNumber(long _nativeRef, String phoneNumber);

        @Override
        public String getDialableNumber(String input) {
            return native_getDialableNumber(this.nativeRef, input);
        }
        private native String native_getDialableNumber(long _nativeRef, String input);

    }
}
