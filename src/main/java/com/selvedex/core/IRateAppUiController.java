/*
 * Rate-app prompt controller. The nested CppProxy answers the shouldShowRateApp query and forwards
 * three void calls (alreadyShowRateApp, postponeShowRateApp, noThanks) to native methods keyed by
 * its handle. Any effect those three calls have on later shouldShowRateApp answers lives in native
 * state, not in this class.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRateAppUiController {
    public abstract boolean shouldShowRateApp();

    public abstract void alreadyShowRateApp();

    public abstract void postponeShowRateApp();

    public abstract void noThanks();

    private static final class CppProxy extends IRateAppUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Construction fails with a RuntimeException on a zero handle rather than producing a
            // proxy with nothing behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object through the same guarded path, then calls the superclass
         * finalizer.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean shouldShowRateApp()
        {
            // The boolean comes straight from native code; no Java-side caching or throttling sits
            // in front of it.
            return native_shouldShowRateApp(this.nativeRef);
        }
        private native boolean native_shouldShowRateApp(long _nativeRef);

        @Override
        public void alreadyShowRateApp()
        {
            native_alreadyShowRateApp(this.nativeRef);
        }
        private native void native_alreadyShowRateApp(long _nativeRef);

        @Override
        public void postponeShowRateApp()
        {
            native_postponeShowRateApp(this.nativeRef);
        }
        private native void native_postponeShowRateApp(long _nativeRef);

        @Override
        public void noThanks()
        {
            native_noThanks(this.nativeRef);
        }
        private native void native_noThanks(long _nativeRef);
    }
}
