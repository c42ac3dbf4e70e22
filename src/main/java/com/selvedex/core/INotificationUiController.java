package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class INotificationUiController {
    public abstract void setNeedSyncMonitoredParkLocationInfo();
    public abstract void onPresenceNotificationReceived(String text);
    public abstract void onPresenceLineNotificationReceived(String text);

    public static INotificationUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends INotificationUiController {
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

        public static native INotificationUiController create();

        @Override
        public void onPresenceLineNotificationReceived(String text) {
            native_onPresenceLineNotificationReceived(this.nativeRef, text);
        }
        private native void native_onPresenceLineNotificationReceived(long _nativeRef, String text);

        @Override
        public void onPresenceNotificationReceived(String text) {
            native_onPresenceNotificationReceived(this.nativeRef, text);
        }
        private native void native_onPresenceNotificationReceived(long _nativeRef, String text);

        @Override
        public void setNeedSyncMonitoredParkLocationInfo() {
            native_setNeedSyncMonitoredParkLocationInfo(this.nativeRef);
        }
        private native void native_setNeedSyncMonitoredParkLocationInfo(long _nativeRef);
    }
}
