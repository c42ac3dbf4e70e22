/*
 * Wraps a native controller that tracks the resource-center badge. create passes the delegate to
 * native code and returns a proxy whose methods forward to native calls with the stored handle.
 * hasResourceCenterBadge reads the current state on demand. The delegate interface declares
 * onResourceCenterBadgeUpdated, which carries the badge flag.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IResourceCenterBadgeUiController {
    public abstract void onDestroy();
    public abstract boolean hasResourceCenterBadge();

    public static IResourceCenterBadgeUiController create(IResourceCenterBadgeDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IResourceCenterBadgeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would leave every forwarded call without a native object, so
            // construction fails at once with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call sees false from getAndSet and releases the native object. Later
            // calls, including the one from finalize, skip it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IResourceCenterBadgeUiController create(IResourceCenterBadgeDelegate delegate);

        @Override
        public boolean hasResourceCenterBadge() {
            return native_hasResourceCenterBadge(this.nativeRef);
        }
        private native boolean native_hasResourceCenterBadge(long _nativeRef);

        @Override
        public void onDestroy() {
            // This is separate from _djinni_private_destroy. It notifies native code but leaves
            // the handle to be freed once through the destroyed flag.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
