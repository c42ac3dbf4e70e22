package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDataCollection {
    public abstract void traceNoAudioData(XNoAudioData noAudioData);

    public static IDataCollection getDataCollection() {
        return CppProxy.getDataCollection();
    }

    private static final class CppProxy extends IDataCollection {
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
        public void traceNoAudioData(XNoAudioData noAudioData) {
            native_traceNoAudioData(this.nativeRef, noAudioData);
        }
        private native void native_traceNoAudioData(long _nativeRef, XNoAudioData noAudioData);

        public static native IDataCollection getDataCollection();
    }
}
