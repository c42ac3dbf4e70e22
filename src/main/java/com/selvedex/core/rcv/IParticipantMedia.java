/*
 * Reads live media statistics for one participant: a speaking flag, frame rate as a float, frame
 * width and height as ints, and a debug text string. CppProxy fetches each value from native code
 * through nativeRef at the moment of the call, so successive reads can differ and nothing is
 * cached. Release of the native object goes through _djinni_private_destroy, at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipantMedia {
    public abstract boolean isSpeaking();

    public abstract float getFps();

    public abstract int getVideoFrameWidth();

    public abstract int getVideoFrameHeight();

    public abstract String getDebugText();

    private static final class CppProxy extends IParticipantMedia {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused so the getters never forward an empty handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call sees false from getAndSet and frees the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isSpeaking() {
            return native_isSpeaking(this.nativeRef);
        }
        private native boolean native_isSpeaking(long _nativeRef);

        @Override
        public float getFps() {
            // Fractional rate returned as a float with no rounding here.
            return native_getFps(this.nativeRef);
        }
        private native float native_getFps(long _nativeRef);

        @Override
        public int getVideoFrameWidth() {
            // Width and height come from separate native calls, so a frame change between them can
            // yield a mismatched pair.
            return native_getVideoFrameWidth(this.nativeRef);
        }
        private native int native_getVideoFrameWidth(long _nativeRef);

        @Override
        public int getVideoFrameHeight() {
            return native_getVideoFrameHeight(this.nativeRef);
        }
        private native int native_getVideoFrameHeight(long _nativeRef);

        @Override
        public String getDebugText() {
            // Debug string returned as produced natively, with no formatting on the Java side.
            return native_getDebugText(this.nativeRef);
        }
        private native String native_getDebugText(long _nativeRef);
    }
}
