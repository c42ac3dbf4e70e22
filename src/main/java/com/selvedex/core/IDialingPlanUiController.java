/*
 * Wraps a native dialing-plan controller. create returns a proxy holding a native handle, and
 * setDialingPlanByCallingCode passes the calling code, area code and country id through to it
 * unchanged. Nothing is returned, so any effect stays inside the native object.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDialingPlanUiController {
    public abstract void setDialingPlanByCallingCode(String callingCode, String areaCode, String countryId);

    public static IDialingPlanUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IDialingPlanUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // The private constructor only accepts a live handle, and the native create is what
            // supplies one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) ensures nativeDestroy runs only once, however many times this method
            // or finalize is called.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Frees the native object when the proxy is garbage-collected and was never destroyed
            // explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IDialingPlanUiController create();

        @Override
        public void setDialingPlanByCallingCode(String callingCode, String areaCode, String countryId) {
            native_setDialingPlanByCallingCode(this.nativeRef, callingCode, areaCode, countryId);
        }
        private native void native_setDialingPlanByCallingCode(long _nativeRef, String callingCode, String areaCode, String countryId);
    }
}
