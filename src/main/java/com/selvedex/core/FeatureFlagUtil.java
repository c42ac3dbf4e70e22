/*
 * Reads three feature flags from native code through static native methods on the private
 * CppProxy. The three are the RIcon mode for native contacts, whether initialization has finished,
 * and whether the phone tab's search icon should be replaced. CppProxy also wraps a native object
 * handle: its constructor rejects a zero handle, and its finalizer can release the handle as well.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FeatureFlagUtil {

    public static ERIconInNativeContactType getRIconInNativeContactType() {
        return CppProxy.getRIconInNativeContactType();
    }

    public static boolean isInitFinished() {
        return CppProxy.isInitFinished();
    }

    public static boolean shouldReplaceSearchIconPositionedOnPhoneTab() {
        return CppProxy.shouldReplaceSearchIconPositionedOnPhoneTab();
    }

    private static final class CppProxy extends FeatureFlagUtil {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) lets only the first of an explicit destroy and the finalizer reach
            // nativeDestroy, so the handle is freed once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ERIconInNativeContactType getRIconInNativeContactType();

        public static native boolean isInitFinished();

        public static native boolean shouldReplaceSearchIconPositionedOnPhoneTab();
    }
}
