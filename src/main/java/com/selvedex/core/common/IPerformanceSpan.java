/*
 * Timing span backed by a native object. start, finish, dumpStep and dumpStepWithTime each pass
 * the stored handle to a matching native method. The class has no factory method, and Java keeps
 * no timing state, so all step records live on the native side.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPerformanceSpan {
    public abstract void start();

    public abstract void finish();

    public abstract void dumpStep(String step);

    /**
     * The long time is passed through without conversion, so its unit is whatever the native side
     * expects.
     */
    public abstract void dumpStepWithTime(String step, long time);

    private static final class CppProxy extends IPerformanceSpan {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // A zero handle is rejected so that span calls never forward zero.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first destroy call reaches nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void start() {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        @Override
        public void finish() {
            native_finish(this.nativeRef);
        }
        private native void native_finish(long _nativeRef);

        @Override
        public void dumpStep(String step) {
            native_dumpStep(this.nativeRef, step);
        }
        private native void native_dumpStep(long _nativeRef, String step);

        @Override
        public void dumpStepWithTime(String step, long time) {
            native_dumpStepWithTime(this.nativeRef, step, time);
        }
        private native void native_dumpStepWithTime(long _nativeRef, String step, long time);
    }
}
