/*
 * Read-only view of an active share: intention, local video source and track, screen-share model
 * and a stop reason code. CppProxy fetches each of these from native code using its nativeRef.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveSharingViewModel {
    /**
     * Stop reason codes run from 0 to 3 but are declared out of numeric order; compare
     * getReasonToStop against these names, not by position.
     */
    public static final int REASON_CANCELLED = 1;

    public static final int REASON_CANT_CREATE_STREAM = 3;

    public static final int REASON_INTERRUPTED = 2;

    public static final int REASON_UNDEFINED = 0;

    public abstract XSharingIntention getIntention();

    public abstract IVideoSource getLocalSharingSource();

    public abstract IVideoStreamTrack getLocalSharingVideoTrack();

    /**
     * Returns a plain int; for example, 2 matches REASON_INTERRUPTED and 0 matches
     * REASON_UNDEFINED, and nothing here limits it to those four values.
     */
    public abstract int getReasonToStop();

    public abstract IScreenSharingModel getScreenShare();

    private static final class CppProxy extends IActiveSharingViewModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * The destroyed flag guards nativeDestroy so the handle is freed at most once.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public XSharingIntention getIntention() {
            return native_getIntention(this.nativeRef);
        }

        public IVideoSource getLocalSharingSource() {
            return native_getLocalSharingSource(this.nativeRef);
        }

        public IVideoStreamTrack getLocalSharingVideoTrack() {
            return native_getLocalSharingVideoTrack(this.nativeRef);
        }

        /**
         * Each call queries native code afresh; the reason is not stored on the Java side.
         */
        public int getReasonToStop() {
            return native_getReasonToStop(this.nativeRef);
        }

        public IScreenSharingModel getScreenShare() {
            return native_getScreenShare(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native XSharingIntention native_getIntention(long nativeRef);

        private native IVideoSource native_getLocalSharingSource(long nativeRef);

        private native IVideoStreamTrack native_getLocalSharingVideoTrack(long nativeRef);

        private native int native_getReasonToStop(long nativeRef);

        private native IScreenSharingModel native_getScreenShare(long nativeRef);
    }
}
