/*
 * Exposes read-only details of an active call as Strings, each fetched from native code through
 * the proxy's handle on every call. The class declares no static factory, and nothing in this file
 * calls the proxy's private constructor. Java caches no value, so every getter crosses to native
 * code again. The handle is released once, either explicitly or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IActiveCallInfoModel {
    public abstract String getFromNumber();
    public abstract String getFromName();
    public abstract String getToName();
    public abstract String getDisplayName();
    public abstract String getTelephonySessionId();
    public abstract String getFromTag();
    public abstract String getToTag();
    public abstract String getTelephonyStatus();
    public abstract String getToNumber();
    public abstract String getDirection();
    public abstract String getSessionId();
    public abstract String getPartyId();

    /**
     * Private proxy holding the native handle; every getter forwards to it.
     */
    private static final class CppProxy extends IActiveCallInfoModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so each getter always receives a
            // non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Because of the atomic flag, nativeDestroy runs at most once, however many times this
            // method and finalize run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // When the garbage collector reclaims the proxy, this releases the native object; the
            // superclass finalization follows.
            _djinni_private_destroy();
            super.finalize();
        }
        @Override
        public String getSessionId() {
            // This getter, like all twelve, passes only the handle and returns the native String
            // unchanged. The proxy lists them in a different order from the declarations above,
            // which has no effect.
            return native_getSessionId(this.nativeRef);
        }
        private native String native_getSessionId(long _nativeRef);

        @Override
        public String getPartyId() {
            return native_getPartyId(this.nativeRef);
        }
        private native String native_getPartyId(long _nativeRef);

        @Override
        public String getTelephonySessionId() {
            return native_getTelephonySessionId(this.nativeRef);
        }
        private native String native_getTelephonySessionId(long _nativeRef);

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

        @Override
        public String getTelephonyStatus() {
            return native_getTelephonyStatus(this.nativeRef);
        }
        private native String native_getTelephonyStatus(long _nativeRef);

        @Override
        public String getToNumber() {
            return native_getToNumber(this.nativeRef);
        }
        private native String native_getToNumber(long _nativeRef);

        @Override
        public String getDirection() {
            return native_getDirection(this.nativeRef);
        }
        private native String native_getDirection(long _nativeRef);

        @Override
        public String getFromNumber() {
            return native_getFromNumber(this.nativeRef);
        }
        private native String native_getFromNumber(long _nativeRef);

        @Override
        public String getFromName() {
            return native_getFromName(this.nativeRef);
        }
        private native String native_getFromName(long _nativeRef);

        @Override
        public String getToName() {
            return native_getToName(this.nativeRef);
        }
        private native String native_getToName(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);
    }
}
