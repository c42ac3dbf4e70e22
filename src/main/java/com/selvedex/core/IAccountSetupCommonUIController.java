/*
 * Gives Java access to a native controller that reads and sets two incoming-call flags. The only
 * implementation here is a private proxy, which create obtains from a native factory. Each of the
 * four overridden methods passes the proxy's stored native handle and its own arguments to a
 * native method of the same name, and returns that method's result unchanged. The handle is
 * released at most once, either by an explicit _djinni_private_destroy call or when the garbage
 * collector finalizes the proxy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAccountSetupCommonUIController {
    public abstract boolean isIncomingCallAnswerInRc();

    public abstract void setIncomingCalls(boolean answerInRc, IPhoneSettingCallback callback);

    public abstract boolean isAnswerIncomingCallSetted();

    public abstract void setAnswerIncomingCallSetted(boolean setted);

    public static IAccountSetupCommonUIController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IAccountSetupCommonUIController {
        /**
         * Handle passed as the first argument to every native call; it is fixed at construction
         * and is never zero.
         */
        private final long nativeRef;
        /**
         * Starts false and is only ever switched to true, marking the native handle as released.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so every proxy that exists holds
            // a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value, so only the first caller reaches
            // nativeDestroy. Later calls, or a concurrent one from finalize, see true and do
            // nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Release runs before Object's own finalization; if the handle was already released
            // explicitly, the guard makes this step a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isIncomingCallAnswerInRc() {
            return native_isIncomingCallAnswerInRc(this.nativeRef);
        }

        private native boolean native_isIncomingCallAnswerInRc(long _nativeRef);

        @Override
        public void setIncomingCalls(boolean answerInRc, IPhoneSettingCallback callback) {
            // Returns nothing. answerInRc and the IPhoneSettingCallback go to native code as
            // given, with no null check on the callback.
            native_setIncomingCalls(this.nativeRef, answerInRc, callback);
        }

        private native void native_setIncomingCalls(long _nativeRef, boolean answerInRc, IPhoneSettingCallback callback);

        @Override
        public boolean isAnswerIncomingCallSetted() {
            return native_isAnswerIncomingCallSetted(this.nativeRef);
        }

        private native boolean native_isAnswerIncomingCallSetted(long _nativeRef);

        @Override
        public void setAnswerIncomingCallSetted(boolean setted) {
            native_setAnswerIncomingCallSetted(this.nativeRef, setted);
        }

        private native void native_setAnswerIncomingCallSetted(long _nativeRef, boolean setted);

        public static native IAccountSetupCommonUIController create();
    }
}
