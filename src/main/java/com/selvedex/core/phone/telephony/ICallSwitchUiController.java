/*
 * Checks and prepares a call switch: whether a switchable call exists, whether switching is
 * allowed, whether a given call has ended, and a string map of switch parameters. create passes an
 * ICallSwitchDelegate to native code. The proxy forwards each call with its native handle.
 * loadCallSwitchCallInfo returns void, so any call info it loads cannot come back as a return
 * value.
 */
package com.selvedex.core.phone.telephony;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallSwitchUiController {
    /**
     * The returned map comes from native code; the Java side adds or checks no keys.
     */
    public abstract HashMap<String, String> buildCallSwitchParameter();

    /**
     * Reports the outcome as an EMakeCallErrorCodeType value passed back from native code.
     */
    public abstract EMakeCallErrorCodeType checkCanSwitch();

    public abstract boolean hasCallSwitchCall();

    /**
     * Takes an IRcCallInfo, the same type that the delegate's onCallSwitchCallInfoLoaded receives.
     */
    public abstract boolean isSwitchCallEnded(IRcCallInfo info);

    public abstract void loadCallSwitchCallInfo();

    public static ICallSwitchUiController create(ICallSwitchDelegate callSwitchDelegate) {
        return CppProxy.create(callSwitchDelegate);
    }

    private static final class CppProxy extends ICallSwitchUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws before construction completes.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first destroy wins; later calls, including the one from finalize, skip
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public HashMap<String, String> buildCallSwitchParameter() {
            return native_buildCallSwitchParameter(this.nativeRef);
        }
        private native HashMap<String, String> native_buildCallSwitchParameter(long _nativeRef);

        @Override
        public EMakeCallErrorCodeType checkCanSwitch() {
            return native_checkCanSwitch(this.nativeRef);
        }
        private native EMakeCallErrorCodeType native_checkCanSwitch(long _nativeRef);

        @Override
        public boolean hasCallSwitchCall() {
            return native_hasCallSwitchCall(this.nativeRef);
        }
        private native boolean native_hasCallSwitchCall(long _nativeRef);

        @Override
        public boolean isSwitchCallEnded(IRcCallInfo info) {
            return native_isSwitchCallEnded(this.nativeRef, info);
        }
        private native boolean native_isSwitchCallEnded(long _nativeRef, IRcCallInfo info);

        @Override
        public void loadCallSwitchCallInfo() {
            native_loadCallSwitchCallInfo(this.nativeRef);
        }
        private native void native_loadCallSwitchCallInfo(long _nativeRef);

        public static native ICallSwitchUiController create(ICallSwitchDelegate callSwitchDelegate);
    }
}
