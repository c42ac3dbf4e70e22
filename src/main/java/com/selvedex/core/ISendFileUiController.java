/*
 * Sends and removes upload files through a native controller. create takes no arguments and
 * returns a proxy. sendFile passes a group id and one UploadFileModel, and removeFiles passes a
 * whole list. Neither method returns a result or takes a callback, so this class gives the caller
 * no success or failure signal.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISendFileUiController {
    public abstract void sendFile(long groupId, UploadFileModel file);
    public abstract void removeFiles(ArrayList<UploadFileModel> arrayList);

    public static ISendFileUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ISendFileUiController {
        private final long nativeRef;
        /**
         * This flag guards against releasing the native handle more than once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller flips the flag and calls nativeDestroy. Repeats, such as the call
            // from finalize after an explicit destroy, do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ISendFileUiController create();

        @Override
        public void removeFiles(ArrayList<UploadFileModel> arrayList) {
            native_removeFiles(this.nativeRef, arrayList);
        }
        private native void native_removeFiles(long _nativeRef, ArrayList<UploadFileModel> arrayList);

        @Override
        public void sendFile(long groupId, UploadFileModel file) {
            native_sendFile(this.nativeRef, groupId, file);
        }
        private native void native_sendFile(long _nativeRef, long groupId, UploadFileModel file);
    }
}
