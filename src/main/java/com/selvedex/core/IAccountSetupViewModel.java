/*
 * Collects account-setup input on the native side. Each setter passes one value, together with the
 * proxy's native handle, to a native method, and passwordStatus reads back a list of
 * XPwdRuleStatus entries. The proxy stores nothing except its handle and a release flag, so
 * repeating a setter call simply forwards again. An instance comes from the native factory behind
 * create or from IAccountSetupUiController.getViewModel, and it can be passed to setupAccount.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAccountSetupViewModel {
    public abstract void setCompany(String company);
    public abstract void setFirstName(String firstName);
    public abstract void setLastName(String lastName);
    public abstract void setPassword(String password);
    public abstract void setLocale(String locale);
    public abstract void setBrandId(int brandId);
    public abstract void setEmailSingleOptIn(boolean emailSingleOptIn);
    public abstract java.util.ArrayList<XPwdRuleStatus> passwordStatus();

    public static IAccountSetupViewModel create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IAccountSetupViewModel {
        /**
         * Handle passed to every setter and to passwordStatus; it is fixed for the lifetime of the
         * proxy.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws a RuntimeException here, so a proxy can never hold zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call flips the flag from false and calls nativeDestroy; every later
            // call returns without effect.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Garbage collection releases the native object through the same guard, so an earlier
            // explicit release is not repeated.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IAccountSetupViewModel create();

        @Override
        public void setCompany(String company) {
            native_setCompany(this.nativeRef, company);
        }
        private native void native_setCompany(long _nativeRef, String company);

        @Override
        public void setFirstName(String firstName) {
            native_setFirstName(this.nativeRef, firstName);
        }
        private native void native_setFirstName(long _nativeRef, String firstName);

        @Override
        public void setLastName(String lastName) {
            native_setLastName(this.nativeRef, lastName);
        }
        private native void native_setLastName(long _nativeRef, String lastName);

        @Override
        public void setPassword(String password) {
            native_setPassword(this.nativeRef, password);
        }
        private native void native_setPassword(long _nativeRef, String password);

        @Override
        public void setLocale(String locale) {
            native_setLocale(this.nativeRef, locale);
        }
        private native void native_setLocale(long _nativeRef, String locale);

        @Override
        public void setBrandId(int brandId) {
            native_setBrandId(this.nativeRef, brandId);
        }
        private native void native_setBrandId(long _nativeRef, int brandId);

        @Override
        public void setEmailSingleOptIn(boolean emailSingleOptIn) {
            native_setEmailSingleOptIn(this.nativeRef, emailSingleOptIn);
        }
        private native void native_setEmailSingleOptIn(long _nativeRef, boolean emailSingleOptIn);

        @Override
        public java.util.ArrayList<XPwdRuleStatus> passwordStatus() {
            // Each call goes to native code again and returns its ArrayList directly. Java neither
            // builds nor caches the list.
            return native_passwordStatus(this.nativeRef);
        }
        private native java.util.ArrayList<XPwdRuleStatus> native_passwordStatus(long _nativeRef);
    }
}
