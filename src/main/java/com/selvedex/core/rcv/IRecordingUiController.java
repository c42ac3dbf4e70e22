/*
 * Java face of a native recording controller: it reads the recording duration and the recording
 * and enabled flags, changes recording status and registers an IRecordingDelegate. The private
 * CppProxy forwards every call through JNI using its nativeRef. It keeps no state of its own
 * beyond a destroyed flag, and it frees the native object at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecordingUiController {
    public abstract long getRecordingDuration();

    public abstract boolean isRecording();

    public abstract boolean isRecordingEnabled();

    public abstract void setDelegate(IRecordingDelegate recordingDelegate);

    /**
     * Returns a boxed Boolean, so callers that unbox it directly would throw if the native side
     * returns null.
     */
    public abstract Boolean setRecordingStatus(boolean enabled);

    private static final class CppProxy extends IRecordingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero keeps nativeDestroy and the forwarding methods from ever receiving a
            // zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Native memory is released before the superclass finalizer runs; an earlier call to
            // _djinni_private_destroy makes this step a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getRecordingDuration() {
            return native_getRecordingDuration(this.nativeRef);
        }
        private native long native_getRecordingDuration(long _nativeRef);

        @Override
        public boolean isRecording() {
            return native_isRecording(this.nativeRef);
        }
        private native boolean native_isRecording(long _nativeRef);

        @Override
        public boolean isRecordingEnabled() {
            return native_isRecordingEnabled(this.nativeRef);
        }
        private native boolean native_isRecordingEnabled(long _nativeRef);

        @Override
        public void setDelegate(IRecordingDelegate recordingDelegate) {
            native_setDelegate(this.nativeRef, recordingDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IRecordingDelegate recordingDelegate);

        @Override
        public Boolean setRecordingStatus(boolean enabled) {
            return native_setRecordingStatus(this.nativeRef, enabled);
        }
        private native Boolean native_setRecordingStatus(long _nativeRef, boolean enabled);
    }
}
