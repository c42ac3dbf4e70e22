/*
 * Reads and sets a background-noise reduction level on a native object and offers a readiness
 * check. Each call goes through the nested proxy, which pairs it with its stored handle. Nothing
 * in the proxy links the setter to reduceBackgroundNoiseIsReady. Callers that must check readiness
 * before setting a level have to keep that order themselves.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBackgroundNoiseUiController {
    public abstract boolean reduceBackgroundNoiseIsReady();

    public abstract ReduceBackgroundNoiseLevel getReduceBackgroundNoiseLevel();

    public abstract void setReduceBackgroundNoiseLevel(ReduceBackgroundNoiseLevel reduceBackgroundNoiseLevel);

    private static final class CppProxy extends IBackgroundNoiseUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic swap ensures the native object is released at most once, however many
            // times this runs.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean reduceBackgroundNoiseIsReady() {
            return native_reduceBackgroundNoiseIsReady(this.nativeRef);
        }
        private native boolean native_reduceBackgroundNoiseIsReady(long _nativeRef);

        @Override
        public ReduceBackgroundNoiseLevel getReduceBackgroundNoiseLevel() {
            return native_getReduceBackgroundNoiseLevel(this.nativeRef);
        }
        private native ReduceBackgroundNoiseLevel native_getReduceBackgroundNoiseLevel(long _nativeRef);

        @Override
        public void setReduceBackgroundNoiseLevel(ReduceBackgroundNoiseLevel reduceBackgroundNoiseLevel) {
            // Passes the enum value through without checking it. The proxy keeps no copy, so
            // getReduceBackgroundNoiseLevel reads the level back from the native side.
            native_setReduceBackgroundNoiseLevel(this.nativeRef, reduceBackgroundNoiseLevel);
        }
        private native void native_setReduceBackgroundNoiseLevel(long _nativeRef, ReduceBackgroundNoiseLevel reduceBackgroundNoiseLevel);
    }
}
