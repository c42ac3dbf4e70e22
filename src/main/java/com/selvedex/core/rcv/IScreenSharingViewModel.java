/*
 * View model for screen sharing: the current IScreenSharingModel plus spinner and sharing flags.
 * The private CppProxy reads each value through JNI on every call and frees its native handle at
 * most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScreenSharingViewModel {
    public abstract IScreenSharingModel getScreenShare();

    public abstract boolean showSpinner();

    public abstract boolean isScreenSharing();

    private static final class CppProxy extends IScreenSharingViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IScreenSharingModel getScreenShare() {
            // Each call fetches the current share model from native code rather than from a stored
            // field.
            return native_getScreenShare(this.nativeRef);
        }
        private native IScreenSharingModel native_getScreenShare(long _nativeRef);

        @Override
        public boolean showSpinner() {
            // showSpinner and isScreenSharing are separate native reads; Java derives neither from
            // the other.
            return native_showSpinner(this.nativeRef);
        }
        private native boolean native_showSpinner(long _nativeRef);

        @Override
        public boolean isScreenSharing() {
            // Like the other getters, this crosses JNI on each call, so tight loops should read it
            // once.
            return native_isScreenSharing(this.nativeRef);
        }
        private native boolean native_isScreenSharing(long _nativeRef);
    }
}
