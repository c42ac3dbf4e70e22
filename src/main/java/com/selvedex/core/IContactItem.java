/*
 * Describes a contact entry with person id, name, email, headshot URI, and coworker and
 * default-type flags. It wraps a native object through a proxy that forwards each getter and
 * setter with its stored handle. create asks native code for a new item; setters change native
 * state, and later getters read it back through fresh native calls. The handle is released once,
 * either explicitly or when the proxy is finalized.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactItem {
    /**
     * getRegistered and getIsExist have no setters in this type, so Java code can read these
     * values through it but not change them.
     */
    public abstract boolean getRegistered();
    public abstract long getPersonId();
    public abstract String getName();
    public abstract boolean getIsExist();
    public abstract String getHeadshotUri();
    public abstract String getEmail();
    public abstract void setEmail(String email);
    public abstract void setName(String name);
    /**
     * setPhoneNumber has no matching getter in this type, so a number written here can't be read
     * back through it.
     */
    public abstract void setPhoneNumber(String phoneNumber);
    public abstract void setHeadshotUri(String headshotUri);
    /**
     * Person ids travel as a Java long, so values outside int range are accepted without narrowing
     * on the Java side.
     */
    public abstract void setPersonId(long personId);
    public abstract void setIsCoworker(boolean isCoworker);
    public abstract void setIsTypeDefault(boolean isTypeDefault);
    public abstract boolean getIsCoworker();
    public abstract boolean getIsTypeDefault();
    /**
     * Obtains a new item from the proxy's native factory; the Java side adds nothing to it.
     */
    public static IContactItem create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IContactItem {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails fast with a RuntimeException instead of producing a proxy whose
            // native calls would receive zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Atomic check-and-set: the first call frees the native object, and every later call,
            // including the one from finalize, does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Covers items that were never released explicitly before collection.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public String getHeadshotUri() {
            return native_getHeadshotUri(this.nativeRef);
        }
        private native String native_getHeadshotUri(long _nativeRef);

        @Override
        public boolean getIsExist() {
            return native_getIsExist(this.nativeRef);
        }
        private native boolean native_getIsExist(long _nativeRef);

        @Override
        public String getName() {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public long getPersonId() {
            return native_getPersonId(this.nativeRef);
        }
        private native long native_getPersonId(long _nativeRef);

        @Override
        public boolean getRegistered() {
            return native_getRegistered(this.nativeRef);
        }
        private native boolean native_getRegistered(long _nativeRef);

        /**
         * Java does no validation here; the string is handed to native code as given.
         */
        @Override
        public void setEmail(String email) {
            native_setEmail(this.nativeRef, email);
        }
        private native void native_setEmail(long _nativeRef, String email);

        @Override
        public void setName(String name) {
            native_setName(this.nativeRef, name);
        }
        private native void native_setName(long _nativeRef, String name);

        @Override
        public void setPhoneNumber(String phoneNumber) {
            native_setPhoneNumber(this.nativeRef, phoneNumber);
        }
        private native void native_setPhoneNumber(long _nativeRef, String phoneNumber);

        @Override
        public void setHeadshotUri(String headshotUri) {
            native_setHeadshotUri(this.nativeRef, headshotUri);
        }
        private native void native_setHeadshotUri(long _nativeRef, String headshotUri);

        @Override
        public void setPersonId(long personId) {
            native_setPersonId(this.nativeRef, personId);
        }
        private native void native_setPersonId(long _nativeRef, long personId);

        @Override
        public void setIsCoworker(boolean isCoworker) {
            native_setIsCoworker(this.nativeRef, isCoworker);
        }
        private native void native_setIsCoworker(long _nativeRef, boolean isCoworker);

        @Override
        public void setIsTypeDefault(boolean isTypeDefault) {
            native_setIsTypeDefault(this.nativeRef, isTypeDefault);
        }
        private native void native_setIsTypeDefault(long _nativeRef, boolean isTypeDefault);

        @Override
        public boolean getIsCoworker() {
            return native_getIsCoworker(this.nativeRef);
        }
        private native boolean native_getIsCoworker(long _nativeRef);

        @Override
        public boolean getIsTypeDefault() {
            return native_getIsTypeDefault(this.nativeRef);
        }
        private native boolean native_getIsTypeDefault(long _nativeRef);

        /**
         * Native factory behind create; returns the wrapped item.
         */
        public static native IContactItem create();
    }
}
