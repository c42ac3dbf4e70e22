/*
 * Read-only view of a native item that holds an ownership flag, a join URI string, a phone number,
 * participant and host codes, and a deactivated flag. Each getter on the private CppProxy passes
 * its stored native handle to a matching native method and returns the result unchanged, so the
 * values reflect native state at the time of the call.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemConference {
    public abstract boolean getIsMine();
    public abstract String getTapToJoinUri();
    public abstract String getPhoneNumber();
    public abstract String getParticipantCode();
    public abstract String getHostCode();

    public abstract boolean getDeactivated();

    private static final class CppProxy extends IItemConference {
        private final long nativeRef;
        /**
         * Starts false; getAndSet(true) in the destroy method lets only the first caller reach
         * nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Release path on collection: if the owner never called destroy, the native object is
         * released when the proxy is collected; if it did, the flag makes this step do nothing.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public String getHostCode() {
            return native_getHostCode(this.nativeRef);
        }
        private native String native_getHostCode(long _nativeRef);

        @Override
        public String getParticipantCode() {
            return native_getParticipantCode(this.nativeRef);
        }
        private native String native_getParticipantCode(long _nativeRef);

        @Override
        public String getPhoneNumber() {
            return native_getPhoneNumber(this.nativeRef);
        }
        private native String native_getPhoneNumber(long _nativeRef);

        /**
         * Returns the string exactly as native code provides it; nothing here parses or validates
         * it.
         */
        @Override
        public String getTapToJoinUri() {
            return native_getTapToJoinUri(this.nativeRef);
        }
        private native String native_getTapToJoinUri(long _nativeRef);

        @Override
        public boolean getIsMine() {
            return native_getIsMine(this.nativeRef);
        }
        private native boolean native_getIsMine(long _nativeRef);
    }
}
