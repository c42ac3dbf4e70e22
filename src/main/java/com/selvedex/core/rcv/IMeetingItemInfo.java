/*
 * Provides read-only accessors for one meeting item, such as host and participant codes, the join
 * link, phone, notes, name and password. Each value is fetched from native code on demand through
 * the nested CppProxy. Values are not cached in Java, and the proxy frees its native object once,
 * on an explicit destroy or on finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every accessor except duration returns String. Note that startTime is a String here while
 * duration is a long, so the two are not the same type.
 */
public abstract class IMeetingItemInfo {
    public abstract String hostCode();

    public abstract String participantCode();

    public abstract String linkToJoin();

    public abstract String userName();

    public abstract String pstnPhone();

    public abstract String meetingNotes();

    public abstract String meetingName();

    public abstract String startTime();

    public abstract long duration();

    public abstract String password();

    /**
     * Wraps a native handle and throws RuntimeException if that handle is zero.
     */
    private static final class CppProxy extends IMeetingItemInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The atomic getAndSet lets only the first caller run nativeDestroy, whether that is an
         * explicit call or finalize.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String hostCode() {
            return native_hostCode(this.nativeRef);
        }
        private native String native_hostCode(long _nativeRef);

        @Override
        public String participantCode() {
            return native_participantCode(this.nativeRef);
        }
        private native String native_participantCode(long _nativeRef);

        @Override
        public String linkToJoin() {
            return native_linkToJoin(this.nativeRef);
        }
        private native String native_linkToJoin(long _nativeRef);

        @Override
        public String userName() {
            return native_userName(this.nativeRef);
        }
        private native String native_userName(long _nativeRef);

        @Override
        public String pstnPhone() {
            return native_pstnPhone(this.nativeRef);
        }
        private native String native_pstnPhone(long _nativeRef);

        @Override
        public String meetingNotes() {
            return native_meetingNotes(this.nativeRef);
        }
        private native String native_meetingNotes(long _nativeRef);

        @Override
        public String meetingName() {
            return native_meetingName(this.nativeRef);
        }
        private native String native_meetingName(long _nativeRef);

        @Override
        public String startTime() {
            return native_startTime(this.nativeRef);
        }
        private native String native_startTime(long _nativeRef);

        /**
         * The only numeric value in this type; it is returned as a raw long with no unit
         * conversion in Java.
         */
        @Override
        public long duration() {
            return native_duration(this.nativeRef);
        }
        private native long native_duration(long _nativeRef);

        /**
         * Forwarded unchanged, with no null or empty handling in Java.
         */
        @Override
        public String password() {
            return native_password(this.nativeRef);
        }
        private native String native_password(long _nativeRef);
    }
}
