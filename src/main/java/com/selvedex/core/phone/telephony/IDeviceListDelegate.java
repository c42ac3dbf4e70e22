/*
 * Lets native code and Java share one no-argument notification, onDeviceListUpdated. Java
 * subclasses receive it, and the nested proxy forwards the call to a native object named by a
 * handle, which it frees at most once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDeviceListDelegate {
    public abstract void onDeviceListUpdated();

    private static final class CppProxy extends IDeviceListDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused at once, so any proxy that exists holds a non-zero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public void onDeviceListUpdated() {
            native_onDeviceListUpdated(this.nativeRef);
        }

        private native void native_onDeviceListUpdated(long _nativeRef);

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets release happen at most once, even if it is called directly and again
            // from finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
