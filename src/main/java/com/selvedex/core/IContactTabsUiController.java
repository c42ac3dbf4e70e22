/*
 * Runs contact-tab logic in native code. create passes an IContactTabsViewModelDelegate to the
 * native side and returns a proxy holding a native handle, and shouldShowOthersTab and onDestroy
 * forward to native methods with that handle. shouldShowOthersTab returns nothing, while the
 * delegate's onShowOthersTab takes a boolean.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactTabsUiController {
    public abstract void shouldShowOthersTab();
    public abstract void onDestroy();

    /**
     * The delegate is the only argument of the native create; this public factory just forwards to
     * it.
     */
    public static IContactTabsUiController create(IContactTabsViewModelDelegate contactTabsViewModelDelegate) {
        return CppProxy.create(contactTabsViewModelDelegate);
    }

    private static final class CppProxy extends IContactTabsUiController {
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

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IContactTabsUiController create(IContactTabsViewModelDelegate contactTabsViewModelDelegate);

        @Override
        public void onDestroy() {
            // native_onDestroy does not set the destroyed flag, so nativeDestroy still runs once
            // later through _djinni_private_destroy or finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void shouldShowOthersTab() {
            native_shouldShowOthersTab(this.nativeRef);
        }
        private native void native_shouldShowOthersTab(long _nativeRef);
    }
}
