package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFileSelectorUiController {
    public abstract boolean swapFilePosition(int index, int index2);
    public abstract void deSelectFile(UploadFileModel uploadFileModel);

    public static IFileSelectorUiController create(EFileSelectorMode eFileSelectorMode) {
        return CppProxy.create(eFileSelectorMode);
    }

    private static final class CppProxy extends IFileSelectorUiController {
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

        public static native IFileSelectorUiController create(EFileSelectorMode eFileSelectorMode);

        @Override
        public void deSelectFile(UploadFileModel uploadFileModel) {
            native_deSelectFile(this.nativeRef, uploadFileModel);
        }
        private native void native_deSelectFile(long _nativeRef, UploadFileModel uploadFileModel);

        @Override
        public boolean swapFilePosition(int index, int index2) {
            return native_swapFilePosition(this.nativeRef, index, index2);
        }
        private native boolean native_swapFilePosition(long _nativeRef, int index, int index2);
    }
}
