/*
 * Receiver for caption notifications: enable and disable results arrive as booleans, and batches
 * of IClosedCaptionsEventData arrive in an ArrayList. The nested proxy lets Java call a native
 * listener, forwarding each notification with its nativeRef.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClosedCaptionsListener {
    public abstract void onEnableCc(boolean status);

    public abstract void onDisableCc(boolean status);

    /**
     * The parameter is the concrete ArrayList type, so callers cannot pass other List
     * implementations; CppProxy hands the same list reference to native code.
     */
    public abstract void onCcEvent(java.util.ArrayList<IClosedCaptionsEventData> captionsEvents);

    private static final class CppProxy extends IClosedCaptionsListener {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // nativeRef is final, so one proxy always targets the same native listener.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet limits nativeDestroy to a single call, whether release comes explicitly or
            // from the finalizer.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onEnableCc(boolean status) {
            native_onEnableCc(this.nativeRef, status);
        }
        private native void native_onEnableCc(long _nativeRef, boolean status);

        @Override
        public void onDisableCc(boolean status) {
            native_onDisableCc(this.nativeRef, status);
        }
        private native void native_onDisableCc(long _nativeRef, boolean status);

        @Override
        public void onCcEvent(java.util.ArrayList<IClosedCaptionsEventData> captionsEvents) {
            native_onCcEvent(this.nativeRef, captionsEvents);
        }
        private native void native_onCcEvent(long _nativeRef, java.util.ArrayList<IClosedCaptionsEventData> captionsEvents);
    }
}
