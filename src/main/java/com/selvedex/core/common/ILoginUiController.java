/*
 * Login and logout entry points backed by a native object. create passes an
 * ILoginViewModelDelegate to the native factory, and the private CppProxy forwards login, logout
 * with a LogoutType, and getLoginViewModel, which returns an IAccount. The delegate type's methods
 * carry a LoginStatus with an EErrorCodeType and a logout failure code.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILoginUiController {
    public abstract IAccount getLoginViewModel();

    public abstract void login();

    public abstract void logout(LogoutType logoutType);

    public static ILoginUiController create(ILoginViewModelDelegate loginViewModelDelegate) {
        return CppProxy.create(loginViewModelDelegate);
    }

    private static final class CppProxy extends ILoginUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle, so login and logout never forward zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the native release happen exactly once, whichever path calls it
            // first.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IAccount getLoginViewModel() {
            return native_getLoginViewModel(this.nativeRef);
        }
        private native IAccount native_getLoginViewModel(long _nativeRef);

        @Override
        public void login() {
            native_login(this.nativeRef);
        }
        private native void native_login(long _nativeRef);

        @Override
        public void logout(LogoutType logoutType) {
            native_logout(this.nativeRef, logoutType);
        }
        private native void native_logout(long _nativeRef, LogoutType logoutType);

        public static native ILoginUiController create(ILoginViewModelDelegate loginViewModelDelegate);
    }
}
