/*
 * Lets Java register a listener with a native backoff-protection routine and start that routine.
 * getBackoffProtection fetches the instance from native code. The private CppProxy forwards
 * setBackoffProtectionDelegate and start, with its stored handle, to JNI. The delegate is passed
 * straight to native code, and this class keeps no Java field for it.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBackoffProtection {
    public abstract void setBackoffProtectionDelegate(IBackoffProtectionDelegate delegate);

    public abstract void start();

    public static IBackoffProtection getBackoffProtection() {
        return CppProxy.getBackoffProtection();
    }

    private static final class CppProxy extends IBackoffProtection {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet ensures the native release runs at most once, even if an explicit call and
            // finalize race.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setBackoffProtectionDelegate(IBackoffProtectionDelegate delegate) {
            native_setBackoffProtectionDelegate(this.nativeRef, delegate);
        }
        private native void native_setBackoffProtectionDelegate(long _nativeRef, IBackoffProtectionDelegate delegate);

        @Override
        public void start() {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        public static native IBackoffProtection getBackoffProtection();
    }
}
