/*
 * Exposes a conference session's id and voice call token to Java while the data stays in a native
 * object. The nested proxy keeps the native handle and forwards each getter to a native method
 * with it, and the handle is released at most once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMultiPartyConferenceSessionInfo {
    public abstract String getId();

    public abstract String getVoiceCallToken();

    private static final class CppProxy extends IMultiPartyConferenceSessionInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so every proxy that exists holds a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so whichever of an explicit call or finalize
            // comes first frees the native object, and later calls do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getId() {
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        @Override
        public String getVoiceCallToken() {
            return native_getVoiceCallToken(this.nativeRef);
        }
        private native String native_getVoiceCallToken(long _nativeRef);
    }
}
