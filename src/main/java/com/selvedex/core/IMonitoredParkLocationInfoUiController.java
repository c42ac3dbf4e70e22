/*
 * Controller for parked-call information. create registers a delegate with native code, the
 * getters read the current parked call count and alert status, and setParkedCallAlertsStatus
 * forwards a new alert setting. Every method goes through the proxy's native handle, which is
 * freed at most once by an explicit destroy or finalization. onDestroy is forwarded separately and
 * does not touch that flag.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMonitoredParkLocationInfoUiController {
    public abstract void onDestroy();
    /**
     * Synchronous read that returns an int. The delegate's onParkedCallCountUpdate also carries an
     * int count.
     */
    public abstract int getCurrentParkedCallCount();
    public abstract boolean getParkedCallAlertsStatus();
    public abstract void setParkedCallAlertsStatus(boolean enabled);

    public static IMonitoredParkLocationInfoUiController create(IMonitoredParkLocationInfoDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IMonitoredParkLocationInfoUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller reaches nativeDestroy, even when an explicit destroy and
            // finalize both run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMonitoredParkLocationInfoUiController create(IMonitoredParkLocationInfoDelegate delegate);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public int getCurrentParkedCallCount() {
            return native_getCurrentParkedCallCount(this.nativeRef);
        }
        private native int native_getCurrentParkedCallCount(long _nativeRef);

        @Override
        public boolean getParkedCallAlertsStatus() {
            return native_getParkedCallAlertsStatus(this.nativeRef);
        }
        private native boolean native_getParkedCallAlertsStatus(long _nativeRef);

        @Override
        public void setParkedCallAlertsStatus(boolean enabled) {
            // The new flag is passed straight to native code, and getParkedCallAlertsStatus reads
            // the status back from there.
            native_setParkedCallAlertsStatus(this.nativeRef, enabled);
        }
        private native void native_setParkedCallAlertsStatus(long _nativeRef, boolean enabled);
    }
}
