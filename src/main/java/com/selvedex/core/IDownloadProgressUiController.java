/*
 * Binds a native download-progress controller to an IDownloadProgressDelegate given at creation.
 * subscribe passes a URL and unsubscribe takes no argument; both forward the handle to native
 * code. The delegate's onProgressChanged, which gets partial and total sizes, and onComplete,
 * which gets a result flag, are the methods native code can call back.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDownloadProgressUiController {
    public abstract void unsubscribe();
    public abstract void subscribe(String url);

    /**
     * The delegate is handed to native code here, which makes it the only callback object this
     * controller can use.
     */
    public static IDownloadProgressUiController create(IDownloadProgressDelegate downloadProgressDelegate) {
        return CppProxy.create(downloadProgressDelegate);
    }

    private static final class CppProxy extends IDownloadProgressUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // The constructor rejects zero, so each method can pass nativeRef without checking it
            // again.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The flag lets this run safely from both user code and finalize, and nativeDestroy is
            // called only the first time.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IDownloadProgressUiController create(IDownloadProgressDelegate downloadProgressDelegate);

        @Override
        public void unsubscribe() {
            native_unsubscribe(this.nativeRef);
        }
        private native void native_unsubscribe(long _nativeRef);

        @Override
        public void subscribe(String url) {
            native_subscribe(this.nativeRef, url);
        }
        private native void native_subscribe(long _nativeRef, String url);
    }
}
