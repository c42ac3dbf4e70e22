/*
 * Native-backed view holding a call history as a list of ICallHistoryInfo entries, obtained from
 * ICallHistoryUiController.getViewModel. Its single accessor forwards the opaque handle to native
 * code on each call.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallHistoryViewModel {
    public abstract ArrayList<ICallHistoryInfo> getCallHistory();

    private static final class CppProxy extends ICallHistoryViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Guarded release: the handle is freed at most once, whichever of explicit destroy or
            // finalization comes first.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<ICallHistoryInfo> getCallHistory() {
            return native_getCallHistory(this.nativeRef);
        }
        private native ArrayList<ICallHistoryInfo> native_getCallHistory(long _nativeRef);
    }
}
