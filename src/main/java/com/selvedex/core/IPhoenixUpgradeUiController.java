/*
 * Bridges an upgrade-notification controller to native code. create asks native code for a proxy,
 * and notifyAdminForUpgrade passes a callback across so that the outcome can reach
 * onNotificationComplete. onDestroy is an ordinary forwarded call on a live object.
 * _djinni_private_destroy is a different step: it frees the native object itself.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoenixUpgradeUiController {
    public abstract void onDestroy();
    public abstract void notifyAdminForUpgrade(IPhoenixUpgradeCallback phoenixUpgradeCallback);

    /**
     * Static factory. Because CppProxy's constructor is private, the proxy returned here is built
     * on the native side.
     */
    public static IPhoenixUpgradeUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IPhoenixUpgradeUiController {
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

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IPhoenixUpgradeUiController create();

        @Override
        public void notifyAdminForUpgrade(IPhoenixUpgradeCallback phoenixUpgradeCallback) {
            native_notifyAdminForUpgrade(this.nativeRef, phoenixUpgradeCallback);
        }
        private native void native_notifyAdminForUpgrade(long _nativeRef, IPhoenixUpgradeCallback phoenixUpgradeCallback);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
