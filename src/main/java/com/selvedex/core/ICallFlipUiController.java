/*
 * Controller for forwarding numbers used by call flip, backed by native code through an opaque
 * handle. create takes no delegate. A caller starts a fetch with requestForwardNumbers, whose
 * result comes through its callback, and can check isForwardNumbersFetched before reading
 * getForwardNumbers.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallFlipUiController {
    public abstract boolean isForwardNumbersFetched();
    /**
     * Read together with isForwardNumbersFetched, which reports from native state whether the
     * fetch has happened.
     */
    public abstract ArrayList<IForwardNumberViewModel> getForwardNumbers();
    public abstract void requestForwardNumbers(IRequestForwardNumbersCallback callback);

    public static ICallFlipUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ICallFlipUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release is guarded by an atomic flag, so it runs at most once even when both an
            // explicit destroy and the finalizer run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICallFlipUiController create();

        @Override
        public ArrayList<IForwardNumberViewModel> getForwardNumbers() {
            return native_getForwardNumbers(this.nativeRef);
        }
        private native ArrayList<IForwardNumberViewModel> native_getForwardNumbers(long _nativeRef);

        @Override
        public boolean isForwardNumbersFetched() {
            return native_isForwardNumbersFetched(this.nativeRef);
        }
        private native boolean native_isForwardNumbersFetched(long _nativeRef);

        @Override
        public void requestForwardNumbers(IRequestForwardNumbersCallback callback) {
            // No value is returned; the outcome reaches the caller through the callback argument.
            native_requestForwardNumbers(this.nativeRef, callback);
        }
        private native void native_requestForwardNumbers(long _nativeRef, IRequestForwardNumbersCallback callback);
    }
}
