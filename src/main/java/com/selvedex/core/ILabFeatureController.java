/*
 * Provides a lab-feature controller backed by native code. create passes a delegate to the native
 * factory, and the returned proxy forwards listing, toggling and querying of features, each keyed
 * by a string, to native methods through its stored handle. getLabFeatureList returns an ArrayList
 * of XLabFeatureModel built on the native side. onDestroy is an ordinary forwarded call and is
 * separate from releasing the handle. That release happens once, through the atomic destroyed
 * flag, either explicitly or in the finalizer.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILabFeatureController {
    public abstract java.util.ArrayList<XLabFeatureModel> getLabFeatureList();

    public abstract void setLabFeature(String text, boolean enabled);
    /**
     * This method only forwards to native code. It neither sets the destroyed flag nor frees the
     * handle, so the proxy's methods still reach the same native object afterward.
     */
    public abstract void onDestroy();
    public abstract boolean isLabFeatureEnable(String text);
    public abstract boolean isLabFeatureActive(String text);

    public static ILabFeatureController create(ILabFeatureControllerDelegate labFeatureControllerDelegate) {
        return CppProxy.create(labFeatureControllerDelegate);
    }

    private static final class CppProxy extends ILabFeatureController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so each forwarding method below can pass nativeRef
            // without checking it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public java.util.ArrayList<XLabFeatureModel> getLabFeatureList() {
            return native_getLabFeatureList(this.nativeRef);
        }

        private native java.util.ArrayList<XLabFeatureModel> native_getLabFeatureList(long _nativeRef);

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller frees the handle; the finalizer's later call sees the flag
            // already true.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ILabFeatureController create(ILabFeatureControllerDelegate labFeatureControllerDelegate);

        @Override
        public boolean isLabFeatureActive(String text) {
            return native_isLabFeatureActive(this.nativeRef, text);
        }
        private native boolean native_isLabFeatureActive(long _nativeRef, String text);

        @Override
        public boolean isLabFeatureEnable(String text) {
            return native_isLabFeatureEnable(this.nativeRef, text);
        }
        private native boolean native_isLabFeatureEnable(long _nativeRef, String text);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setLabFeature(String text, boolean enabled) {
            native_setLabFeature(this.nativeRef, text, enabled);
        }
        private native void native_setLabFeature(long _nativeRef, String text, boolean enabled);
    }
}
