/*
 * Exposes a conference invitation's participant code and two string lists, all read from a native
 * object. The abstract getters are the contract. The private CppProxy subclass stores one native
 * handle and answers each getter with a single native call on it. The handle is released once,
 * either by an explicit _djinni_private_destroy or by finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcConferenceInvitation {
    public abstract String participantCode();
    public abstract java.util.ArrayList<String> ixvaLorNumbers();
    public abstract java.util.ArrayList<String> ixvaLorInfos();

    private static final class CppProxy extends IRcConferenceInvitation {
        /**
         * Non-zero handle that identifies the native object; it is the first argument of every
         * native call below.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the release happen at most once, even when an explicit destroy and
            // finalize both run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String participantCode() {
            return native_participantCode(this.nativeRef);
        }
        private native String native_participantCode(long _nativeRef);

        @Override
        public java.util.ArrayList<String> ixvaLorNumbers() {
            return native_ixvaLorNumbers(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_ixvaLorNumbers(long _nativeRef);

        @Override
        public java.util.ArrayList<String> ixvaLorInfos() {
            return native_ixvaLorInfos(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_ixvaLorInfos(long _nativeRef);
    }
}
