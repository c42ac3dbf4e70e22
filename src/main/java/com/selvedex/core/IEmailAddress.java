/*
 * Java proxy over a native email-address record. Getters read its id, owning contact id, contact
 * type, data and type strings, and status flags, and setType and setData write to the same native
 * object, so a later getter returns the native value. createEmailAddress is the only factory and
 * returns a new proxy from native code. The three emptiness checks are separate native calls, so
 * how they relate is decided by native code, not here.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmailAddress {
    public abstract long getId();
    /**
     * Not computed as the negation of isEmpty in Java; each emptiness check calls its own native
     * method.
     */
    public abstract boolean isNotEmpty();
    public abstract boolean isEmptyAddress();
    public abstract boolean isEmpty();
    public abstract EContactType getContactType();
    public abstract String getData();
    public abstract String getType();
    /**
     * Writes through the handle rather than into a Java field, so getType reflects the change only
     * as native code stores it.
     */
    public abstract void setType(String type);
    /**
     * Like setType, this changes the native record, and getData reads it back from native code.
     */
    public abstract void setData(String data);
    public abstract boolean isInvited();
    public abstract long getContactId();
    public abstract boolean isRegistered();

    /**
     * The only way shown to get a new instance; the proxy constructor is private.
     */
    public static IEmailAddress createEmailAddress() {
        return CppProxy.createEmailAddress();
    }

    private static final class CppProxy extends IEmailAddress {
        private final long nativeRef;
        /**
         * Prevents a second nativeDestroy when both an explicit destroy and finalize run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle means native code returned no object, so construction stops here.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call frees the native record. Later calls, including the one from
            // finalize, find the flag set and return.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the native record if the proxy is garbage-collected without an explicit
            // destroy.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public EContactType getContactType() {
            return native_getContactType(this.nativeRef);
        }
        private native EContactType native_getContactType(long _nativeRef);

        @Override
        public boolean isEmpty() {
            return native_isEmpty(this.nativeRef);
        }
        private native boolean native_isEmpty(long _nativeRef);

        @Override
        public boolean isEmptyAddress() {
            return native_isEmptyAddress(this.nativeRef);
        }
        private native boolean native_isEmptyAddress(long _nativeRef);

        @Override
        public boolean isNotEmpty() {
            return native_isNotEmpty(this.nativeRef);
        }
        private native boolean native_isNotEmpty(long _nativeRef);

        @Override
        public String getData() {
            return native_getData(this.nativeRef);
        }
        private native String native_getData(long _nativeRef);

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
        public void setData(String data) {
            native_setData(this.nativeRef, data);
        }
        private native void native_setData(long _nativeRef, String data);

        public static native IEmailAddress createEmailAddress();

        @Override
        public boolean isInvited() {
            return native_isInvited(this.nativeRef);
        }
        private native boolean native_isInvited(long _nativeRef);

        @Override
        public long getContactId() {
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public boolean isRegistered() {
            return native_isRegistered(this.nativeRef);
        }
        private native boolean native_isRegistered(long _nativeRef);
    }
}
