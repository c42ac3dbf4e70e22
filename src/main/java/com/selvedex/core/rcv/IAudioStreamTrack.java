package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAudioStreamTrack {
    public abstract void close();

    public abstract void setEnable(boolean enable);

    private static final class CppProxy extends IAudioStreamTrack {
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
        public void close() {
            native_close(this.nativeRef);
        }
        private native void native_close(long _nativeRef);

        @Override
        public void setEnable(boolean enable) {
            native_setEnable(this.nativeRef, enable);
        }
        private native void native_setEnable(long _nativeRef, boolean enable);
    }
}
