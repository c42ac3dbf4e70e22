package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IScheduleRcvSettingsUiController {
    public abstract boolean hasE2eeFeaturePermission();

    public abstract boolean isE2eeEnabled();

    public abstract boolean isE2eeLocked();

    private static final class CppProxy extends IScheduleRcvSettingsUiController {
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
        public boolean hasE2eeFeaturePermission() {
            return native_hasE2eeFeaturePermission(this.nativeRef);
        }
        private native boolean native_hasE2eeFeaturePermission(long _nativeRef);

        @Override
        public boolean isE2eeEnabled() {
            return native_isE2eeEnabled(this.nativeRef);
        }
        private native boolean native_isE2eeEnabled(long _nativeRef);

        @Override
        public boolean isE2eeLocked() {
            return native_isE2eeLocked(this.nativeRef);
        }
        private native boolean native_isE2eeLocked(long _nativeRef);
    }
}
