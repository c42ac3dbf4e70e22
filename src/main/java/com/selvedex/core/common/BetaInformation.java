/*
 * Answers beta feature queries for a given EBetaType through static wrappers that forward to
 * static natives on the private CppProxy, keeping no Java state; the proxy's own native handle is
 * released at most once.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for access beta events status and types.
 */
public abstract class BetaInformation {

    /**
     * Returns the raw int from native; Java maps it to no named constant.
     */
    public static int betaEnableType(EBetaType betaType) {
        return CppProxy.betaEnableType(betaType);
    }

    public static boolean isBetaEnable(EBetaType betaType) {
        return CppProxy.isBetaEnable(betaType);
    }

    private static final class CppProxy extends BetaInformation {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet flips the flag atomically, so nativeDestroy runs only once even if finalize
         * and a direct call race.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        public static native int betaEnableType(EBetaType betaType);

        public static native boolean isBetaEnable(EBetaType betaType);

        private native void nativeDestroy(long nativeRef);

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

    }
}
