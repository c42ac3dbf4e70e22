/*
 * Carries the yes/no outcome of an admit-all request. The nested CppProxy forwards that outcome to
 * a native object through its handle. The handle is released at most once, via
 * _djinni_private_destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAdmitAllParticipantsCallback {
    /**
     * Receives only success or failure; no error detail is passed.
     */
    public abstract void onAdmitAllParticipantsUpdated(boolean isSuccess);

    private static final class CppProxy extends IAdmitAllParticipantsCallback {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets only the first call release the object, even when finalize follows an
            // explicit call.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onAdmitAllParticipantsUpdated(boolean isSuccess) {
            native_onAdmitAllParticipantsUpdated(this.nativeRef, isSuccess);
        }
        private native void native_onAdmitAllParticipantsUpdated(long _nativeRef, boolean isSuccess);
    }
}
