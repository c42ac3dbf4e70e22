/*
 * Shared native-backed beta flag. sharedInstance returns a proxy from the native side, and
 * setBetaEnable and isBetaEnable forward to it with the stored handle. The Java proxy keeps no
 * copy of the flag, so isBetaEnable reports whatever the native side holds at that moment.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMultiInstanceBetaHelper {
    public abstract void setBetaEnable(boolean isEnabled);

    public abstract boolean isBetaEnable();

    public static IMultiInstanceBetaHelper sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends IMultiInstanceBetaHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before it can reach the native getter or setter.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag keeps nativeDestroy to one run across explicit destroy and
            // finalization.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setBetaEnable(boolean isEnabled) {
            native_setBetaEnable(this.nativeRef, isEnabled);
        }
        private native void native_setBetaEnable(long _nativeRef, boolean isEnabled);

        @Override
        public boolean isBetaEnable() {
            return native_isBetaEnable(this.nativeRef);
        }
        private native boolean native_isBetaEnable(long _nativeRef);

        public static native IMultiInstanceBetaHelper sharedInstance();
    }
}
