package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakerStatus {
    public abstract Object getDisable();

    public abstract Object getVolume();

    private static final class CppProxy extends ISpeakerStatus {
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
        public Object getDisable() {
            return native_getDisable(this.nativeRef);
        }
        private native Object native_getDisable(long _nativeRef);

        @Override
        public Object getVolume() {
            return native_getVolume(this.nativeRef);
        }
        private native Object native_getVolume(long _nativeRef);
    }
}
