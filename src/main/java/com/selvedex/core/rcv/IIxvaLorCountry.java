/*
 * Read-only country entry (ISO code, display name, calling code, phone numbers, plus observe,
 * getLocked and getValue) whose values all come from a native object. The private CppProxy stores
 * the native handle, and each public method forwards to a matching native_ method with that handle
 * as its first argument, so every value is fetched from native code on each call. The handle is
 * released at most once, either by an explicit _djinni_private_destroy call or by finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIxvaLorCountry {
    public abstract Object observe(Object viewLifecycleOwner);

    public abstract Object getLocked();

    public abstract String getValue();

    public abstract String isoCode();

    public abstract String countryName();

    public abstract String callingCode();

    public abstract java.util.ArrayList<String> phoneNumbers();

    /**
     * Nothing in this class calls the private constructor; the proxy only wraps a handle it is
     * given.
     */
    private static final class CppProxy extends IIxvaLorCountry {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused at construction, so every live proxy has a non-zero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so if this runs twice or on two threads, only
            // the first caller reaches nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization goes through the same guarded path, so an object already destroyed
            // explicitly is not freed again.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object observe(Object viewLifecycleOwner) {
            return native_observe(this.nativeRef, viewLifecycleOwner);
        }
        private native Object native_observe(long _nativeRef, Object viewLifecycleOwner);

        @Override
        public Object getLocked() {
            return native_getLocked(this.nativeRef);
        }
        private native Object native_getLocked(long _nativeRef);

        @Override
        public String getValue() {
            return native_getValue(this.nativeRef);
        }
        private native String native_getValue(long _nativeRef);

        @Override
        public String isoCode() {
            return native_isoCode(this.nativeRef);
        }
        private native String native_isoCode(long _nativeRef);

        @Override
        public String countryName() {
            return native_countryName(this.nativeRef);
        }
        private native String native_countryName(long _nativeRef);

        @Override
        public String callingCode() {
            return native_callingCode(this.nativeRef);
        }
        private native String native_callingCode(long _nativeRef);

        @Override
        public java.util.ArrayList<String> phoneNumbers() {
            return native_phoneNumbers(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_phoneNumbers(long _nativeRef);
    }
}
