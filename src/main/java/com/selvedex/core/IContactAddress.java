/*
 * Declares a contact address made of type, street, city, state and zip strings plus two emptiness
 * checks. It implements the address with a proxy whose every accessor forwards to a native method
 * along with a stored handle. Values live on the native side, not in Java fields, so a set
 * followed by a get is a round trip to native code. createContactAddress obtains a fresh instance
 * from native code, and the handle is released once, by an explicit _djinni_private_destroy call
 * or at finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactAddress {
    /**
     * isEmpty and isNotEmpty are answered by separate native calls; the Java side never derives
     * one from the other.
     */
    public abstract boolean isNotEmpty();
    public abstract boolean isEmpty();
    public abstract String getType();
    public abstract void setType(String type);
    public abstract String getStreet();
    public abstract void setStreet(String street);
    public abstract String getCity();
    public abstract void setCity(String city);
    public abstract String getState();
    public abstract void setState(String state);
    public abstract String getZip();
    public abstract void setZip(String zip);

    /**
     * Hands straight to the proxy's static native factory, which supplies the wrapped object.
     */
    public static IContactAddress createContactAddress() {
        return CppProxy.createContactAddress();
    }

    private static final class CppProxy extends IContactAddress {
        /**
         * Opaque native handle, fixed at construction and passed first to every native call.
         */
        private final long nativeRef;
        /**
         * Ensures nativeDestroy runs at most once, whether release comes from code, from
         * finalization or from both.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet atomically sets the flag and returns the old value, so only the first
            // caller sees false and frees the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Frees the native object if no one released it earlier; otherwise the flag makes this
            // a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IContactAddress createContactAddress();

        @Override
        public boolean isEmpty() {
            return native_isEmpty(this.nativeRef);
        }
        private native boolean native_isEmpty(long _nativeRef);

        @Override
        public boolean isNotEmpty() {
            return native_isNotEmpty(this.nativeRef);
        }
        private native boolean native_isNotEmpty(long _nativeRef);

        @Override
        public String getType() {
            return native_getType(this.nativeRef);
        }
        private native String native_getType(long _nativeRef);

        @Override
        public void setType(String type) {
            native_setType(this.nativeRef, type);
        }
        private native void native_setType(long _nativeRef, String type);

        @Override
        public String getStreet() {
            return native_getStreet(this.nativeRef);
        }
        private native String native_getStreet(long _nativeRef);

        @Override
        public void setStreet(String street) {
            native_setStreet(this.nativeRef, street);
        }
        private native void native_setStreet(long _nativeRef, String street);

        @Override
        public String getCity() {
            return native_getCity(this.nativeRef);
        }
        private native String native_getCity(long _nativeRef);

        @Override
        public void setCity(String city) {
            native_setCity(this.nativeRef, city);
        }
        private native void native_setCity(long _nativeRef, String city);

        @Override
        public String getState() {
            return native_getState(this.nativeRef);
        }
        private native String native_getState(long _nativeRef);

        @Override
        public void setState(String state) {
            native_setState(this.nativeRef, state);
        }
        private native void native_setState(long _nativeRef, String state);

        @Override
        public String getZip() {
            return native_getZip(this.nativeRef);
        }
        private native String native_getZip(long _nativeRef);

        @Override
        public void setZip(String zip) {
            native_setZip(this.nativeRef, zip);
        }
        private native void native_setZip(long _nativeRef, String zip);
    }
}
