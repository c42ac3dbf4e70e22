package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITracerController {
    public abstract Object getFeatureConfig(String text, String feature);

    public abstract void trace(String text, String feature, String json);

    public static ITracerController sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends ITracerController {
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
        public Object getFeatureConfig(String text, String feature) {
            return native_getFeatureConfig(this.nativeRef, text, feature);
        }
        private native Object native_getFeatureConfig(long _nativeRef, String text, String feature);

        @Override
        public void trace(String text, String feature, String json) {
            native_trace(this.nativeRef, text, feature, json);
        }
        private native void native_trace(long _nativeRef, String text, String feature, String json);

        public static native ITracerController sharedInstance();
    }
}
