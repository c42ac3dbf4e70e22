package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAccountSetupUiController {
    public abstract void validatePwd(String text, String text2, String text3, String text4);
    public abstract void onDestroy();

    public static IAccountSetupUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IAccountSetupUiController {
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

        public static native IAccountSetupUiController create();

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void validatePwd(String text, String text2, String text3, String text4) {
            native_validatePwd(this.nativeRef, text, text2, text3, text4);
        }
        private native void native_validatePwd(long _nativeRef, String text, String text2, String text3, String text4);
    }
}
