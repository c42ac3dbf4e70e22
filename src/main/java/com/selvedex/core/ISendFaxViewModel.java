/*
 * Holds the state of a fax being composed in native code and exposes it as a cover-page index,
 * cover-page text, the selected recipient contacts and the files to upload.
 * ISendFaxUiController.getViewModel is one Java-visible way to obtain it, because the private
 * constructor is not called from Java. Each getter asks native code for its value on every call.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISendFaxViewModel {
    public abstract int getCoverPageIndex();
    public abstract String getCoverPageText();
    public abstract java.util.ArrayList<IPhoneContact> getSelectedContacts();
    public abstract java.util.ArrayList<UploadFileModel> getUploadFiles();

    private static final class CppProxy extends ISendFaxViewModel {
        /**
         * This is the native handle, checked for non-zero in the constructor.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet ensures a single nativeDestroy call even when destroy runs both explicitly
            // and from finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getCoverPageIndex() {
            return native_getCoverPageIndex(this.nativeRef);
        }
        private native int native_getCoverPageIndex(long _nativeRef);

        @Override
        public String getCoverPageText() {
            return native_getCoverPageText(this.nativeRef);
        }
        private native String native_getCoverPageText(long _nativeRef);

        @Override
        public java.util.ArrayList<IPhoneContact> getSelectedContacts() {
            return native_getSelectedContacts(this.nativeRef);
        }
        private native java.util.ArrayList<IPhoneContact> native_getSelectedContacts(long _nativeRef);

        @Override
        public java.util.ArrayList<UploadFileModel> getUploadFiles() {
            return native_getUploadFiles(this.nativeRef);
        }
        private native java.util.ArrayList<UploadFileModel> native_getUploadFiles(long _nativeRef);
    }
}
