/*
 * Controls a local camera preview: load and unload, start and stop capture, flip the camera with a
 * callback, and hand out the related IVbgBackgroundUiController and IVideoSource. An
 * IVbgLocalPreviewDelegate can be set through setDelegate. CppProxy forwards each call with its
 * native handle and keeps no preview state in Java, so this class does not enforce any order among
 * load, startCapture, stopCapture and unload.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVbgLocalPreviewUiController {
    public abstract void flipCameraWithCallback(IFlipCameraCallback flipCameraCallback);

    public abstract void load();

    public abstract void setDelegate(IVbgLocalPreviewDelegate vbgLocalPreviewDelegate);

    public abstract void startCapture();

    public abstract void stopCapture();

    public abstract void unload();

    public abstract IVbgBackgroundUiController getVbgBackgroundUiController();

    public abstract IVideoSource getVideoSource();

    private static final class CppProxy extends IVbgLocalPreviewUiController {
        private final long nativeRef;
        /**
         * Starts false and is set true by the first release, so nativeDestroy runs once even if
         * explicit destroy and finalize both happen.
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
        public void flipCameraWithCallback(IFlipCameraCallback flipCameraCallback) {
            native_flipCameraWithCallback(this.nativeRef, flipCameraCallback);
        }
        private native void native_flipCameraWithCallback(long _nativeRef, IFlipCameraCallback flipCameraCallback);

        @Override
        public void load() {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void setDelegate(IVbgLocalPreviewDelegate vbgLocalPreviewDelegate) {
            native_setDelegate(this.nativeRef, vbgLocalPreviewDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IVbgLocalPreviewDelegate vbgLocalPreviewDelegate);

        @Override
        public void startCapture() {
            native_startCapture(this.nativeRef);
        }
        private native void native_startCapture(long _nativeRef);

        @Override
        public void stopCapture() {
            native_stopCapture(this.nativeRef);
        }
        private native void native_stopCapture(long _nativeRef);

        @Override
        public void unload() {
            native_unload(this.nativeRef);
        }
        private native void native_unload(long _nativeRef);

        @Override
        public IVbgBackgroundUiController getVbgBackgroundUiController() {
            return native_getVbgBackgroundUiController(this.nativeRef);
        }
        private native IVbgBackgroundUiController native_getVbgBackgroundUiController(long _nativeRef);

        @Override
        public IVideoSource getVideoSource() {
            return native_getVideoSource(this.nativeRef);
        }
        private native IVideoSource native_getVideoSource(long _nativeRef);
    }
}
