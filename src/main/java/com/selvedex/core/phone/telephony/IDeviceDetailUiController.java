/*
 * Looks up device details by numeric id through a native proxy created with an
 * IDeviceDetailDelegate. It exposes onDestroy alongside the proxy's own handle release.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDeviceDetailUiController {
    /**
     * Takes the same long id type that IDeviceInfo.getId returns, so an id read from one device
     * can be passed back here.
     */
    public abstract IDeviceInfo getDeviceDetailInfoById(long deviceId);

    /**
     * onDestroy calls a separate native method and does not set the destroyed flag, so
     * _djinni_private_destroy still frees the handle afterwards.
     */
    public abstract void onDestroy();

    public static IDeviceDetailUiController create(IDeviceDetailDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IDeviceDetailUiController {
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
        public IDeviceInfo getDeviceDetailInfoById(long deviceId) {
            return native_getDeviceDetailInfoById(this.nativeRef, deviceId);
        }
        private native IDeviceInfo native_getDeviceDetailInfoById(long _nativeRef, long deviceId);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        public static native IDeviceDetailUiController create(IDeviceDetailDelegate delegate);
    }
}
