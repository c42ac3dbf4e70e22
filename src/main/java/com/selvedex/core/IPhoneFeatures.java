/*
 * Reports four capability flags (call, message, SMS, video) from a native object. Each check is
 * its own native call through the stored handle, so every call reads the value again instead of
 * using one captured when the proxy was made. Instances come from native code, since the
 * constructor is private and no factory is declared.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneFeatures {
    public abstract boolean canCall();
    public abstract boolean canMessage();
    public abstract boolean canSMS();
    public abstract boolean canVideo();

    private static final class CppProxy extends IPhoneFeatures {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would mean there is no native object. Construction therefore fails
            // with a RuntimeException instead of producing a proxy whose calls would all pass
            // zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean canCall() {
            return native_canCall(this.nativeRef);
        }
        private native boolean native_canCall(long _nativeRef);

        @Override
        public boolean canMessage() {
            return native_canMessage(this.nativeRef);
        }
        private native boolean native_canMessage(long _nativeRef);

        @Override
        public boolean canSMS() {
            return native_canSMS(this.nativeRef);
        }
        private native boolean native_canSMS(long _nativeRef);

        @Override
        public boolean canVideo() {
            return native_canVideo(this.nativeRef);
        }
        private native boolean native_canVideo(long _nativeRef);
    }
}
