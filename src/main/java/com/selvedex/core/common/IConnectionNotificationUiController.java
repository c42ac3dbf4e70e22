/*
 * Exposes network state, read from native code, to a UI layer. create passes an
 * IConnectionNotificationUiControllerDelegate to native code and gets back a CppProxy.
 * getNetworkStatus, isCellularNetwork and isWifiNetwork then return native answers on each call,
 * with nothing cached in Java. onDestroy forwards a teardown call but leaves the handle in place.
 * The native object itself is freed only by _djinni_private_destroy or by finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IConnectionNotificationUiController {
    public abstract NetworkStatus getNetworkStatus();

    public abstract void onDestroy();

    public abstract boolean isCellularNetwork();

    public abstract boolean isWifiNetwork();

    public static IConnectionNotificationUiController create(IConnectionNotificationUiControllerDelegate connectionNotificationUiControllerDelegate) {
        return CppProxy.create(connectionNotificationUiControllerDelegate);
    }

    private static final class CppProxy extends IConnectionNotificationUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // This is separate from onDestroy: it frees the native object itself, and the flag
            // limits that to a single call.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public NetworkStatus getNetworkStatus() {
            return native_getNetworkStatus(this.nativeRef);
        }
        private native NetworkStatus native_getNetworkStatus(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public boolean isCellularNetwork() {
            return native_isCellularNetwork(this.nativeRef);
        }
        private native boolean native_isCellularNetwork(long _nativeRef);

        @Override
        public boolean isWifiNetwork() {
            return native_isWifiNetwork(this.nativeRef);
        }
        private native boolean native_isWifiNetwork(long _nativeRef);

        public static native IConnectionNotificationUiController create(IConnectionNotificationUiControllerDelegate connectionNotificationUiControllerDelegate);
    }
}
