/*
 * Starts, cancels and queries attachment downloads carried out in native code. create hands an
 * IRcItemAttachmentsDownloadDelegate to the native factory. The delegate's onProgress receives an
 * IRcItemAttachmentsDownloadUiController, so a progress handler can call cancel on it.
 * queryAttachment instead takes its own IQueryAttachmentCallback on each call. CppProxy forwards
 * each call with its native handle and releases that handle once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcItemAttachmentsDownloadUiController {
    public abstract void downloadTextMessageAttachment(long id, String text, boolean enabled);
    public abstract void cancel(String text);
    public abstract void downloadRcItemAttachment(long id, String remoteUri, boolean showProgress);
    public abstract void queryAttachment(long id, IQueryAttachmentCallback callback);

    /**
     * Only forwards to the native static factory; the delegate is the sole argument.
     */
    public static IRcItemAttachmentsDownloadUiController create(IRcItemAttachmentsDownloadDelegate rcItemAttachmentsDownloadDelegate) {
        return CppProxy.create(rcItemAttachmentsDownloadDelegate);
    }

    private static final class CppProxy extends IRcItemAttachmentsDownloadUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller wins the getAndSet; later destroys and finalize become no-ops.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IRcItemAttachmentsDownloadUiController create(IRcItemAttachmentsDownloadDelegate rcItemAttachmentsDownloadDelegate);

        @Override
        public void cancel(String text) {
            // cancel is keyed by a String alone, while the download methods also take a long id.
            native_cancel(this.nativeRef, text);
        }
        private native void native_cancel(long _nativeRef, String text);

        @Override
        public void downloadTextMessageAttachment(long id, String text, boolean enabled) {
            native_downloadTextMessageAttachment(this.nativeRef, id, text, enabled);
        }
        private native void native_downloadTextMessageAttachment(long _nativeRef, long id, String text, boolean enabled);

        @Override
        public void downloadRcItemAttachment(long id, String remoteUri, boolean showProgress) {
            native_downloadRcItemAttachment(this.nativeRef, id, remoteUri, showProgress);
        }
        private native void native_downloadRcItemAttachment(long _nativeRef, long id, String remoteUri, boolean showProgress);
        @Override
        public void queryAttachment(long id, IQueryAttachmentCallback callback) {
            // The callback is passed straight to native code with the id; the proxy stores no
            // reference to it.
            native_queryAttachment(this.nativeRef, id, callback);
        }
        private native void native_queryAttachment(long _nativeRef, long id,  IQueryAttachmentCallback callback);
    }
}
