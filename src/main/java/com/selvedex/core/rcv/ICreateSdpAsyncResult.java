/*
 * Asynchronous result with two outcomes: a PeerConnectionSdp on success or an error string on
 * failure. CppProxy forwards either outcome, with its nativeRef, to native code, so Java code can
 * report the outcome to a native object.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICreateSdpAsyncResult {
    /**
     * The proxy tracks no completion state, and each onSuccess or onFailure call is forwarded to
     * native code.
     */
    public abstract void onSuccess(PeerConnectionSdp sdp);

    public abstract void onFailure(String error);

    private static final class CppProxy extends ICreateSdpAsyncResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void onSuccess(PeerConnectionSdp sdp) {
            native_onSuccess(this.nativeRef, sdp);
        }
        private native void native_onSuccess(long _nativeRef, PeerConnectionSdp sdp);

        @Override
        public void onFailure(String error) {
            native_onFailure(this.nativeRef, error);
        }
        private native void native_onFailure(long _nativeRef, String error);

        public void _djinni_private_destroy() {
            // Release is independent of the result calls: reporting success or failure does not
            // free the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
