/*
 * Gives read access to one annotation layer as an indexed list of commands. getCommandNumber gives
 * the count and getCommand fetches one command by index. The CppProxy answers both from a native
 * object whose handle it frees once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAnnotationsLayer {
    /**
     * The long index goes to native code unchanged; Java does no bounds check.
     */
    public abstract IAnnotationsLayerCommand getCommand(long index);

    public abstract long getCommandNumber();

    private static final class CppProxy extends IAnnotationsLayer {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, so no native call on this layer receives zero.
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
        public IAnnotationsLayerCommand getCommand(long index) {
            return native_getCommand(this.nativeRef, index);
        }
        private native IAnnotationsLayerCommand native_getCommand(long _nativeRef, long index);

        @Override
        public long getCommandNumber() {
            return native_getCommandNumber(this.nativeRef);
        }
        private native long native_getCommandNumber(long _nativeRef);
    }
}
