/*
 * Gives Java a natively held device list through a single query. The nested proxy forwards
 * getDeviceList with its native handle and releases that handle at most once.
 */
package com.selvedex.core.phone.telephony;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDeviceListViewModel {
    public abstract ArrayList<IDeviceInfo> getDeviceList();

    private static final class CppProxy extends IDeviceListViewModel {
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
        public ArrayList<IDeviceInfo> getDeviceList() {
            // The native call returns the list as a java.util.ArrayList of IDeviceInfo. Nothing on
            // the Java side caches it, so each call goes into native code again.
            return native_getDeviceList(this.nativeRef);
        }
        private native ArrayList<IDeviceInfo> native_getDeviceList(long _nativeRef);
    }
}
