/*
 * Runs fax composition through a native controller. create passes an ISendFaxDelegate to native
 * code and returns a proxy, and each method forwards to native code with the stored handle. The
 * composed fax travels as an XSendFaxModel into isSendModelChanged, saveFaxDraft and sendFax.
 * getViewModel exposes the cover page, recipients and upload files held in native code. The
 * delegate interface declares ready, draft-saved and sent notifications, and each one carries this
 * controller.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISendFaxUiController {
    public abstract void initUiController(long id);
    /**
     * The model goes to native code, and the boolean answer is computed there. Nothing is compared
     * in Java.
     */
    public abstract boolean isSendModelChanged(XSendFaxModel model);
    public abstract void saveFaxDraft(XSendFaxModel model);
    public abstract void sendFax(XSendFaxModel model);
    public abstract ISendFaxViewModel getViewModel();

    public static ISendFaxUiController create(ISendFaxDelegate sendFaxDelegate) {
        return CppProxy.create(sendFaxDelegate);
    }

    private static final class CppProxy extends ISendFaxUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // Failing on zero guarantees that every forwarded fax call has a non-zero native
            // handle.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call sees false from getAndSet and frees the native controller. Any
            // call after that, including the one from finalize, is skipped.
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

        @Override
        public boolean isSendModelChanged(XSendFaxModel model) {
            return native_isSendModelChanged(this.nativeRef, model);
        }
        private native boolean native_isSendModelChanged(long _nativeRef, XSendFaxModel model);

        @Override
        public void saveFaxDraft(XSendFaxModel model) {
            native_saveFaxDraft(this.nativeRef, model);
        }
        private native void native_saveFaxDraft(long _nativeRef, XSendFaxModel model);

        @Override
        public void sendFax(XSendFaxModel model) {
            native_sendFax(this.nativeRef, model);
        }
        private native void native_sendFax(long _nativeRef, XSendFaxModel model);

        @Override
        public ISendFaxViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native ISendFaxViewModel native_getViewModel(long _nativeRef);
    }
}
