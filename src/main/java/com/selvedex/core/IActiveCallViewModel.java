/*
 * Defines a per-call view model that, given a call id and a CallState, reports whether each call
 * control can be used and what button state applies. A proxy forwards every method to a native
 * object. The CppProxy stores a non-zero native handle and passes it, with the caller's arguments,
 * to matching native methods, returning their results unchanged. The same call-id string links the
 * add and remove methods to the query methods, and all of them land on one native object. That
 * object is released once, by explicit destroy or by finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveCallViewModel {
    public abstract void addNewActiveCall(String callId);

    /**
     * Each ...CanBeExecuted query takes the call id and the caller's CallState. The proxy forwards
     * both and returns the native boolean, so the caller supplies the state with every query.
     */
    public abstract boolean flipCanBeExecuted(String callId, CallState callState);

    /**
     * Fetches a whole ButtonStateInfo for one call in a single native round trip, instead of
     * asking each ...CanBeExecuted method in turn.
     */
    public abstract ButtonStateInfo getButtonStateInfo(String callId, CallState callState);

    /**
     * Keyed by call id only, with no CallState. Returns whatever string native code holds for that
     * id, passed back without copying or trimming in Java.
     */
    public abstract String getSentDigits(String callId);

    public abstract boolean holdCanBeExecuted(String callId, CallState callState);

    public abstract boolean keypadCanBeExecuted(String callId, CallState callState);

    public abstract boolean muteCanBeExecuted(String callId, CallState callState);

    public abstract boolean parkCanBeExecuted(String callId, CallState callState);

    public abstract boolean recordCanBeExecuted(String callId, CallState callState);

    /**
     * Takes the same id string as addNewActiveCall. Nothing is tracked on the Java side, so
     * removing an id that was never added is left to native code to handle.
     */
    public abstract void removeActiveCall(String callId);

    public abstract boolean speakerCanBeExecuted(String callId, CallState callState);

    public abstract boolean switch2CarrierCanBeExecuted(String callId, CallState callState);

    public abstract boolean transferCanBeExecuted(String callId, CallState callState);

    private static final class CppProxy extends IActiveCallViewModel {
        /**
         * Set on the first release so nativeDestroy runs at most once, even if an explicit destroy
         * and the finalizer race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Non-zero native handle, fixed at construction and passed to every native call below.
         */
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_addNewActiveCall(long nativeRef, String callId);

        private native boolean native_flipCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native ButtonStateInfo native_getButtonStateInfo(long nativeRef, String callId, CallState callState);

        private native String native_getSentDigits(long nativeRef, String callId);

        private native boolean native_holdCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native boolean native_keypadCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native boolean native_muteCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native boolean native_parkCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native boolean native_recordCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native void native_removeActiveCall(long nativeRef, String callId);

        private native boolean native_speakerCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native boolean native_switch2CarrierCanBeExecuted(long nativeRef, String callId, CallState callState);

        private native boolean native_transferCanBeExecuted(long nativeRef, String callId, CallState callState);

        /**
         * A zero handle throws RuntimeException, so construction fails and no proxy ever forwards
         * zero to native code.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the call that flips the flag from false to true reaches nativeDestroy. Repeated
         * calls do nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object if nobody destroyed the proxy explicitly, then lets the
         * superclass finalize.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void addNewActiveCall(String callId) {
            native_addNewActiveCall(this.nativeRef, callId);
        }

        public void removeActiveCall(String callId) {
            native_removeActiveCall(this.nativeRef, callId);
        }

        /**
         * Each call builds its result on the native side. Nothing is cached here, so a changed
         * CallState or call id gives a fresh answer.
         */
        public ButtonStateInfo getButtonStateInfo(String callId, CallState callState) {
            return native_getButtonStateInfo(this.nativeRef, callId, callState);
        }

        public boolean muteCanBeExecuted(String callId, CallState callState) {
            return native_muteCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean keypadCanBeExecuted(String callId, CallState callState) {
            return native_keypadCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean speakerCanBeExecuted(String callId, CallState callState) {
            return native_speakerCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean transferCanBeExecuted(String callId, CallState callState) {
            return native_transferCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean parkCanBeExecuted(String callId, CallState callState) {
            return native_parkCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean flipCanBeExecuted(String callId, CallState callState) {
            return native_flipCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean holdCanBeExecuted(String callId, CallState callState) {
            return native_holdCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean recordCanBeExecuted(String callId, CallState callState) {
            return native_recordCanBeExecuted(this.nativeRef, callId, callState);
        }

        public boolean switch2CarrierCanBeExecuted(String callId, CallState callState) {
            return native_switch2CarrierCanBeExecuted(this.nativeRef, callId, callState);
        }

        /**
         * The returned string comes directly from native code on every call.
         */
        public String getSentDigits(String callId) {
            return native_getSentDigits(this.nativeRef, callId);
        }
    }
}
