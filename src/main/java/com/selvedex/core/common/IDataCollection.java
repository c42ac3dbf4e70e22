/*
 * Sends call diagnostics to a native collector: report info data, no-audio data, a no-audio flag
 * and a VoIP notification payload. getDataCollection fetches the instance from native code. Each
 * trace method forwards its argument with the proxy's handle to JNI and returns nothing, so Java
 * never learns whether a trace was recorded.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDataCollection {
    public abstract void traceInfo(XReportInfoData xReportInfoData);

    public abstract void traceNoAudioData(XNoAudioData noAudioData);

    public abstract void traceNoAudioStatus(boolean isNoAudioCall);

    /**
     * The payload is an untyped Object, so its expected class is enforced only on the native side,
     * if at all.
     */
    public abstract void traceVoIPNotification(Object arg);

    public static IDataCollection getDataCollection() {
        return CppProxy.getDataCollection();
    }

    private static final class CppProxy extends IDataCollection {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero means every trace call carries a real handle. Only native code reaches
            // this private constructor.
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
        public void traceInfo(XReportInfoData xReportInfoData) {
            native_traceInfo(this.nativeRef, xReportInfoData);
        }
        private native void native_traceInfo(long _nativeRef, XReportInfoData xReportInfoData);

        @Override
        public void traceNoAudioData(XNoAudioData noAudioData) {
            native_traceNoAudioData(this.nativeRef, noAudioData);
        }
        private native void native_traceNoAudioData(long _nativeRef, XNoAudioData noAudioData);

        @Override
        public void traceNoAudioStatus(boolean isNoAudioCall) {
            native_traceNoAudioStatus(this.nativeRef, isNoAudioCall);
        }
        private native void native_traceNoAudioStatus(long _nativeRef, boolean isNoAudioCall);

        @Override
        public void traceVoIPNotification(Object arg) {
            native_traceVoIPNotification(this.nativeRef, arg);
        }
        private native void native_traceVoIPNotification(long _nativeRef, Object arg);

        public static native IDataCollection getDataCollection();
    }
}
