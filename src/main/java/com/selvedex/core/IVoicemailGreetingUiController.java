/*
 * Loads voicemail greetings and downloads a greeting's file through a native controller. create
 * passes the greeting delegate to the native factory. loadData and downloadFile return nothing, so
 * their outcomes reach Java through the delegate's onLoadSuccess, onFileDownloadSuccess and
 * onDataUpdate. getGreetingViewModel returns the view model that exposes the default and custom
 * greeting models.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoicemailGreetingUiController {

    public static IVoicemailGreetingUiController create(IVoicemailGreetingDelegate delegate) {
        return CppProxy.create(delegate);
    }

    public abstract void loadData();

    /**
     * The model object is forwarded with the handle as given; no null check is made here.
     */
    public abstract void downloadFile(IXGreetingModel greetingModel);

    public abstract IVoicemailGreetingViewModel getGreetingViewModel();

    /**
     * Forwards a native onDestroy without touching the destroyed flag. The handle itself is still
     * released only by _djinni_private_destroy or finalize.
     */
    public abstract void onDestroy();

    private static final class CppProxy extends IVoicemailGreetingUiController {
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

        public static native IVoicemailGreetingUiController create(IVoicemailGreetingDelegate delegate);

        @Override
        public void loadData() {
            native_loadData(this.nativeRef);
        }
        private native void native_loadData(long _nativeRef);

        @Override
        public void downloadFile(IXGreetingModel greetingModel) {
            native_downloadFile(this.nativeRef, greetingModel);
        }
        private native void native_downloadFile(long _nativeRef, IXGreetingModel greetingModel);

        @Override
        public IVoicemailGreetingViewModel getGreetingViewModel() {
            return native_getGreetingViewModel(this.nativeRef);
        }
        private native IVoicemailGreetingViewModel native_getGreetingViewModel(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
