/*
 * Calling-status controller with one query. The nested CppProxy returns the EVoIPCallingStatus
 * value it obtains from native code through its handle. It frees the native object at most once
 * via the destroyed flag, whether from an explicit call or from finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * VoipCallingStatusNotification UI controller entry point
 */
public abstract class IVoipCallingStatusNotificationUiController {
    /**
     * Get the voip calling status
     */
    public abstract EVoIPCallingStatus getVoipCallingStatus();

    private static final class CppProxy extends IVoipCallingStatusNotificationUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws RuntimeException, so a proxy that exists always points at a
            // nonzero native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EVoIPCallingStatus getVoipCallingStatus()
        {
            // Each call asks native code afresh; this proxy caches no status value.
            return native_getVoipCallingStatus(this.nativeRef);
        }
        private native EVoIPCallingStatus native_getVoipCallingStatus(long _nativeRef);
    }
}
