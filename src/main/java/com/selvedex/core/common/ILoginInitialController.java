/*
 * Shared native-backed controller for the initial login step. sharedInstance returns a proxy from
 * the native side, a caller registers an ILoginInitialDelegate with setDelegate, and try2Initial
 * starts the step. The events of that step are named by the delegate's onInitialStart and
 * onInitialDone. delDelegate detaches the delegate, and each of these calls goes straight to
 * native code with the stored handle.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILoginInitialController {
    public abstract void delDelegate();

    public abstract void setDelegate(ILoginInitialDelegate delegate);

    public abstract void try2Initial();

    /**
     * Nothing is cached in Java, so each call asks the native side, and object identity across
     * calls is decided there.
     */
    public static ILoginInitialController sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends ILoginInitialController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused so that no forwarded call receives zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller to flip the flag triggers nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void delDelegate() {
            native_delDelegate(this.nativeRef);
        }
        private native void native_delDelegate(long _nativeRef);

        @Override
        public void setDelegate(ILoginInitialDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, ILoginInitialDelegate delegate);

        @Override
        public void try2Initial() {
            native_try2Initial(this.nativeRef);
        }
        private native void native_try2Initial(long _nativeRef);

        public static native ILoginInitialController sharedInstance();
    }
}
