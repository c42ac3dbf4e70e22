/*
 * Read-only details of a parked call, namely parked time, caller name and numbers, call ID and two
 * tag strings, each fetched from native code on every call. The CppProxy holds the native handle
 * and releases it at most once, on explicit destroy or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParkedCallInfo {
    /**
     * Returned as a Java long exactly as native code reports it; no conversion happens here.
     */
    public abstract long getParkedTime();
    public abstract String getFromName();
    public abstract String getFormattedFromNumber();
    public abstract String getFromNumber();
    public abstract String getCallId();
    public abstract String getFromTag();
    public abstract String getToTag();

    /**
     * Private, with a private constructor, so Java code receives rather than creates these
     * proxies.
     */
    private static final class CppProxy extends IParkedCallInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused before any getter can forward it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller releases the handle; the atomic flag turns any later call into a
            // no-op.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Frees the native object during finalization unless it was already destroyed
            // explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Every getter below forwards only the handle and returns the native result directly.
         */
        @Override
        public long getParkedTime() {
            return native_getParkedTime(this.nativeRef);
        }
        private native long native_getParkedTime(long _nativeRef);

        @Override
        public String getFromName() {
            return native_getFromName(this.nativeRef);
        }
        private native String native_getFromName(long _nativeRef);

        @Override
        public String getFormattedFromNumber() {
            return native_getFormattedFromNumber(this.nativeRef);
        }
        private native String native_getFormattedFromNumber(long _nativeRef);

        @Override
        public String getFromNumber() {
            return native_getFromNumber(this.nativeRef);
        }
        private native String native_getFromNumber(long _nativeRef);

        /**
         * The ID string comes straight from native code.
         */
        @Override
        public String getCallId() {
            return native_getCallId(this.nativeRef);
        }
        private native String native_getCallId(long _nativeRef);

        @Override
        public String getFromTag() {
            return native_getFromTag(this.nativeRef);
        }
        private native String native_getFromTag(long _nativeRef);

        @Override
        public String getToTag() {
            return native_getToTag(this.nativeRef);
        }
        private native String native_getToTag(long _nativeRef);
    }
}
