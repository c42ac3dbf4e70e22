package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IExternalCalendarSettingUiController {
    public abstract void onDestroy();

    public abstract Object getViewModel();

    public static IExternalCalendarSettingUiController create(IExternalCalendarSettingDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IExternalCalendarSettingUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public Object getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native Object native_getViewModel(long _nativeRef);

        public static native IExternalCalendarSettingUiController create(IExternalCalendarSettingDelegate delegate);
    }
}
