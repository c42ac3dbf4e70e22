/*
 * Loads and changes the voicemail greeting setting through a native controller. create passes the
 * settings delegate to the native factory. loadData and setGreetingType return nothing, so results
 * reach Java through onLoadSuccess, onGreetingTypeSettingSuccess and onGreetingTypeUpdated.
 * getViewModel returns the view model whose getGreetingType reads the current type.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoicemailSettingUiController {
    public abstract void onDestroy();
    public abstract void loadData();

    public static IVoicemailSettingUiController create(IVoicemailSettingDelegate voicemailSettingDelegate) {
        return CppProxy.create(voicemailSettingDelegate);
    }
    public abstract IVoicemailSettingViewModel getViewModel();
    /**
     * The type and the greeting id string are forwarded together unchanged; nothing here checks
     * that the id matches the type or is non-null.
     */
    public abstract void setGreetingType(EVoicemailGreetingType type, String greetingId);

    private static final class CppProxy extends IVoicemailSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Only zero is refused; any other value is stored as the handle.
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

        public static native IVoicemailSettingUiController create(IVoicemailSettingDelegate voicemailSettingDelegate);

        @Override
        public void loadData() {
            native_loadData(this.nativeRef);
        }
        private native void native_loadData(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public IVoicemailSettingViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IVoicemailSettingViewModel native_getViewModel(long _nativeRef);

        @Override
        public void setGreetingType(EVoicemailGreetingType type, String greetingId) {
            native_setGreetingType(this.nativeRef, type, greetingId);
        }
        private native void native_setGreetingType(long _nativeRef, EVoicemailGreetingType type, String greetingId);
    }
}
