/*
 * Loads a file by id through native code. create returns a proxy over a native handle, and
 * loadFileById forwards the id, a progress flag and an IDocumentPreviewModelCallback. Because
 * loadFileById returns void, the outcome reaches Java only through the callback's
 * loadFileByIdOnReady, which carries an existence flag and the file.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDocumentPreviewUiController {
    /**
     * Returns nothing, so the callback is the only channel for the result, and it must stay usable
     * until native code calls it.
     */
    public abstract void loadFileById(long fileId, boolean showProgress, IDocumentPreviewModelCallback callback);

    public static IDocumentPreviewUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IDocumentPreviewUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // The stored handle is final, so a proxy always points at the same native object for
            // its whole life.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Atomic test-and-set means the native object is released exactly once, even if
            // destroy and finalize race.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IDocumentPreviewUiController create();

        @Override
        public void loadFileById(long fileId, boolean showProgress, IDocumentPreviewModelCallback callback) {
            native_loadFileById(this.nativeRef, fileId, showProgress, callback);
        }
        private native void native_loadFileById(long _nativeRef, long fileId, boolean showProgress, IDocumentPreviewModelCallback callback);
    }
}
