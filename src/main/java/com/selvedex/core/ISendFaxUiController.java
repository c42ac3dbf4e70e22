package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISendFaxUiController {
    public abstract void initUiController(long id);

    public static ISendFaxUiController create(ISendFaxDelegate sendFaxDelegate) {
        return CppProxy.create(sendFaxDelegate);
    }

    private static final class CppProxy extends ISendFaxUiController {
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

        public static native ISendFaxUiController create(ISendFaxDelegate sendFaxDelegate);

        @Override
        public void initUiController(long id) {
            native_initUiController(this.nativeRef, id);
        }
        private native void native_initUiController(long _nativeRef, long id);
    }
}
