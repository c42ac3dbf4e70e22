/*
 * Controller for a call history, implemented natively behind an opaque handle. create takes a long
 * id, an ECallHistoryType and a view-model delegate. loadCallHistory then starts a load for a
 * phone number, and getViewModel returns the view whose getCallHistory lists the entries.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallHistoryUiController {
    /**
     * The phone number is forwarded as given; no null or empty check is made on the Java side.
     */
    public abstract void loadCallHistory(String phoneNumber);

    public abstract ICallHistoryViewModel getViewModel();


    public static ICallHistoryUiController create(long ids, ECallHistoryType type, ICallHistoryViewModelDelegate callHistoryViewModelDelegate) {
        return CppProxy.create(ids, type, callHistoryViewModelDelegate);
    }

    private static final class CppProxy extends ICallHistoryUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call flips the flag and reaches nativeDestroy; later calls and the
            // finalizer do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void loadCallHistory(String phoneNumber) {
            native_loadCallHistory(this.nativeRef, phoneNumber);
        }
        private native void native_loadCallHistory(long _nativeRef, String phoneNumber);

        @Override
        public ICallHistoryViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native ICallHistoryViewModel native_getViewModel(long _nativeRef);

        public static native ICallHistoryUiController create(long ids, ECallHistoryType type, ICallHistoryViewModelDelegate callHistoryViewModelDelegate);
    }
}
