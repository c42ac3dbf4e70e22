/*
 * Wraps a native view model that answers getAllSelectedFiles with a list of UploadFileModel.
 * IFileSelectorUiController.getViewModel returns this type. Its proxy keeps only a handle and a
 * destroyed flag, so each call reads fresh from native code.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFileSelectorViewModel {
    public abstract java.util.ArrayList<UploadFileModel> getAllSelectedFiles();

    private static final class CppProxy extends IFileSelectorViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so a proxy never wraps a zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller sees false from getAndSet and calls nativeDestroy, so the
            // handle is released at most once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public java.util.ArrayList<UploadFileModel> getAllSelectedFiles() {
            return native_getAllSelectedFiles(this.nativeRef);
        }
        private native java.util.ArrayList<UploadFileModel> native_getAllSelectedFiles(long _nativeRef);
    }
}
