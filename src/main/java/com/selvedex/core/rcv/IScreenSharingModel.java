/*
 * One screen share as seen from Java: whether it is valid, its video and video track, whether it
 * is local, and its owner. The private CppProxy forwards each getter through JNI on every call, so
 * results reflect the native object at that moment. It frees its handle at most once, on destroy
 * or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScreenSharingModel {
    public abstract boolean isValid();

    public abstract IVideo getVideo();

    public abstract IVideoStreamTrack getVideoTrack();

    public abstract boolean isLocal();

    public abstract IParticipant getOwner();

    private static final class CppProxy extends IScreenSharingModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero handles are refused, so all forwarded calls carry a nonzero reference.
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
        public boolean isValid() {
            // Validity is just another native read; the other getters do not consult it in Java.
            return native_isValid(this.nativeRef);
        }
        private native boolean native_isValid(long _nativeRef);

        @Override
        public IVideo getVideo() {
            return native_getVideo(this.nativeRef);
        }
        private native IVideo native_getVideo(long _nativeRef);

        @Override
        public IVideoStreamTrack getVideoTrack() {
            // getVideo and getVideoTrack are separate native calls returning different types.
            return native_getVideoTrack(this.nativeRef);
        }
        private native IVideoStreamTrack native_getVideoTrack(long _nativeRef);

        @Override
        public boolean isLocal() {
            return native_isLocal(this.nativeRef);
        }
        private native boolean native_isLocal(long _nativeRef);

        @Override
        public IParticipant getOwner() {
            return native_getOwner(this.nativeRef);
        }
        private native IParticipant native_getOwner(long _nativeRef);
    }
}
