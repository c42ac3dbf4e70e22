/*
 * Drives a set of background files. A caller can load them, start or cancel downloads for a list,
 * apply one, save a new one from a background path and a thumbnail path, or remove one, and can
 * register an IVbgBackgroundDelegate through setDelegate. CppProxy forwards each call with its
 * native handle. List and Object parameters reach native code as given, so their element types are
 * not checked in Java.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVbgBackgroundUiController {
    public abstract void applyBackground(Object arg);

    public abstract void cancelDownloadBackgroundFiles(ArrayList<Object> arrayList);

    public abstract void downloadBackgroundFiles(ArrayList<Object> arrayList);

    public abstract void load();

    public abstract void removeBackgroundFile(XVbgModel vbgModel);

    public abstract void saveBackgroundFile(String backgroundPath, String thumbnailPath);

    public abstract void setDelegate(IVbgBackgroundDelegate vbgBackgroundDelegate);

    private static final class CppProxy extends IVbgBackgroundUiController {
        private final long nativeRef;
        /**
         * Set once by the first _djinni_private_destroy call; later calls, including the one from
         * finalize, skip the release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void applyBackground(Object arg) {
            native_applyBackground(this.nativeRef, arg);
        }
        private native void native_applyBackground(long _nativeRef, Object arg);

        @Override
        public void cancelDownloadBackgroundFiles(ArrayList<Object> arrayList) {
            native_cancelDownloadBackgroundFiles(this.nativeRef, arrayList);
        }
        private native void native_cancelDownloadBackgroundFiles(long _nativeRef, ArrayList<Object> arrayList);

        @Override
        public void downloadBackgroundFiles(ArrayList<Object> arrayList) {
            native_downloadBackgroundFiles(this.nativeRef, arrayList);
        }
        private native void native_downloadBackgroundFiles(long _nativeRef, ArrayList<Object> arrayList);

        @Override
        public void load() {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void removeBackgroundFile(XVbgModel vbgModel) {
            native_removeBackgroundFile(this.nativeRef, vbgModel);
        }
        private native void native_removeBackgroundFile(long _nativeRef, XVbgModel vbgModel);

        @Override
        public void saveBackgroundFile(String backgroundPath, String thumbnailPath) {
            native_saveBackgroundFile(this.nativeRef, backgroundPath, thumbnailPath);
        }
        private native void native_saveBackgroundFile(long _nativeRef, String backgroundPath, String thumbnailPath);

        @Override
        public void setDelegate(IVbgBackgroundDelegate vbgBackgroundDelegate) {
            native_setDelegate(this.nativeRef, vbgBackgroundDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IVbgBackgroundDelegate vbgBackgroundDelegate);
    }
}
