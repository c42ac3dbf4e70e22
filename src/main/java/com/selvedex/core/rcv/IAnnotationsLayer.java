package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAnnotationsLayer {
    public abstract IAnnotationsLayerCommand getCommand(Object arg);

    public abstract int getCommandNumber();

    private static final class CppProxy extends IAnnotationsLayer {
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
        public IAnnotationsLayerCommand getCommand(Object arg) {
            return native_getCommand(this.nativeRef, arg);
        }
        private native IAnnotationsLayerCommand native_getCommand(long _nativeRef, Object arg);

        @Override
        public int getCommandNumber() {
            return native_getCommandNumber(this.nativeRef);
        }
        private native int native_getCommandNumber(long _nativeRef);
    }
}
