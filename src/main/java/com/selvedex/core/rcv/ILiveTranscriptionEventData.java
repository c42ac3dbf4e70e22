/*
 * One live transcription entry (speaking participant, phrase id and transcript text), read from a
 * native object on each call. The private CppProxy forwards each getter with its native handle and
 * releases that handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILiveTranscriptionEventData {
    public abstract IParticipant getParticipant();

    public abstract XTranscriptPhraseId getPhraseId();

    public abstract String getTranscript();

    /**
     * No method here caches a result, so every getter call crosses into native code again.
     */
    private static final class CppProxy extends ILiveTranscriptionEventData {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle, so every proxy carries a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // An atomic test-and-set makes nativeDestroy run once, even when called again or from
            // finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IParticipant getParticipant() {
            return native_getParticipant(this.nativeRef);
        }
        private native IParticipant native_getParticipant(long _nativeRef);

        @Override
        public XTranscriptPhraseId getPhraseId() {
            return native_getPhraseId(this.nativeRef);
        }
        private native XTranscriptPhraseId native_getPhraseId(long _nativeRef);

        @Override
        public String getTranscript() {
            return native_getTranscript(this.nativeRef);
        }
        private native String native_getTranscript(long _nativeRef);
    }
}
