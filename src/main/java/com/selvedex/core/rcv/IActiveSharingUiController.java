/*
 * Defines controls for active sharing (start and stop, camera flip, pause and resume, preview)
 * plus a delegate setter, and binds them to native code through CppProxy. Each CppProxy method
 * passes its arguments along with the proxy's nativeRef to a private native method of matching
 * name, so the native object behind that handle holds all sharing state. flipCamera reports back
 * through its callback. setDelegate hands native code an IActiveSharingDelegate, the type whose
 * methods match these sharing events.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveSharingUiController {
    public abstract void flipCamera(IFlipCameraCallback callback);

    public abstract IActiveSharingViewModel getActiveSharingViewModel();

    public abstract boolean isCameraSharingPaused();

    public abstract void pauseCameraSharing();

    public abstract void resumeCameraSharing();

    public abstract void setDelegate(IActiveSharingDelegate delegate);

    public abstract void startCameraSharingPreview();

    public abstract void startSharing(XSharingIntention intention);

    public abstract void stopCameraSharingPreview();

    public abstract void stopSharing();

    /**
     * Each proxy owns exactly one native handle, which is checked to be nonzero at construction
     * and released at most once.
     */
    private static final class CppProxy extends IActiveSharingUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first of an explicit destroy and the finalizer
            // call nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Returns immediately with no value; any outcome of the flip can reach the caller only
         * through the callback.
         */
        public void flipCamera(IFlipCameraCallback callback) {
            native_flipCamera(this.nativeRef, callback);
        }

        public IActiveSharingViewModel getActiveSharingViewModel() {
            return native_getActiveSharingViewModel(this.nativeRef);
        }

        /**
         * Reads the paused state from native code on each call rather than caching it in Java.
         */
        public boolean isCameraSharingPaused() {
            return native_isCameraSharingPaused(this.nativeRef);
        }

        public void pauseCameraSharing() {
            native_pauseCameraSharing(this.nativeRef);
        }

        public void resumeCameraSharing() {
            native_resumeCameraSharing(this.nativeRef);
        }

        /**
         * The delegate is passed straight to native code; this proxy keeps no Java reference to
         * it.
         */
        public void setDelegate(IActiveSharingDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public void startCameraSharingPreview() {
            native_startCameraSharingPreview(this.nativeRef);
        }

        public void startSharing(XSharingIntention intention) {
            native_startSharing(this.nativeRef, intention);
        }

        public void stopCameraSharingPreview() {
            native_stopCameraSharingPreview(this.nativeRef);
        }

        public void stopSharing() {
            native_stopSharing(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_flipCamera(long nativeRef, IFlipCameraCallback callback);

        private native IActiveSharingViewModel native_getActiveSharingViewModel(long nativeRef);

        private native boolean native_isCameraSharingPaused(long nativeRef);

        private native void native_pauseCameraSharing(long nativeRef);

        private native void native_resumeCameraSharing(long nativeRef);

        private native void native_setDelegate(long nativeRef, IActiveSharingDelegate delegate);

        private native void native_startCameraSharingPreview(long nativeRef);

        private native void native_startSharing(long nativeRef, XSharingIntention intention);

        private native void native_stopCameraSharingPreview(long nativeRef);

        private native void native_stopSharing(long nativeRef);
    }
}
