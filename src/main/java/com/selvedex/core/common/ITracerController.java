/*
 * Wraps a native tracer reached through sharedInstance rather than a per-use create. Performance
 * spans are keyed by a feature and key pair, which are used to register a span with an interval
 * and threshold, fetch an IPerformanceSpan, and unregister it. trace and getFeatureConfig take a
 * text and feature pair, and trace also carries a JSON string.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITracerController {
    /**
     * Returns a TracerFeatureConfig that native code builds for the text and feature pair; nothing
     * is computed in Java.
     */
    public abstract TracerFeatureConfig getFeatureConfig(String text, String feature);

    /**
     * interval and threshold are forwarded as longs with no unit given here. Later lookups and
     * unregistering use the same feature and key strings.
     */
    public abstract void registerPerformanceSpan(String feature, String key, long interval, long threshold);

    public abstract void unregisterPerformanceSpan(String feature, String key);

    /**
     * Returns whatever IPerformanceSpan native code holds for the pair; what comes back for a pair
     * that was never registered is decided natively.
     */
    public abstract IPerformanceSpan getPerformanceSpan(String feature, String key);

    /**
     * json is forwarded as an unparsed String, so Java performs no format checking on it.
     */
    public abstract void trace(String text, String feature, String json);

    /**
     * Each call crosses into native code to obtain the instance.
     */
    public static ITracerController sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends ITracerController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle stops construction with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet keeps nativeDestroy to one run across explicit release and finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public TracerFeatureConfig getFeatureConfig(String text, String feature) {
            return native_getFeatureConfig(this.nativeRef, text, feature);
        }
        private native TracerFeatureConfig native_getFeatureConfig(long _nativeRef, String text, String feature);

        @Override
        public void registerPerformanceSpan(String feature, String key, long interval, long threshold) {
            native_registerPerformanceSpan(this.nativeRef, feature, key, interval, threshold);
        }
        private native void native_registerPerformanceSpan(long _nativeRef, String feature, String key, long interval, long threshold);

        @Override
        public void unregisterPerformanceSpan(String feature, String key) {
            native_unregisterPerformanceSpan(this.nativeRef, feature, key);
        }
        private native void native_unregisterPerformanceSpan(long _nativeRef, String feature, String key);

        @Override
        public IPerformanceSpan getPerformanceSpan(String feature, String key) {
            return native_getPerformanceSpan(this.nativeRef, feature, key);
        }
        private native IPerformanceSpan native_getPerformanceSpan(long _nativeRef, String feature, String key);

        @Override
        public void trace(String text, String feature, String json) {
            native_trace(this.nativeRef, text, feature, json);
        }
        private native void native_trace(long _nativeRef, String text, String feature, String json);

        public static native ITracerController sharedInstance();
    }
}
