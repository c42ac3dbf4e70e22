/*
 * Mutable phone-number record backed by a native object. It has getters for id, type, data,
 * contact type, local canonical form and emptiness, setters for type and data, and a static
 * factory. createPhoneNumber is the Java entry point for a new instance; otherwise proxies come
 * from native code. Setters and getters act on the same native object through one handle, and Java
 * keeps no copy of any field.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneNumber {
    public abstract long getId();
    public abstract boolean isNotEmpty();
    public abstract boolean isHidden();
    public abstract boolean isEmpty();
    public abstract String getType();
    public abstract EContactType getContactType();
    public abstract String getData();
    public abstract void setType(String type);
    public abstract void setData(String data);
    public abstract String getLocalCanonical();

    /**
     * Asks native code for an instance. The proxy constructor is private and rejects a zero
     * handle, so the object is built on the native side.
     */
    public static IPhoneNumber createPhoneNumber() {
        return CppProxy.createPhoneNumber();
    }

    private static final class CppProxy extends IPhoneNumber {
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
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        public static native IPhoneNumber createPhoneNumber();

        @Override
        public String getType() {
            return native_getType(this.nativeRef);
        }
        private native String native_getType(long _nativeRef);

        /**
         * isEmpty and isNotEmpty are separate native calls, and Java does not derive one from the
         * other. Changing only one of the native implementations can therefore make them disagree.
         */
        @Override
        public boolean isEmpty() {
            return native_isEmpty(this.nativeRef);
        }
        private native boolean native_isEmpty(long _nativeRef);

        @Override
        public boolean isHidden() {
            return native_isHidden(this.nativeRef);
        }
        private native boolean native_isHidden(long _nativeRef);

        @Override
        public boolean isNotEmpty() {
            return native_isNotEmpty(this.nativeRef);
        }
        private native boolean native_isNotEmpty(long _nativeRef);

        @Override
        public EContactType getContactType() {
            return native_getContactType(this.nativeRef);
        }
        private native EContactType native_getContactType(long _nativeRef);

        @Override
        public String getData() {
            return native_getData(this.nativeRef);
        }
        private native String native_getData(long _nativeRef);

        /**
         * type goes to native code as given. Java neither checks it for null nor normalizes it.
         */
        @Override
        public void setType(String type) {
            native_setType(this.nativeRef, type);
        }
        private native void native_setType(long _nativeRef, String type);

        /**
         * data is forwarded the same way as in setType, unchanged and unchecked in Java.
         */
        @Override
        public void setData(String data) {
            native_setData(this.nativeRef, data);
        }
        private native void native_setData(long _nativeRef, String data);

        /**
         * The canonical form is produced in native code, and Java only returns the string.
         */
        @Override
        public String getLocalCanonical() {
            return native_getLocalCanonical(this.nativeRef);
        }
        private native String native_getLocalCanonical(long _nativeRef);
    }
}
