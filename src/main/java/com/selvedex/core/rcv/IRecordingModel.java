/*
 * Read-only access to a recording's state, content URI and duration. Its private CppProxy holds a
 * native handle and forwards each getter through JNI, so every call reads the native object
 * afresh. The handle is released at most once, by _djinni_private_destroy or on finalization,
 * whichever comes first.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecordingModel {
    public abstract RecordingModelState getState();

    public abstract String getContentUri();

    public abstract long getDuration();

    private static final class CppProxy extends IRecordingModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so the native calls below always receive a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public RecordingModelState getState() {
            return native_getState(this.nativeRef);
        }

        private native RecordingModelState native_getState(long _nativeRef);

        @Override
        public String getContentUri() {
            return native_getContentUri(this.nativeRef);
        }

        private native String native_getContentUri(long _nativeRef);

        @Override
        public long getDuration() {
            return native_getDuration(this.nativeRef);
        }

        private native long native_getDuration(long _nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so an explicit destroy racing with finalize
            // frees the native object only once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
