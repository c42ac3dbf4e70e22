/*
 * Read-only view of a list of monitored park locations in which every query is answered by native
 * code. The private CppProxy subclass holds a native handle and passes it, with the caller's
 * arguments, to a matching JNI method for each abstract method. The handle is released at most
 * once, by whichever comes first: an explicit _djinni_private_destroy call or finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMonitoredParkLocationListViewModel {
    public abstract boolean isPickUpButtonEnabled(String text);
    public abstract boolean isParkButtonEnabled(String text);
    public abstract IMonitoredParkLocation getItemAtIndex(int index);
    public abstract IParkedCallInfo getParkedCallInfo(String rcExtensionId);
    public abstract String getCallParkNumber(String rcExtensionId);
    public abstract int getTotalCount();
    public abstract boolean isNeedHidePresence();

    /**
     * The class and its constructor are both private, so Java callers receive instances and never
     * build them.
     */
    private static final class CppProxy extends IMonitoredParkLocationListViewModel {
        /**
         * Opaque handle to the native object. Being final, one proxy stays bound to the same
         * native object for its whole life.
         */
        private final long nativeRef;
        /**
         * Set on the first destroy so that nativeDestroy runs at most once across explicit and
         * finalizer calls, even on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, because every forwarding method below would otherwise
            // pass zero to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet is atomic. The first caller sees false and releases the handle; every
            // later caller sees true and does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Frees the native object when the proxy becomes unreachable. If it was already
            // destroyed explicitly, the flag turns this into a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each override adds no logic of its own. The text, including null, reaches native code
         * unchanged.
         */
        @Override
        public boolean isPickUpButtonEnabled(String text) {
            return native_isPickUpButtonEnabled(this.nativeRef, text);
        }
        private native boolean native_isPickUpButtonEnabled(long _nativeRef, String text);

        @Override
        public boolean isParkButtonEnabled(String text) {
            return native_isParkButtonEnabled(this.nativeRef, text);
        }
        private native boolean native_isParkButtonEnabled(long _nativeRef, String text);

        /**
         * The index goes to native code with no bounds check on the Java side.
         */
        @Override
        public IMonitoredParkLocation getItemAtIndex(int index) {
            return native_getItemAtIndex(this.nativeRef, index);
        }
        private native IMonitoredParkLocation native_getItemAtIndex(long _nativeRef, int index);

        @Override
        public IParkedCallInfo getParkedCallInfo(String rcExtensionId) {
            return native_getParkedCallInfo(this.nativeRef, rcExtensionId);
        }
        private native IParkedCallInfo native_getParkedCallInfo(long _nativeRef, String rcExtensionId);

        @Override
        public String getCallParkNumber(String rcExtensionId) {
            return native_getCallParkNumber(this.nativeRef, rcExtensionId);
        }
        private native String native_getCallParkNumber(long _nativeRef, String rcExtensionId);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public boolean isNeedHidePresence() {
            return native_isNeedHidePresence(this.nativeRef);
        }
        private native boolean native_isNeedHidePresence(long _nativeRef);
    }
}
