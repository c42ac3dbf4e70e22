/*
 * Hands out active-meeting controllers from native code. getActiveMeetingUiController passes the
 * given delegate to native code and returns the controller that native code yields. The nested
 * CppProxy owns the native handle and frees it once, on an explicit destroy or on finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingsUiController {
    public abstract IActiveMeetingUiController getActiveMeetingUiController(IActiveMeetingDelegate activeMeetingDelegate);

    private static final class CppProxy extends IMeetingsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet keeps nativeDestroy to a single run, however many times this method is called.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The delegate is forwarded unchanged; Java neither stores nor checks it.
         */
        @Override
        public IActiveMeetingUiController getActiveMeetingUiController(IActiveMeetingDelegate activeMeetingDelegate) {
            return native_getActiveMeetingUiController(this.nativeRef, activeMeetingDelegate);
        }
        private native IActiveMeetingUiController native_getActiveMeetingUiController(long _nativeRef, IActiveMeetingDelegate activeMeetingDelegate);
    }
}
