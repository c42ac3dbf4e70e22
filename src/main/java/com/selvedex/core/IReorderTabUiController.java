/*
 * Exposes a tab-reordering controller that runs in native code. The static create passes an
 * IReorderTabDelegate to native code and returns a proxy, and every instance method forwards to a
 * native method together with the stored handle. updateTabOrder sends three tab lists in one call:
 * navigation-bar, setting and hidden tabs. getViewModel returns a native-backed
 * IReorderTabViewModel that reads the tabs back by position.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IReorderTabUiController {
    public abstract void onDestroy();

    public static IReorderTabUiController create(IReorderTabDelegate delegate) {
        return CppProxy.create(delegate);
    }
    public abstract IReorderTabViewModel getViewModel();
    public abstract void updateTabOrder(java.util.ArrayList<ETab> naviBarTabs, java.util.ArrayList<ETab> settingTabs, java.util.ArrayList<ETab> hiddenTabs);

    private static final class CppProxy extends IReorderTabUiController {
        /**
         * This is the native handle. The constructor rejects zero, so it stays non-zero for the
         * proxy's whole lifetime.
         */
        private final long nativeRef;
        /**
         * This flag makes nativeDestroy run at most once, whether destruction comes from an
         * explicit call, from finalize, or from two threads racing.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old value, so only the first caller sees false and frees the
            // native object, and every later call does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IReorderTabUiController create(IReorderTabDelegate delegate);

        @Override
        public void onDestroy() {
            // This only notifies native code. It leaves destroyed unset, so the handle is still
            // freed later, exactly once, by _djinni_private_destroy.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public IReorderTabViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IReorderTabViewModel native_getViewModel(long _nativeRef);

        @Override
        public void updateTabOrder(java.util.ArrayList<ETab> naviBarTabs, java.util.ArrayList<ETab> settingTabs, java.util.ArrayList<ETab> hiddenTabs) {
            native_updateTabOrder(this.nativeRef, naviBarTabs, settingTabs, hiddenTabs);
        }
        private native void native_updateTabOrder(long _nativeRef, java.util.ArrayList<ETab> naviBarTabs, java.util.ArrayList<ETab> settingTabs, java.util.ArrayList<ETab> hiddenTabs);
    }
}
