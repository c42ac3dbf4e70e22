/*
 * Read-only record of one call-history entry, with each field fetched from native data through an
 * opaque handle; getCallHistory on ICallHistoryViewModel returns lists of these. Values are not
 * cached on the Java side, so every getter crosses into native code.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallHistoryInfo {
    public abstract String getLastUsedNumber();
    /**
     * The start time comes back as a String, while the voicemail start time below is a long;
     * callers must not assume one format for both.
     */
    public abstract String getCallStartTime();
    public abstract long getVoicemailStartTime();
    /**
     * The unit of the duration is set natively; nothing here converts it.
     */
    public abstract long getDuration();
    public abstract ECallResultType getHistoryType();

    private static final class CppProxy extends ICallHistoryInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The atomic flag means explicit destroy and finalization together still release the
         * handle only once.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getLastUsedNumber() {
            return native_getLastUsedNumber(this.nativeRef);
        }
        private native String native_getLastUsedNumber(long _nativeRef);

        @Override
        public String getCallStartTime() {
            return native_getCallStartTime(this.nativeRef);
        }
        private native String native_getCallStartTime(long _nativeRef);

        @Override
        public long getVoicemailStartTime() {
            return native_getVoicemailStartTime(this.nativeRef);
        }
        private native long native_getVoicemailStartTime(long _nativeRef);

        @Override
        public long getDuration() {
            return native_getDuration(this.nativeRef);
        }
        private native long native_getDuration(long _nativeRef);

        @Override
        public ECallResultType getHistoryType() {
            return native_getHistoryType(this.nativeRef);
        }
        private native ECallResultType native_getHistoryType(long _nativeRef);
    }
}
