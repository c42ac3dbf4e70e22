/*
 * Entry point for screen sharing: registers an IScreenSharingDelegate and hands out the
 * annotations controller and the screen-sharing view model. The private CppProxy forwards each
 * call through JNI with nativeRef and frees the native controller at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScreenSharingUiController {
    public abstract void setDelegate(IScreenSharingDelegate screenSharingDelegate);

    public abstract IAnnotationsUiController getAnnotations();

    public abstract IScreenSharingViewModel getScreenShareViewModel();

    private static final class CppProxy extends IScreenSharingUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IScreenSharingDelegate screenSharingDelegate) {
            // The delegate is handed straight to native code; this class keeps no Java reference
            // to it.
            native_setDelegate(this.nativeRef, screenSharingDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IScreenSharingDelegate screenSharingDelegate);

        @Override
        public IAnnotationsUiController getAnnotations() {
            // Each call asks the native side for the annotations controller; the proxy does not
            // store the returned object.
            return native_getAnnotations(this.nativeRef);
        }
        private native IAnnotationsUiController native_getAnnotations(long _nativeRef);

        @Override
        public IScreenSharingViewModel getScreenShareViewModel() {
            // The view model returned here is the same type later passed to
            // IScreenSharingDelegate.onScreenSharingUpdate.
            return native_getScreenShareViewModel(this.nativeRef);
        }
        private native IScreenSharingViewModel native_getScreenShareViewModel(long _nativeRef);
    }
}
