/*
 * Drives a device-list screen from Java by forwarding each call to a native controller. create
 * takes an IDeviceListDelegate and returns the controller; loadDeviceList and getViewModel return
 * IDeviceListViewModel objects; requestERLList passes a callback into native code. The nested
 * proxy holds the native handle, and each forwarded call passes it as its first argument.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDeviceListUiController {
    public abstract IDeviceListViewModel loadDeviceList();

    public abstract void onDestroy();

    public abstract void requestERLList(IRequestERLsCallback requestERLsCallback);

    public abstract IDeviceListViewModel getViewModel();

    public static IDeviceListUiController create(IDeviceListDelegate delegate) {
        // The public factory only delegates to the proxy's static native create, so the controller
        // is built on the native side.
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IDeviceListUiController {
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
        public IDeviceListViewModel loadDeviceList() {
            return native_loadDeviceList(this.nativeRef);
        }
        private native IDeviceListViewModel native_loadDeviceList(long _nativeRef);

        @Override
        public void onDestroy() {
            // onDestroy is just another forwarded call. It does not set destroyed or release the
            // handle; only _djinni_private_destroy does that.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void requestERLList(IRequestERLsCallback requestERLsCallback) {
            native_requestERLList(this.nativeRef, requestERLsCallback);
        }
        private native void native_requestERLList(long _nativeRef, IRequestERLsCallback requestERLsCallback);

        @Override
        public IDeviceListViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IDeviceListViewModel native_getViewModel(long _nativeRef);

        public static native IDeviceListUiController create(IDeviceListDelegate delegate);
    }
}
