/*
 * Read-only view of a meeting item held in a native object. It exposes status, passwords, several
 * identifiers, a join URL, duration, access code and ownership and deactivation flags. Every
 * getter passes the proxy's handle to its own native method and returns the result directly, so
 * nothing is cached. Identifiers come in two forms: getRcvMeetingID returns a String, while
 * getMeetingId and getItemId return longs. The proxy frees its native object at most once, guarded
 * by an atomic flag shared by explicit release and finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemMeeting {
    public abstract ERcVideoStatus getMeetingStatus();
    public abstract String getMeetingPassword();
    public abstract String getPhonePassword();
    public abstract String getRcvMeetingID();
    public abstract long getMeetingId();
    public abstract String getJoinUrl();
    public abstract String getIxvaLorNumber();
    public abstract boolean getIsRcvMeeting();
    public abstract boolean getIsMine();
    public abstract long getDuration();
    public abstract String getAccessCode();
    public abstract long getItemId();

    /**
     * Declared apart from the other getters but bridged in the same one-call way.
     */
    public abstract boolean getDeactivated();

    private static final class CppProxy extends IItemMeeting {
        private final long nativeRef;
        /**
         * Makes nativeDestroy run at most once, even if release is called by hand and again from
         * finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so each native method below receives a non-zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Called during garbage collection. The guarded release makes it a no-op for the
            // native object if it was already freed by hand.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public String getAccessCode() {
            return native_getAccessCode(this.nativeRef);
        }
        private native String native_getAccessCode(long _nativeRef);

        @Override
        public long getDuration() {
            // Returned as a long exactly as native code gives it; the Java side applies no unit
            // conversion.
            return native_getDuration(this.nativeRef);
        }
        private native long native_getDuration(long _nativeRef);

        @Override
        public boolean getIsMine() {
            return native_getIsMine(this.nativeRef);
        }
        private native boolean native_getIsMine(long _nativeRef);

        @Override
        public boolean getIsRcvMeeting() {
            return native_getIsRcvMeeting(this.nativeRef);
        }
        private native boolean native_getIsRcvMeeting(long _nativeRef);

        @Override
        public String getIxvaLorNumber() {
            return native_getIxvaLorNumber(this.nativeRef);
        }
        private native String native_getIxvaLorNumber(long _nativeRef);

        @Override
        public String getJoinUrl() {
            return native_getJoinUrl(this.nativeRef);
        }
        private native String native_getJoinUrl(long _nativeRef);

        @Override
        public long getMeetingId() {
            // This long id and the long from getItemId below come from two distinct native
            // methods, so they should not be treated as the same value.
            return native_getMeetingId(this.nativeRef);
        }
        private native long native_getMeetingId(long _nativeRef);

        @Override
        public String getRcvMeetingID() {
            // Unlike getMeetingId, this identifier is a String.
            return native_getRcvMeetingID(this.nativeRef);
        }
        private native String native_getRcvMeetingID(long _nativeRef);

        @Override
        public String getMeetingPassword() {
            return native_getMeetingPassword(this.nativeRef);
        }
        private native String native_getMeetingPassword(long _nativeRef);

        @Override
        public String getPhonePassword() {
            return native_getPhonePassword(this.nativeRef);
        }
        private native String native_getPhonePassword(long _nativeRef);

        @Override
        public long getItemId() {
            return native_getItemId(this.nativeRef);
        }
        private native long native_getItemId(long _nativeRef);

        @Override
        public ERcVideoStatus getMeetingStatus() {
            // Returns the ERcVideoStatus object produced by native code, with no mapping in Java.
            return native_getMeetingStatus(this.nativeRef);
        }
        private native ERcVideoStatus native_getMeetingStatus(long _nativeRef);
    }
}
