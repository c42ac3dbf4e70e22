/*
 * Provides a read-only view of tab lists held in native code. getTabListIn asks native code for
 * the tabs at one ETabPosition each time it is called. No Java code in this class calls the
 * constructor, so instances reach Java as return values of native methods such as the reorder
 * controller's getViewModel. The destroyed flag frees the native handle once.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IReorderTabViewModel {
    public abstract ArrayList<ETab> getTabListIn(ETabPosition position);

    private static final class CppProxy extends IReorderTabViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller flips the flag and releases the native object. Any repeat,
            // including the call from finalize, is skipped.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<ETab> getTabListIn(ETabPosition position) {
            return native_getTabListIn(this.nativeRef, position);
        }
        private native ArrayList<ETab> native_getTabListIn(long _nativeRef, ETabPosition position);
    }
}
