/*
 * Entry point to a native module: instance() obtains the proxy from a static native method, and
 * the returned object accepts an init call and paths to audio and video configuration files. Every
 * method forwards to native code with the proxy's pointer, and the native object is freed once
 * when destroyed or finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvModule {
    public abstract void initRcv();

    /**
     * Only the path string crosses to native code; Java does not open or check the file.
     */
    public abstract void setAudioConfig(String audioConfigPath);

    public abstract void setVideoConfig(String videoConfigPath);

    public static IRcvModule instance() {
        return CppProxy.instance();
    }

    private static final class CppProxy extends IRcvModule {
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
        public void initRcv() {
            native_initRcv(this.nativeRef);
        }
        private native void native_initRcv(long _nativeRef);

        @Override
        public void setAudioConfig(String audioConfigPath) {
            native_setAudioConfig(this.nativeRef, audioConfigPath);
        }
        private native void native_setAudioConfig(long _nativeRef, String audioConfigPath);

        @Override
        public void setVideoConfig(String videoConfigPath) {
            native_setVideoConfig(this.nativeRef, videoConfigPath);
        }
        private native void native_setVideoConfig(long _nativeRef, String videoConfigPath);

        /**
         * Static, so it needs no existing proxy; it is how the first IRcvModule handle is
         * obtained.
         */
        public static native IRcvModule instance();
    }
}
