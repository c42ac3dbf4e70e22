/*
 * Read-only model of a list of contacts for monitored extensions. It answers item count, item
 * lookup by index, and active-call details per extension ID by forwarding each call to native
 * code. The CppProxy holds the native handle and frees it once, on explicit destroy or on
 * finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMonitoredUserExtensionListViewModel {
    public abstract int getTotalCount();
    public abstract IContact getItemAtIndex(int index);
    public abstract java.util.ArrayList<IActiveCallInfoModel> getActiveCallInfo(String rcExtensionId);

    /**
     * Private, with a private constructor, so instances reach Java callers already built.
     */
    private static final class CppProxy extends IMonitoredUserExtensionListViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused because every forwarding call relies on a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic swap lets exactly one caller free the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        /**
         * The index goes to native code unchecked on the Java side.
         */
        @Override
        public IContact getItemAtIndex(int index) {
            return native_getItemAtIndex(this.nativeRef, index);
        }
        private native IContact native_getItemAtIndex(long _nativeRef, int index);

        /**
         * The returned list is produced entirely by native code for the given extension ID string.
         */
        @Override
        public java.util.ArrayList<IActiveCallInfoModel> getActiveCallInfo(String rcExtensionId) {
            return native_getActiveCallInfo(this.nativeRef, rcExtensionId);
        }
        private native java.util.ArrayList<IActiveCallInfoModel> native_getActiveCallInfo(long _nativeRef, String rcExtensionId);
    }
}
