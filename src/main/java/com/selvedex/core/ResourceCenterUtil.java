/*
 * Exposes four static calls about a resource-center badge and a beta-feature banner. Each one is
 * passed straight to a matching native static method on the nested proxy class, so the work
 * happens in native code and the Java side keeps no state of its own.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ResourceCenterUtil {

    public static void cleanResourceCenterBadge() {
        CppProxy.cleanResourceCenterBadge();
    }

    public static void closeBetaFeatureBanner() {
        CppProxy.closeBetaFeatureBanner();
    }

    public static void setResourceCenterBadgeKey(String key) {
        CppProxy.setResourceCenterBadgeKey(key);
    }

    public static void setBetaFeatureBannerKey(java.util.ArrayList<String> features) {
        CppProxy.setBetaFeatureBannerKey(features);
    }

    /**
     * Holds a native handle, and the constructor rejects zero, so no instance is built with a zero
     * handle.
     */
    private static final class CppProxy extends ResourceCenterUtil {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets nativeDestroy run at most once, even when explicit destroy and
            // finalization both fire or race.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void cleanResourceCenterBadge();

        public static native void closeBetaFeatureBanner();

        public static native void setResourceCenterBadgeKey(String key);

        public static native void setBetaFeatureBannerKey(java.util.ArrayList<String> features);
    }
}
