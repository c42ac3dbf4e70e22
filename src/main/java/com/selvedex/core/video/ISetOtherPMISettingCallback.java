/*
 * Callback that receives one boolean outcome from IZoomSettingsUiController.setScheduleForOthers.
 * Java code can subclass it, and a private proxy also lets a native object stand behind the same
 * type by holding a native handle and forwarding each call with it.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISetOtherPMISettingCallback {
    public abstract void onSetOtherPMISetting(boolean result);

    private static final class CppProxy extends ISetOtherPMISettingCallback {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically, so an explicit call and the later finalize call
            // release the handle only once between them.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onSetOtherPMISetting(boolean result) {
            native_onSetOtherPMISetting(this.nativeRef, result);
        }
        private native void native_onSetOtherPMISetting(long _nativeRef, boolean result);
    }
}
