/*
 * Loads a configuration through loadVbgConfig and accepts an IVbgUiControllerDelegate through
 * setDelegate; that delegate type takes three flags in onLoadVbgConfig. CppProxy forwards both
 * calls with its native handle and frees the native object at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVbgUiController {
    public abstract void loadVbgConfig();

    public abstract void setDelegate(IVbgUiControllerDelegate vbgUiControllerDelegate);

    private static final class CppProxy extends IVbgUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic check-and-set lets explicit destroy and the finalizer both call this
            // safely.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void loadVbgConfig() {
            native_loadVbgConfig(this.nativeRef);
        }
        private native void native_loadVbgConfig(long _nativeRef);

        @Override
        public void setDelegate(IVbgUiControllerDelegate vbgUiControllerDelegate) {
            native_setDelegate(this.nativeRef, vbgUiControllerDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IVbgUiControllerDelegate vbgUiControllerDelegate);
    }
}
