/*
 * Defines a controller for switching an ongoing call, backed by a proxy that forwards each method
 * to a native object through a non-zero handle. Native code answers whether a switch is possible
 * as an error-code enum, builds a string parameter map, loads call-switch information, and checks
 * a given IRcCallInfo for having ended. Results are returned unchanged.
 */
package com.selvedex.core;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallSwitchUiController {
    /**
     * The declared return type is the concrete HashMap class, not Map, so the object native code
     * hands back must be a HashMap.
     */
    public abstract HashMap<String, String> buildCallSwitchParameter();

    /**
     * Returns an error-code enum rather than a boolean, so callers learn which reason applies, not
     * just whether switching is allowed.
     */
    public abstract EMakeCallErrorCodeType checkCanSwitch();

    public abstract ICallSwitchViewModel getCallSwitchViewModel();

    public abstract boolean hasCallSwitchCall();

    /**
     * The IRcCallInfo object is passed straight through to native code, and the boolean result
     * comes back unchanged.
     */
    public abstract boolean isSwitchCallEnded(IRcCallInfo iRcCallInfo);

    /**
     * Returns nothing, so whatever it loads is reachable only through native state.
     */
    public abstract void loadCallSwitchCallInfo();

    private static final class CppProxy extends ICallSwitchUiController {
        /**
         * One-shot release flag shared by explicit destroy and the finalizer.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native HashMap<String, String> native_buildCallSwitchParameter(long nativeRef);

        private native EMakeCallErrorCodeType native_checkCanSwitch(long nativeRef);

        private native ICallSwitchViewModel native_getCallSwitchViewModel(long nativeRef);

        private native boolean native_hasCallSwitchCall(long nativeRef);

        private native boolean native_isSwitchCallEnded(long nativeRef, IRcCallInfo iRcCallInfo);

        private native void native_loadCallSwitchCallInfo(long nativeRef);

        /**
         * A zero handle throws RuntimeException, so a proxy never holds zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the first call reaches nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public ICallSwitchViewModel getCallSwitchViewModel() {
            return native_getCallSwitchViewModel(this.nativeRef);
        }

        public HashMap<String, String> buildCallSwitchParameter() {
            return native_buildCallSwitchParameter(this.nativeRef);
        }

        public void loadCallSwitchCallInfo() {
            native_loadCallSwitchCallInfo(this.nativeRef);
        }

        public EMakeCallErrorCodeType checkCanSwitch() {
            return native_checkCanSwitch(this.nativeRef);
        }

        public boolean hasCallSwitchCall() {
            return native_hasCallSwitchCall(this.nativeRef);
        }

        public boolean isSwitchCallEnded(IRcCallInfo callInfo) {
            return native_isSwitchCallEnded(this.nativeRef, callInfo);
        }
    }
}
