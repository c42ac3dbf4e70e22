/*
 * Driving-mode controls: activate, deactivate, an onDestroy hook and a delegate setter, all
 * forwarded by CppProxy to native methods along with its nativeRef.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDrivingModeUiController {
    /**
     * activate and deactivate return Object, so callers must cast the result, and its concrete
     * type is whatever the native call returns.
     */
    public abstract Object activate();

    public abstract Object deactivate();

    /**
     * onDestroy only forwards the call; it neither releases nativeRef nor sets destroyed.
     */
    public abstract void onDestroy();

    /**
     * The delegate is typed Object, so the compiler accepts any value and type checking is left to
     * the implementation.
     */
    public abstract void setDelegate(Object arg);

    private static final class CppProxy extends IDrivingModeUiController {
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
        public Object activate() {
            return native_activate(this.nativeRef);
        }
        private native Object native_activate(long _nativeRef);

        @Override
        public Object deactivate() {
            return native_deactivate(this.nativeRef);
        }
        private native Object native_deactivate(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setDelegate(Object arg) {
            native_setDelegate(this.nativeRef, arg);
        }
        private native void native_setDelegate(long _nativeRef, Object arg);
    }
}
