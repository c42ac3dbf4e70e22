/*
 * This is a native-backed controller built by passing a delegate to the static create. It is then
 * driven through loadAllItems, and its item data is read from the view model that
 * getRcAmdinSettingsViewModel returns. The private proxy forwards both calls with its stored
 * handle. It frees the native object at most once, explicitly or from finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcAdminSettingsUiController {
    public abstract void loadAllItems();

    /**
     * The delegate is forwarded unchanged to the native factory, and null is not checked on this
     * side.
     */
    public static IRcAdminSettingsUiController create(IRcAdminSettingsViewModelDelegate rcAdminSettingsViewModelDelegate) {
        return CppProxy.create(rcAdminSettingsViewModelDelegate);
    }

    public abstract IRcAdminSettingsViewModel getRcAmdinSettingsViewModel();

    private static final class CppProxy extends IRcAdminSettingsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets only the first of the explicit release and finalize see false and run
            // nativeDestroy. Every later call sees true and skips.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IRcAdminSettingsUiController create(IRcAdminSettingsViewModelDelegate rcAdminSettingsViewModelDelegate);

        @Override
        public void loadAllItems() {
            native_loadAllItems(this.nativeRef);
        }
        private native void native_loadAllItems(long _nativeRef);

        @Override
        public IRcAdminSettingsViewModel getRcAmdinSettingsViewModel() {
            // This getter is the only source of IRcAdminSettingsViewModel in the code shown, since
            // that type has no factory of its own.
            return native_getRcAmdinSettingsViewModel(this.nativeRef);
        }
        private native IRcAdminSettingsViewModel native_getRcAmdinSettingsViewModel(long _nativeRef);
    }
}
