/*
 * Four toggles read and written on a native configuration object. Getters return a boxed Boolean,
 * which the type allows to be null, so unboxing it without a check can throw NullPointerException.
 * Setters take an untyped Object that is handed unchanged to the native side, so the compiler
 * checks nothing about it. All eight calls go through the proxy's nativeRef, which is released
 * once, on explicit destroy or on finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideoProcessConfiguration {
    public abstract Boolean getHalfFrameQ1Enabled();

    public abstract Boolean getSimulcastEnabled();

    public abstract Boolean getSwEncodingEnabled();

    public abstract Boolean getVbgEnabled();

    public abstract void setHalfFrameQ1Enabled(Object arg);

    public abstract void setSimulcastEnabled(Object arg);

    public abstract void setSwEncodingEnabled(Object arg);

    public abstract void setVbgEnabled(Object arg);

    /**
     * Holds the handle of the native configuration object; every override forwards to a native
     * method that receives nativeRef first.
     */
    private static final class CppProxy extends IVideoProcessConfiguration {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero here means no getter or setter can forward an empty handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The compare-and-set flag ensures nativeDestroy runs at most once, whichever path
            // reaches it first.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Boolean getHalfFrameQ1Enabled() {
            // Returned as is with no caching, so each call asks native code again.
            return native_getHalfFrameQ1Enabled(this.nativeRef);
        }
        private native Boolean native_getHalfFrameQ1Enabled(long _nativeRef);

        @Override
        public Boolean getSimulcastEnabled() {
            return native_getSimulcastEnabled(this.nativeRef);
        }
        private native Boolean native_getSimulcastEnabled(long _nativeRef);

        @Override
        public Boolean getSwEncodingEnabled() {
            return native_getSwEncodingEnabled(this.nativeRef);
        }
        private native Boolean native_getSwEncodingEnabled(long _nativeRef);

        @Override
        public Boolean getVbgEnabled() {
            return native_getVbgEnabled(this.nativeRef);
        }
        private native Boolean native_getVbgEnabled(long _nativeRef);

        @Override
        public void setHalfFrameQ1Enabled(Object arg) {
            // arg is not checked or converted here; whatever Object is passed reaches native code.
            native_setHalfFrameQ1Enabled(this.nativeRef, arg);
        }
        private native void native_setHalfFrameQ1Enabled(long _nativeRef, Object arg);

        @Override
        public void setSimulcastEnabled(Object arg) {
            native_setSimulcastEnabled(this.nativeRef, arg);
        }
        private native void native_setSimulcastEnabled(long _nativeRef, Object arg);

        @Override
        public void setSwEncodingEnabled(Object arg) {
            native_setSwEncodingEnabled(this.nativeRef, arg);
        }
        private native void native_setSwEncodingEnabled(long _nativeRef, Object arg);

        @Override
        public void setVbgEnabled(Object arg) {
            native_setVbgEnabled(this.nativeRef, arg);
        }
        private native void native_setVbgEnabled(long _nativeRef, Object arg);
    }
}
