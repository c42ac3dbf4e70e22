/*
 * Answers button-state queries for a call, given its id and state, through a native proxy. The
 * proxy forwards each query with its handle and frees the native object once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveCallViewModel {
    /**
     * Takes the call id and CallState, the same pair the control-state setters carry, and returns
     * a ButtonStateInfo built by native code.
     */
    public abstract ButtonStateInfo getButtonStateInfo(String callId, CallState callState);

    private static final class CppProxy extends IActiveCallViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first destroy, whether explicit or through finalize, calls nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ButtonStateInfo getButtonStateInfo(String callId, CallState callState) {
            return native_getButtonStateInfo(this.nativeRef, callId, callState);
        }
        private native ButtonStateInfo native_getButtonStateInfo(long _nativeRef, String callId, CallState callState);
    }
}
