/*
 * Reads the current voicemail greeting type from a native settings view model. CppProxy forwards
 * getGreetingType with its handle. It releases the handle once through the atomic flag, either
 * when _djinni_private_destroy is called or when finalize runs.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoicemailSettingViewModel {
    public abstract EVoicemailGreetingType getGreetingType();

    private static final class CppProxy extends IVoicemailSettingViewModel {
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

        /**
         * Runs the same release as an explicit destroy, then the Object finalizer.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EVoicemailGreetingType getGreetingType() {
            return native_getGreetingType(this.nativeRef);
        }
        private native EVoicemailGreetingType native_getGreetingType(long _nativeRef);
    }
}
