/*
 * Represents the account-setup step as a controller object backed by native code. Each method
 * hands the proxy's native handle and its arguments to a native counterpart, and create obtains
 * the proxy from a native factory. The types connect as follows: getViewModel returns an
 * IAccountSetupViewModel, setupAccount accepts a view model together with an
 * IAccountSetupCallback, and that callback declares onAccountSetupCallback with an
 * EUIControllerCommonErrorCode. The handle is freed at most once, either explicitly through
 * _djinni_private_destroy or from finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAccountSetupUiController {
    public abstract EAccountSetupSource accountSetupSource();
    public abstract void setupAccount(IAccountSetupViewModel viewModel, IAccountSetupCallback callback);
    public abstract String accountCompany();
    public abstract String accountCompanyBrandId();
    public abstract boolean isFirstAccount();
    public abstract IAccountSetupViewModel getViewModel();
    public abstract void validatePwd(String text, String text2, String text3, String text4);
    public abstract void onDestroy();

    public static IAccountSetupUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IAccountSetupUiController {
        /**
         * Native handle read by every forwarding method; it is final and non-zero.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // The constructor refuses a zero handle by throwing a RuntimeException, so no proxy
            // ever forwards a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flip guarantees that nativeDestroy runs once at most, even if this method
            // and finalize both run, or two threads call it together.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Garbage collection triggers the same once-only release, and Object.finalize runs
            // afterwards.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IAccountSetupUiController create();

        @Override
        public void onDestroy() {
            // This only forwards to native_onDestroy. It does not set the destroyed flag or
            // release the handle, so _djinni_private_destroy still has to run separately.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void validatePwd(String text, String text2, String text3, String text4) {
            // The four strings reach native code unchanged and in the same order. The method
            // returns nothing to the Java caller.
            native_validatePwd(this.nativeRef, text, text2, text3, text4);
        }
        private native void native_validatePwd(long _nativeRef, String text, String text2, String text3, String text4);

        @Override
        public EAccountSetupSource accountSetupSource() {
            return native_accountSetupSource(this.nativeRef);
        }
        private native EAccountSetupSource native_accountSetupSource(long _nativeRef);

        @Override
        public void setupAccount(IAccountSetupViewModel viewModel, IAccountSetupCallback callback) {
            // viewModel and callback are passed as they are, with no null check in Java.
            native_setupAccount(this.nativeRef, viewModel, callback);
        }
        private native void native_setupAccount(long _nativeRef, IAccountSetupViewModel viewModel, IAccountSetupCallback callback);

        @Override
        public String accountCompany() {
            return native_accountCompany(this.nativeRef);
        }
        private native String native_accountCompany(long _nativeRef);

        @Override
        public String accountCompanyBrandId() {
            return native_accountCompanyBrandId(this.nativeRef);
        }
        private native String native_accountCompanyBrandId(long _nativeRef);

        @Override
        public boolean isFirstAccount() {
            return native_isFirstAccount(this.nativeRef);
        }
        private native boolean native_isFirstAccount(long _nativeRef);

        @Override
        public IAccountSetupViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IAccountSetupViewModel native_getViewModel(long _nativeRef);
    }
}
