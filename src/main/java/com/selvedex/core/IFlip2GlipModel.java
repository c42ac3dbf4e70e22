/*
 * Holds a subject string and a list of email strings, each read through a native call with the
 * proxy's handle. IFlip2GlipViewModelDelegate.onFlip2GlipModelReady delivers this type together
 * with an EStartFlip2GlipResult.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFlip2GlipModel {
    public abstract String getSubject();
    public abstract java.util.ArrayList<String> getToEmailsList();

    private static final class CppProxy extends IFlip2GlipModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so every proxy holds a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns false only once, so nativeDestroy runs once even when destroy and
            // the finalizer both call in.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getSubject() {
            return native_getSubject(this.nativeRef);
        }
        private native String native_getSubject(long _nativeRef);

        /**
         * Each call fetches the list from native code anew; Java keeps no copy between calls.
         */
        @Override
        public java.util.ArrayList<String> getToEmailsList() {
            return native_getToEmailsList(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_getToEmailsList(long _nativeRef);
    }
}
