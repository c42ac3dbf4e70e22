/*
 * Reports a raise-hand count from a native reaction bubble model. The nested proxy answers
 * getRaiseHandCount by calling native code with its pointer, and frees the native object at most
 * once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvReactionBubbleModel {
    public abstract int getRaiseHandCount();

    private static final class CppProxy extends IRcvReactionBubbleModel {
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
        public int getRaiseHandCount() {
            // The count is read from native code on each call rather than stored in Java.
            return native_getRaiseHandCount(this.nativeRef);
        }
        private native int native_getRaiseHandCount(long _nativeRef);
    }
}
