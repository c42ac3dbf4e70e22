/*
 * Wraps a native email-signup controller. validation returns native code's boolean verdict on an
 * email string, and signup forwards text, an RcUtmParameters value and an
 * IAccountSignupWithEmailCallback. create returns the proxy made by a native factory, and that
 * proxy's handle is freed once only.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAccountSignupWithEmailUIController {
    public abstract void signup(String text, RcUtmParameters rcUtmParameters, IAccountSignupWithEmailCallback accountSignupWithEmailCallback);

    public abstract boolean validation(String email);

    public static IAccountSignupWithEmailUIController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IAccountSignupWithEmailUIController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // A zero handle is refused with a RuntimeException, so both forwarding methods always
            // pass a non-zero handle.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) lets exactly one caller run nativeDestroy, whether the call is
            // explicit or comes from finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IAccountSignupWithEmailUIController create();

        @Override
        public void signup(String text, RcUtmParameters rcUtmParameters, IAccountSignupWithEmailCallback accountSignupWithEmailCallback) {
            // Returns nothing, and no argument is checked, so a null RcUtmParameters or callback
            // reaches native code as null.
            native_signup(this.nativeRef, text, rcUtmParameters, accountSignupWithEmailCallback);
        }
        private native void native_signup(long _nativeRef, String text, RcUtmParameters rcUtmParameters, IAccountSignupWithEmailCallback accountSignupWithEmailCallback);

        @Override
        public boolean validation(String email) {
            // The boolean comes straight from native code; Java applies no email checks of its
            // own.
            return native_validation(this.nativeRef, email);
        }
        private native boolean native_validation(long _nativeRef, String email);
    }
}
