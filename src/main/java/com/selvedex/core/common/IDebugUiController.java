/*
 * Debug actions backed by native code. create registers an IDebugDelegate and returns a proxy. Its
 * fetchUserInformation passes an IFetchUserInformationCallback on to native code, and
 * removeAllTokensExceptCurrentDevice forwards with no arguments. enableSipOverWss is static and
 * works without an instance.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDebugUiController {
    public abstract void fetchUserInformation(IFetchUserInformationCallback fetchUserInformationCallback);

    public abstract void removeAllTokensExceptCurrentDevice();

    public static IDebugUiController create(IDebugDelegate debugDelegate) {
        return CppProxy.create(debugDelegate);
    }

    /**
     * Static, so it works without create. The boolean result comes straight from native code,
     * which sets its meaning.
     */
    public static boolean enableSipOverWss(boolean enabled) {
        return CppProxy.enableSipOverWss(enabled);
    }

    private static final class CppProxy extends IDebugUiController {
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
        public void fetchUserInformation(IFetchUserInformationCallback fetchUserInformationCallback) {
            // Returns nothing, so any user information can reach the caller only through the
            // callback.
            native_fetchUserInformation(this.nativeRef, fetchUserInformationCallback);
        }
        private native void native_fetchUserInformation(long _nativeRef, IFetchUserInformationCallback fetchUserInformationCallback);

        @Override
        public void removeAllTokensExceptCurrentDevice() {
            native_removeAllTokensExceptCurrentDevice(this.nativeRef);
        }
        private native void native_removeAllTokensExceptCurrentDevice(long _nativeRef);

        public static native IDebugUiController create(IDebugDelegate debugDelegate);

        public static native boolean enableSipOverWss(boolean enabled);
    }
}
