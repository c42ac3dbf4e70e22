/*
 * Pair-code UI operations: hiding and querying the pair-code setting with an
 * IPairCodeSettingCallback, registering an IClientPairCodeDelegate, and checking a code string.
 * CppProxy passes each call, plus its stored nativeRef, to a matching native method and returns
 * that method's result unchanged.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClientPairCodeUiController {
    public abstract void hidePairCode(IPairCodeSettingCallback pairCodeSettingCallback);

    public abstract void queryPairCodeSetting(IPairCodeSettingCallback queryPairCodeSettingCallback);

    public abstract void setDelegate(IClientPairCodeDelegate pairCodeDelegate);

    /**
     * In CppProxy the boolean comes straight from native_validPairCode, and Java makes no null or
     * format check on pairCode.
     */
    public abstract boolean validPairCode(String pairCode);

    /**
     * Holds one native handle for its whole lifetime, and every override reads the same final
     * nativeRef.
     */
    private static final class CppProxy extends IClientPairCodeUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet sets the flag and returns the old value, so nativeDestroy runs at most
            // once, even when this is called explicitly and again from finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void hidePairCode(IPairCodeSettingCallback pairCodeSettingCallback) {
            native_hidePairCode(this.nativeRef, pairCodeSettingCallback);
        }
        private native void native_hidePairCode(long _nativeRef, IPairCodeSettingCallback pairCodeSettingCallback);

        @Override
        public void queryPairCodeSetting(IPairCodeSettingCallback queryPairCodeSettingCallback) {
            native_queryPairCodeSetting(this.nativeRef, queryPairCodeSettingCallback);
        }
        private native void native_queryPairCodeSetting(long _nativeRef, IPairCodeSettingCallback queryPairCodeSettingCallback);

        @Override
        public void setDelegate(IClientPairCodeDelegate pairCodeDelegate) {
            native_setDelegate(this.nativeRef, pairCodeDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IClientPairCodeDelegate pairCodeDelegate);

        @Override
        public boolean validPairCode(String pairCode) {
            return native_validPairCode(this.nativeRef, pairCode);
        }
        private native boolean native_validPairCode(long _nativeRef, String pairCode);
    }
}
