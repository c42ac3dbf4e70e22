/*
 * Controller for the fax badge. create hands an IFaxBadgeDelegate to a native factory and returns
 * a proxy. queryFaxBadge returns nothing, so its results can reach Java only through the delegate
 * or a later call to one of the two getters. The getters read the current unread count and the
 * failed-fax flag synchronously. onDestroy is forwarded to native code and does not free the
 * handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFaxBadgeUiController {
    public abstract void queryFaxBadge();
    public abstract void onDestroy();
    public abstract boolean hasUnreadFailedFax();
    public abstract long getCurrentUnreadFaxCount();

    public static IFaxBadgeUiController create(IFaxBadgeDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IFaxBadgeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first of destroy or finalize to run frees the native object; the shared
            // flag stops any second release.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IFaxBadgeUiController create(IFaxBadgeDelegate delegate);

        @Override
        public long getCurrentUnreadFaxCount() {
            return native_getCurrentUnreadFaxCount(this.nativeRef);
        }
        private native long native_getCurrentUnreadFaxCount(long _nativeRef);

        @Override
        public boolean hasUnreadFailedFax() {
            return native_hasUnreadFailedFax(this.nativeRef);
        }
        private native boolean native_hasUnreadFailedFax(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void queryFaxBadge() {
            native_queryFaxBadge(this.nativeRef);
        }
        private native void native_queryFaxBadge(long _nativeRef);
    }
}
