package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideo {
    public abstract void addViewPort(IVideoViewport viewPort);

    public abstract void getTsId();

    private static final class CppProxy extends IVideo {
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
        public void addViewPort(IVideoViewport viewPort) {
            native_addViewPort(this.nativeRef, viewPort);
        }
        private native void native_addViewPort(long _nativeRef, IVideoViewport viewPort);

        @Override
        public void getTsId() {
            native_getTsId(this.nativeRef);
        }
        private native void native_getTsId(long _nativeRef);
    }
}
