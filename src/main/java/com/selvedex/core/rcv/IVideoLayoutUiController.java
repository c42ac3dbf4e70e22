/*
 * Layout-state queries and delegate registration, forwarded to a native object through a private
 * proxy that holds its handle. Each public call passes nativeRef, plus any arguments, to a
 * matching native method. The handle is released once, either by an explicit destroy call or when
 * the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideoLayoutUiController {
    public abstract void setDelegate(IVideoLayoutDelegate videoLayoutListener);

    public abstract boolean isLocalSharing();

    public abstract boolean isShareScreen();

    public abstract int getParticipantsCount();

    private static final class CppProxy extends IVideoLayoutUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so the forwarding calls never pass an empty reference to
            // native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets release happen at most once, even when an explicit destroy and
            // finalization both run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IVideoLayoutDelegate videoLayoutListener) {
            native_setDelegate(this.nativeRef, videoLayoutListener);
        }
        private native void native_setDelegate(long _nativeRef, IVideoLayoutDelegate videoLayoutListener);

        @Override
        public boolean isLocalSharing() {
            return native_isLocalSharing(this.nativeRef);
        }
        private native boolean native_isLocalSharing(long _nativeRef);

        @Override
        public boolean isShareScreen() {
            return native_isShareScreen(this.nativeRef);
        }
        private native boolean native_isShareScreen(long _nativeRef);

        @Override
        public int getParticipantsCount() {
            return native_getParticipantsCount(this.nativeRef);
        }
        private native int native_getParticipantsCount(long _nativeRef);
    }
}
