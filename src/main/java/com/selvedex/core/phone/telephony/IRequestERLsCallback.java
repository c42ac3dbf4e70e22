/*
 * Callback that carries two flags, success and hasErl, through onERLListArrived. Its nested proxy
 * lets a natively implemented callback be called from Java: the method forwards both flags to
 * native code through the stored handle, which is released once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRequestERLsCallback {
    public abstract void onERLListArrived(boolean success, boolean hasErl);

    private static final class CppProxy extends IRequestERLsCallback {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public void onERLListArrived(boolean success, boolean hasErl) {
            // Both booleans pass through as given; no combination of the two is rejected on this
            // side.
            native_onERLListArrived(this.nativeRef, success, hasErl);
        }

        private native void native_onERLListArrived(long _nativeRef, boolean success, boolean hasErl);

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
