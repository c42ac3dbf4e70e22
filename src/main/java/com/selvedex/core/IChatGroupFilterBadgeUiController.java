/*
 * Loads group filter badge counts through a native controller built around an
 * IChatGroupFilterBadgeDelegate. loadFilterBadges forwards to native code and returns nothing. The
 * delegate's onGroupFilterBadgesUpdate carries no data, so the counts are read from the
 * IChatGroupFilterBadgeViewModel that getViewModel returns. Like the other proxies, it frees its
 * native side at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IChatGroupFilterBadgeUiController {
    public abstract IChatGroupFilterBadgeViewModel getViewModel();
    public abstract void onDestroy();
    public abstract void loadFilterBadges();

    public static IChatGroupFilterBadgeUiController create(IChatGroupFilterBadgeDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IChatGroupFilterBadgeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails fast here.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) lets only the first destroy reach native code.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IChatGroupFilterBadgeUiController create(IChatGroupFilterBadgeDelegate delegate);

        @Override
        public void loadFilterBadges() {
            native_loadFilterBadges(this.nativeRef);
        }
        private native void native_loadFilterBadges(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public IChatGroupFilterBadgeViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IChatGroupFilterBadgeViewModel native_getViewModel(long _nativeRef);
    }
}
