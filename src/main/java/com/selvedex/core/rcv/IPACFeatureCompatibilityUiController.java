/*
 * Declares a feature-compatibility controller and backs it with CppProxy, which forwards every
 * call to native code through the handle nativeRef. exchangeFeatureList and setDelegate hand Java
 * callback objects across to the native side, while isFeatureCompatible returns its boolean answer
 * directly from the native call. The handle is released at most once, either by an explicit
 * _djinni_private_destroy or when finalize runs.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPACFeatureCompatibilityUiController {
    public abstract void exchangeFeatureList(ICommunicationActionCallback exchangeFeaturesCallback);

    public abstract boolean isFeatureCompatible(Object hostType);

    public abstract void setDelegate(IFeatureCompatibilityDelegate featureCompatibilityDelegate);

    private static final class CppProxy extends IPACFeatureCompatibilityUiController {
        private final long nativeRef;
        /**
         * Set on first release so nativeDestroy runs at most once, even if an explicit destroy and
         * finalize overlap.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would refer to no native object, so construction fails fast instead of
            // every later call passing zero.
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
        public void exchangeFeatureList(ICommunicationActionCallback exchangeFeaturesCallback) {
            native_exchangeFeatureList(this.nativeRef, exchangeFeaturesCallback);
        }
        private native void native_exchangeFeatureList(long _nativeRef, ICommunicationActionCallback exchangeFeaturesCallback);

        @Override
        public boolean isFeatureCompatible(Object hostType) {
            return native_isFeatureCompatible(this.nativeRef, hostType);
        }
        private native boolean native_isFeatureCompatible(long _nativeRef, Object hostType);

        @Override
        public void setDelegate(IFeatureCompatibilityDelegate featureCompatibilityDelegate) {
            native_setDelegate(this.nativeRef, featureCompatibilityDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IFeatureCompatibilityDelegate featureCompatibilityDelegate);
    }
}
