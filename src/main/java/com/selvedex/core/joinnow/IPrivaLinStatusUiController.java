/*
 * Controller for status updates, made by create with an IPrivaLinStatusDelegate. Callers subscribe
 * with an identifier and unsubscribe without one. The delegate's callback carries an event
 * identifier and a long status. CppProxy forwards both calls to native code with its handle and
 * frees the native object once through its atomic flag.
 */
package com.selvedex.core.joinnow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPrivaLinStatusUiController {
    public abstract void subscribe(String identifier);

    /**
     * Takes no identifier, unlike subscribe, so it acts on whatever the native side holds.
     */
    public abstract void unsubscribe();

    /**
     * The delegate is handed to the native create, which builds the returned controller.
     */
    public static IPrivaLinStatusUiController create(IPrivaLinStatusDelegate privaLinStatusDelegate) {
        return CppProxy.create(privaLinStatusDelegate);
    }

    private static final class CppProxy extends IPrivaLinStatusUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The flag ensures the native object is freed only once, whether by this method or by
            // finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void subscribe(String identifier) {
            native_subscribe(this.nativeRef, identifier);
        }
        private native void native_subscribe(long _nativeRef, String identifier);

        @Override
        public void unsubscribe() {
            native_unsubscribe(this.nativeRef);
        }
        private native void native_unsubscribe(long _nativeRef);

        public static native IPrivaLinStatusUiController create(IPrivaLinStatusDelegate privaLinStatusDelegate);
    }
}
