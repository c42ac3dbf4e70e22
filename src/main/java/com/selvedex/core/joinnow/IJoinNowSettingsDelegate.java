/*
 * Callback type handed to IJoinNowSettingsUiController.create. It carries one boolean update, and
 * CppProxy lets a native object stand in as the receiver.
 */
package com.selvedex.core.joinnow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowSettingsDelegate {
    public abstract void onSettingUpdated(boolean enabled);

    private static final class CppProxy extends IJoinNowSettingsDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public void onSettingUpdated(boolean enabled) {
            // Passes the boolean unchanged to the native side together with this proxy's handle.
            // There is no return value and the Java side does no checking.
            native_onSettingUpdated(this.nativeRef, enabled);
        }

        private native void native_onSettingUpdated(long _nativeRef, boolean enabled);

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
