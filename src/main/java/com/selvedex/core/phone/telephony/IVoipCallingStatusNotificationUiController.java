/*
 * Reports the VoIP calling status held natively. Callers get an instance from create, which hands
 * an IVoipCallingStatusNotificationUiControllerDelegate to native code, and then call
 * getVoipCallingStatus. The proxy forwards that call through its stored handle, and the handle is
 * released once, either on an explicit destroy or at finalization.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoipCallingStatusNotificationUiController {
    public abstract EVoIPCallingStatus getVoipCallingStatus();

    /**
     * The delegate is accepted only here and passed straight to the native static create.
     */
    public static IVoipCallingStatusNotificationUiController create(IVoipCallingStatusNotificationUiControllerDelegate voipCallingStatusNotificationUiControllerDelegate) {
        return CppProxy.create(voipCallingStatusNotificationUiControllerDelegate);
    }

    private static final class CppProxy extends IVoipCallingStatusNotificationUiController {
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
        public EVoIPCallingStatus getVoipCallingStatus() {
            // Returns an EVoIPCallingStatus value from native code; this class holds no field with
            // the status.
            return native_getVoipCallingStatus(this.nativeRef);
        }
        private native EVoIPCallingStatus native_getVoipCallingStatus(long _nativeRef);

        public static native IVoipCallingStatusNotificationUiController create(IVoipCallingStatusNotificationUiControllerDelegate voipCallingStatusNotificationUiControllerDelegate);
    }
}
