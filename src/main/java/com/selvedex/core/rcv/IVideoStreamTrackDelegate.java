/*
 * Track event callbacks for a viewport added or removed, a first frame received, a frame size
 * change and a track close. The proxy forwards each callback with its arguments unchanged to a
 * native delegate through nativeRef. The untyped Object arguments pass through without Java-side
 * checks. The native delegate is freed once, by explicit destroy or by finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideoStreamTrackDelegate {
    public abstract void onAddVideoViewport(String trackId, IVideoViewport viewport);

    public abstract void onChangeVideoFrame(Object arg, int frameWidth, int frameHeight);

    public abstract void onReceiveFirstFrame(Object arg);

    public abstract void onRemoveVideoViewport(String trackId, IVideoViewport viewport);

    public abstract void onVideoTrackClose(String trackId);

    /**
     * Proxy for a delegate whose methods are implemented in native code.
     */
    private static final class CppProxy extends IVideoStreamTrackDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero keeps every callback from forwarding an empty handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag ensures the native delegate is freed only once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onAddVideoViewport(String trackId, IVideoViewport viewport) {
            // trackId and viewport are passed through unchecked, so null handling rests with
            // native code.
            native_onAddVideoViewport(this.nativeRef, trackId, viewport);
        }
        private native void native_onAddVideoViewport(long _nativeRef, String trackId, IVideoViewport viewport);

        @Override
        public void onChangeVideoFrame(Object arg, int frameWidth, int frameHeight) {
            // No range check is made here, so zero or negative frame sizes reach native code
            // unchanged.
            native_onChangeVideoFrame(this.nativeRef, arg, frameWidth, frameHeight);
        }
        private native void native_onChangeVideoFrame(long _nativeRef, Object arg, int frameWidth, int frameHeight);

        @Override
        public void onReceiveFirstFrame(Object arg) {
            native_onReceiveFirstFrame(this.nativeRef, arg);
        }
        private native void native_onReceiveFirstFrame(long _nativeRef, Object arg);

        @Override
        public void onRemoveVideoViewport(String trackId, IVideoViewport viewport) {
            native_onRemoveVideoViewport(this.nativeRef, trackId, viewport);
        }
        private native void native_onRemoveVideoViewport(long _nativeRef, String trackId, IVideoViewport viewport);

        @Override
        public void onVideoTrackClose(String trackId) {
            native_onVideoTrackClose(this.nativeRef, trackId);
        }
        private native void native_onVideoTrackClose(long _nativeRef, String trackId);
    }
}
