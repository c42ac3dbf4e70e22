package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMemberUiController {

    public static IMemberUiController create(boolean isCompanyContact, boolean containMyself, boolean arg, IMemberViewModelDelegate memberViewModelDelegate) {
        return CppProxy.create(isCompanyContact, containMyself, arg, memberViewModelDelegate);
    }

    private static final class CppProxy extends IMemberUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMemberUiController create(boolean isCompanyContact, boolean containMyself, boolean arg, IMemberViewModelDelegate memberViewModelDelegate);
    }
}
