/*
 * Gives the default and the custom greeting of a native greeting view model, each as an
 * IXGreetingModel. CppProxy forwards both getters with its native handle and frees that handle at
 * most once, on explicit destroy or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoicemailGreetingViewModel {

    public abstract IXGreetingModel getDefaultGreetingModel();

    /**
     * The custom and default lookups are separate native calls, so the two results can reflect
     * native state at different moments.
     */
    public abstract IXGreetingModel getCustomGreetingModel();

    private static final class CppProxy extends IVoicemailGreetingViewModel {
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

        @Override
        public IXGreetingModel getDefaultGreetingModel() {
            return native_getDefaultGreetingModel(this.nativeRef);
        }
        private native IXGreetingModel native_getDefaultGreetingModel(long _nativeRef);

        @Override
        public IXGreetingModel getCustomGreetingModel() {
            return native_getCustomGreetingModel(this.nativeRef);
        }
        private native IXGreetingModel native_getCustomGreetingModel(long _nativeRef);
    }
}
