/*
 * Wraps a native signup controller created with an ILoginViewModelDelegate. getLoginViewModel
 * returns an IAccount object from native code. signup forwards a native action that takes no
 * arguments and returns no result, so its outcome is not visible through this class.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISignupViaRcUiController {
    public abstract IAccount getLoginViewModel();

    public abstract void signup();

    public static ISignupViaRcUiController create(ILoginViewModelDelegate loginViewModelDelegate) {
        return CppProxy.create(loginViewModelDelegate);
    }

    private static final class CppProxy extends ISignupViaRcUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused before it can be stored in the final field.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller flips the flag and frees the native object; a repeat from
            // finalize is skipped.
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
        public void signup() {
            native_signup(this.nativeRef);
        }
        private native void native_signup(long _nativeRef);

        public static native ISignupViaRcUiController create(ILoginViewModelDelegate loginViewModelDelegate);
    }
}
