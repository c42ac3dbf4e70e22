/*
 * One call queue's presence entry held in native code: a name and an accept-calls flag, read and
 * written through a CppProxy that forwards to native methods with its nonzero handle. The class
 * has no factory. Lists of these entries reach Java through ICallQueueSettingCallback and go back
 * to native code through ICallQueueSettingUiController.updateCallQueuePresenceList.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallQueuePresenceViewModel {

    public abstract String name();

    public abstract boolean acceptCalls();

    public abstract void setAcceptCalls(boolean acceptCalls);

    private static final class CppProxy extends ICallQueuePresenceViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails here instead of at the first getter call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The flag flips before nativeDestroy, so a second call sees true and skips it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String name() {
            return native_name(this.nativeRef);
        }
        private native String native_name(long _nativeRef);

        @Override
        public boolean acceptCalls() {
            return native_acceptCalls(this.nativeRef);
        }
        private native boolean native_acceptCalls(long _nativeRef);

        @Override
        public void setAcceptCalls(boolean acceptCalls) {
            native_setAcceptCalls(this.nativeRef, acceptCalls);
        }
        private native void native_setAcceptCalls(long _nativeRef, boolean acceptCalls);
    }
}
