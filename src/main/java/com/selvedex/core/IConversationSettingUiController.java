/*
 * Forwards conversation-setting changes to native code. create takes an
 * IConversationSettingViewModelDelegate, setUMIMode sends an EUmiMode, getViewModel returns an
 * IConversationSettingViewModel whose getUmiMode reads the mode back, and onDestroy forwards a
 * teardown call. setUMIMode returns nothing; the delegate's onUMIModeSettingChanged carries a mode
 * with a boolean.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IConversationSettingUiController {
    public abstract void setUMIMode(EUmiMode eUmiMode);
    public abstract void onDestroy();

    public static IConversationSettingUiController create(IConversationSettingViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    public abstract IConversationSettingViewModel getViewModel();

    private static final class CppProxy extends IConversationSettingUiController {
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

        public static native IConversationSettingUiController create(IConversationSettingViewModelDelegate delegate);

        @Override
        public void onDestroy() {
            // native_onDestroy leaves the destroyed flag alone; the native object itself is freed
            // only through _djinni_private_destroy or finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setUMIMode(EUmiMode eUmiMode) {
            native_setUMIMode(this.nativeRef, eUmiMode);
        }
        private native void native_setUMIMode(long _nativeRef, EUmiMode eUmiMode);

        @Override
        public IConversationSettingViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IConversationSettingViewModel native_getViewModel(long _nativeRef);
    }
}
