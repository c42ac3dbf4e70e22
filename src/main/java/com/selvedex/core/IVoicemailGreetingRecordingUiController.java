/*
 * Uploads a recorded custom greeting and saves the greeting rule through a native controller.
 * create hands the recording delegate to the native factory. Both the upload and the retry forward
 * an UploadFileModel and return void, so their outcome can only come back through the delegate's
 * onUploadAndSaveSuccess. onDestroy is a native call separate from the handle release done by
 * _djinni_private_destroy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoicemailGreetingRecordingUiController {

    public static IVoicemailGreetingRecordingUiController create(IVoicemailGreetingRecordingDelegate delegate) {
        return CppProxy.create(delegate);
    }
    public abstract void uploadCustomGreetingAndSaveRule(UploadFileModel model);
    /**
     * Takes the same model type as the first upload; nothing here checks whether the caller reuses
     * the original model.
     */
    public abstract void retryUploadCustomGreetingAndSaveRule(UploadFileModel model);
    public abstract void onDestroy();

    private static final class CppProxy extends IVoicemailGreetingRecordingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet makes the release idempotent: the first call sees false and frees the handle,
         * and later calls see true and return.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IVoicemailGreetingRecordingUiController create(IVoicemailGreetingRecordingDelegate delegate);

        @Override
        public void uploadCustomGreetingAndSaveRule(UploadFileModel model) {
            native_uploadCustomGreetingAndSaveRule(this.nativeRef, model);
        }
        private native void native_uploadCustomGreetingAndSaveRule(long _nativeRef, UploadFileModel model);

        @Override
        public void retryUploadCustomGreetingAndSaveRule(UploadFileModel model) {
            native_retryUploadCustomGreetingAndSaveRule(this.nativeRef, model);
        }
        private native void native_retryUploadCustomGreetingAndSaveRule(long _nativeRef, UploadFileModel model);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
