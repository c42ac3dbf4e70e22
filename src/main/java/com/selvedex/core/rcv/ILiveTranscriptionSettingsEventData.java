/*
 * Snapshot of live transcription settings, all read from a native object: an event timestamp in
 * milliseconds, the visibility and download-and-copy modes, three transcription flags and two lock
 * flags. updateDownloadCopy and updateVisibility take no arguments and return nothing, so whatever
 * they change shows only through later getter calls. The private CppProxy forwards each method
 * with its native handle and frees that handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILiveTranscriptionSettingsEventData {
    public abstract void updateDownloadCopy();

    public abstract void updateVisibility();

    /**
     * A primitive long of milliseconds, so there is no null for an absent time.
     */
    public abstract long getEventTimestampMs();

    public abstract ELiveTranscriptionDownloadCopy getTranscriptDownloadAndCopy();

    public abstract ELiveTranscriptionVisibility getTranscriptVisibility();

    /**
     * These three transcription flags and the two lock flags after them are primitive booleans, so
     * none can be null.
     */
    public abstract boolean getTranscriptionActive();

    public abstract boolean getTranscriptionAllowed();

    public abstract boolean getTranscriptionRunning();

    /**
     * The two lock flags pair with the visibility and download-and-copy getters above, one lock
     * per mode.
     */
    public abstract boolean getTranscriptVisibilityLocked();

    public abstract boolean getTranscriptDownloadAndCopyLocked();

    /**
     * Each override below is a one-line pass-through; no state besides the handle and the
     * destroyed flag lives in Java.
     */
    private static final class CppProxy extends ILiveTranscriptionSettingsEventData {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused, so a proxy never forwards a zero handle to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value, so only the first caller sees false and runs
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization goes through the same guard, making it a no-op after explicit
            // destruction.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void updateDownloadCopy() {
            native_updateDownloadCopy(this.nativeRef);
        }
        private native void native_updateDownloadCopy(long _nativeRef);

        @Override
        public void updateVisibility() {
            native_updateVisibility(this.nativeRef);
        }
        private native void native_updateVisibility(long _nativeRef);

        @Override
        public long getEventTimestampMs() {
            return native_getEventTimestampMs(this.nativeRef);
        }
        private native long native_getEventTimestampMs(long _nativeRef);

        @Override
        public ELiveTranscriptionDownloadCopy getTranscriptDownloadAndCopy() {
            return native_getTranscriptDownloadAndCopy(this.nativeRef);
        }
        private native ELiveTranscriptionDownloadCopy native_getTranscriptDownloadAndCopy(long _nativeRef);

        @Override
        public ELiveTranscriptionVisibility getTranscriptVisibility() {
            return native_getTranscriptVisibility(this.nativeRef);
        }
        private native ELiveTranscriptionVisibility native_getTranscriptVisibility(long _nativeRef);

        @Override
        public boolean getTranscriptionActive() {
            return native_getTranscriptionActive(this.nativeRef);
        }
        private native boolean native_getTranscriptionActive(long _nativeRef);

        @Override
        public boolean getTranscriptionAllowed() {
            return native_getTranscriptionAllowed(this.nativeRef);
        }
        private native boolean native_getTranscriptionAllowed(long _nativeRef);

        @Override
        public boolean getTranscriptionRunning() {
            return native_getTranscriptionRunning(this.nativeRef);
        }
        private native boolean native_getTranscriptionRunning(long _nativeRef);

        @Override
        public boolean getTranscriptVisibilityLocked() {
            return native_getTranscriptVisibilityLocked(this.nativeRef);
        }
        private native boolean native_getTranscriptVisibilityLocked(long _nativeRef);

        @Override
        public boolean getTranscriptDownloadAndCopyLocked() {
            return native_getTranscriptDownloadAndCopyLocked(this.nativeRef);
        }
        private native boolean native_getTranscriptDownloadAndCopyLocked(long _nativeRef);
    }
}
