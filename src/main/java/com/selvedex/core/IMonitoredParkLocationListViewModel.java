package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMonitoredParkLocationListViewModel {
    public abstract boolean isPickUpButtonEnabled(String text);
    public abstract boolean isParkButtonEnabled(String text);

    private static final class CppProxy extends IMonitoredParkLocationListViewModel {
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

        @Override
        public boolean isParkButtonEnabled(String text) {
            return native_isParkButtonEnabled(this.nativeRef, text);
        }
        private native boolean native_isParkButtonEnabled(long _nativeRef, String text);

        @Override
        public boolean isPickUpButtonEnabled(String text) {
            return native_isPickUpButtonEnabled(this.nativeRef, text);
        }
        private native boolean native_isPickUpButtonEnabled(long _nativeRef, String text);
    }
}
