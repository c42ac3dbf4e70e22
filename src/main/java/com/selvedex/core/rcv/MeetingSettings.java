/*
 * Three global boolean settings, each with a static getter and setter that delegate to static
 * native methods on the proxy. These calls use no instance and no nativeRef, so the values are not
 * tied to any proxy object.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MeetingSettings {
    public static boolean getCropCameraPreview() {
        // Calls the static native method directly, so no proxy instance has to exist first.
        return CppProxy.getCropCameraPreview();
    }

    public static boolean getPlayTonesWhenBrokenOrRestoredConnection() {
        return CppProxy.getPlayTonesWhenBrokenOrRestoredConnection();
    }

    public static boolean getZoomAndCropParticipantsVideo() {
        return CppProxy.getZoomAndCropParticipantsVideo();
    }

    public static void setCropCameraPreview(boolean enable) {
        // The value is handed over as is; with no Java-side caching, the next getter call asks
        // native code again.
        CppProxy.setCropCameraPreview(enable);
    }

    public static void setPlayTonesWhenBrokenOrRestoredConnection(boolean enable) {
        CppProxy.setPlayTonesWhenBrokenOrRestoredConnection(enable);
    }

    public static void setZoomAndCropParticipantsVideo(boolean enable) {
        CppProxy.setZoomAndCropParticipantsVideo(enable);
    }

    private static final class CppProxy extends MeetingSettings {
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

        /**
         * These static natives take no handle, so they are bound to the class rather than to an
         * instance.
         */
        public static native boolean getCropCameraPreview();

        public static native boolean getPlayTonesWhenBrokenOrRestoredConnection();

        public static native boolean getZoomAndCropParticipantsVideo();

        public static native void setCropCameraPreview(boolean enable);

        public static native void setPlayTonesWhenBrokenOrRestoredConnection(boolean enable);

        public static native void setZoomAndCropParticipantsVideo(boolean enable);
    }
}
