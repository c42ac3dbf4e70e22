/*
 * Each of the five operations on CppProxy goes straight to a native function with the stored
 * handle, so the Java side keeps no task state beyond that handle and the destroyed flag.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A unit of work that the native core hands to the PAL's thread pools and timers. The
 * implementation is CppProxy, which runs it in native code.
 */
public abstract class ITask {
    public abstract void execute();

    public abstract String name();

    public abstract void cancel();

    public abstract void completion();

    public abstract long taskId();

    /**
     * Instances come only from native code, since the constructor is private and unused in Java.
     */
    private static final class CppProxy extends ITask {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so the forwarding calls never pass zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes release idempotent: the first call frees the native task, and every
            // later or concurrent call finds the flag set and skips it.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void execute() {
            native_execute(this.nativeRef);
        }

        private native void native_execute(long nativeRef);

        @Override
        public String name() {
            return native_name(this.nativeRef);
        }

        private native String native_name(long nativeRef);

        @Override
        public void cancel() {
            native_cancel(this.nativeRef);
        }

        private native void native_cancel(long nativeRef);

        @Override
        public void completion() {
            native_completion(this.nativeRef);
        }

        private native void native_completion(long nativeRef);

        @Override
        public long taskId() {
            return native_taskId(this.nativeRef);
        }

        private native long native_taskId(long nativeRef);
    }
}
