/*
 * Describes a dialing plan country as abstract accessors for calling code, id, ISO code and name,
 * plus a formatted name with calling code that has no setter. The private CppProxy implements
 * every accessor by passing its native handle, and any argument, to a matching private native
 * method. No field is kept in Java, so every value lives on the native side, and a setter's effect
 * is visible to anyone holding the same native object. This file has no factory method, and
 * CppProxy's constructor is private.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DialingPlanCountryModel
{
    public abstract String getCallingCode();

    /**
     * Read-only: nothing here sets it, so any change has to come from the native side.
     */
    public abstract String getFormattedNameCallingCode();

    public abstract String getId();

    public abstract String getIsoCode();

    public abstract String getName();

    public abstract void setCallingCode(String callingCode);

    public abstract void setId(String id);

    public abstract void setIsoCode(String isoCode);

    public abstract void setName(String name);

    /**
     * Its constructor is private, so no other Java class can construct it; it holds only the
     * handle and the release flag.
     */
    private static final class CppProxy extends DialingPlanCountryModel
    {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every accessor call passes a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet makes release happen once across threads and across explicit and finalize
            // calls.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the handle at garbage collection if no one destroyed it earlier; the accessors are
         * not guarded against a released handle.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each getter reads the current native value on every call and caches nothing, so two
         * calls can differ if the native object changed in between.
         */
        public String getCallingCode()
        {
            return native_getCallingCode(this.nativeRef);
        }
        private native String native_getCallingCode(long _nativeRef);

        public String getFormattedNameCallingCode()
        {
            return native_getFormattedNameCallingCode(this.nativeRef);
        }
        private native String native_getFormattedNameCallingCode(long _nativeRef);

        public String getId()
        {
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        public String getIsoCode()
        {
            return native_getIsoCode(this.nativeRef);
        }
        private native String native_getIsoCode(long _nativeRef);

        public String getName()
        {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        /**
         * Setters write straight through to the native object and return nothing, so Java gets no
         * sign of rejection.
         */
        public void setCallingCode(String callingCode)
        {
            native_setCallingCode(this.nativeRef, callingCode);
        }
        private native void native_setCallingCode(long _nativeRef, String callingCode);

        public void setId(String id)
        {
            native_setId(this.nativeRef, id);
        }
        private native void native_setId(long _nativeRef, String id);

        public void setIsoCode(String isoCode)
        {
            native_setIsoCode(this.nativeRef, isoCode);
        }
        private native void native_setIsoCode(long _nativeRef, String isoCode);

        public void setName(String name)
        {
            native_setName(this.nativeRef, name);
        }
        private native void native_setName(long _nativeRef, String name);
    }
}
