package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmergencyResponseLocationViewModel {
    public abstract boolean canSelectERL(IEmergencyAddressInfo addressInfo);

    public abstract IEmergencyAddressInfo cellForRowAtIndex(int value, int index);

    public abstract int numberOfRowsInSection(int value);

    private static final class CppProxy extends IEmergencyResponseLocationViewModel {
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
        public boolean canSelectERL(IEmergencyAddressInfo addressInfo) {
            return native_canSelectERL(this.nativeRef, addressInfo);
        }
        private native boolean native_canSelectERL(long _nativeRef, IEmergencyAddressInfo addressInfo);

        @Override
        public IEmergencyAddressInfo cellForRowAtIndex(int value, int index) {
            return native_cellForRowAtIndex(this.nativeRef, value, index);
        }
        private native IEmergencyAddressInfo native_cellForRowAtIndex(long _nativeRef, int value, int index);

        @Override
        public int numberOfRowsInSection(int value) {
            return native_numberOfRowsInSection(this.nativeRef, value);
        }
        private native int native_numberOfRowsInSection(long _nativeRef, int value);
    }
}
