/*
 * One caption event read from native code: the transcript text and the IParticipant associated
 * with it, each fetched through a fresh native call every time its getter runs.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClosedCaptionsEventData {
    public abstract String getTranscript();

    public abstract IParticipant getParticipant();

    private static final class CppProxy extends IClosedCaptionsEventData {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero would leave both getters pointing at no native object, so it is refused.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release runs only once; finalize also calls this method, so an earlier explicit
            // release is not repeated.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getTranscript() {
            // Nothing is cached, so two calls to getTranscript make two native calls and may
            // return different String objects.
            return native_getTranscript(this.nativeRef);
        }
        private native String native_getTranscript(long _nativeRef);

        @Override
        public IParticipant getParticipant() {
            return native_getParticipant(this.nativeRef);
        }
        private native IParticipant native_getParticipant(long _nativeRef);
    }
}
