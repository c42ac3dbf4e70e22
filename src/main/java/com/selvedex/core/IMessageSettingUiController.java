/*
 * Controller for two message settings, visual-for-guests and link previews. create hands a
 * delegate to native code, the setters forward new values, and getViewModel returns a view model
 * read from native code. The proxy frees its native object at most once, through an explicit
 * destroy or finalization, and onDestroy is a separate forwarded call.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMessageSettingUiController {
    public abstract IMessageSettingViewModel getViewModel();

    public abstract void setVisualForGuests(boolean enabled);
    public abstract void setShowLinkPreviews(boolean enabled);
    public abstract void onDestroy();

    public static IMessageSettingUiController create(IMessageSettingDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IMessageSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public IMessageSettingViewModel getViewModel() {
            // Each call asks native code again, because the proxy does not cache the view model.
            return native_getViewModel(this.nativeRef);
        }

        private native IMessageSettingViewModel native_getViewModel(long _nativeRef);

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet guards against a double release. onDestroy does not set this flag, so
            // onDestroy and this release are independent.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Fallback that runs the same guarded release when the collector finalizes the proxy.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMessageSettingUiController create(IMessageSettingDelegate delegate);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setShowLinkPreviews(boolean enabled) {
            native_setShowLinkPreviews(this.nativeRef, enabled);
        }
        private native void native_setShowLinkPreviews(long _nativeRef, boolean enabled);

        @Override
        public void setVisualForGuests(boolean enabled) {
            native_setVisualForGuests(this.nativeRef, enabled);
        }
        private native void native_setVisualForGuests(long _nativeRef, boolean enabled);
    }
}
