/*
 * Presents one native text message to Java as read-only accessors. The nested proxy answers each
 * getter by passing its stored handle to a matching native method, returning ids, times, names,
 * status enums, attachments and a conference invitation. Nothing is cached, so two calls to the
 * same getter each cross into native code. The handle is released once, through
 * _djinni_private_destroy or at finalization, and the getters pass the handle without checking
 * whether that release has already happened.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextMessage {
    public abstract boolean isRCCInvitation();
    public abstract long getId();
    public abstract String getDisplayName();
    public abstract boolean isCreatedByMyself();
    public abstract long getCreationTime();
    public abstract ESendStatus getSendStatus();
    public abstract ERcSmsErrorType getErrorCodeType();
    public abstract java.util.ArrayList<IRcRecordAttachment> getRecordAttachment();
    public abstract String getFormattedSubject();
    public abstract IRcConferenceInvitation getRccInvitation();

    private static final class CppProxy extends ITextMessage {
        private final long nativeRef;
        /**
         * Starts false; the first getAndSet in _djinni_private_destroy turns it true, and that
         * call is the only path to nativeDestroy.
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
         * Collection-time fallback that funnels into the same once-only release, then defers to
         * Object.finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isRCCInvitation() {
            return native_isRCCInvitation(this.nativeRef);
        }
        private native boolean native_isRCCInvitation(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public boolean isCreatedByMyself() {
            return native_isCreatedByMyself(this.nativeRef);
        }
        private native boolean native_isCreatedByMyself(long _nativeRef);

        @Override
        public long getCreationTime() {
            return native_getCreationTime(this.nativeRef);
        }
        private native long native_getCreationTime(long _nativeRef);

        @Override
        public ESendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }
        private native ESendStatus native_getSendStatus(long _nativeRef);

        @Override
        public ERcSmsErrorType getErrorCodeType() {
            return native_getErrorCodeType(this.nativeRef);
        }
        private native ERcSmsErrorType native_getErrorCodeType(long _nativeRef);

        /**
         * Returns the list produced by native code as is; this method builds no copy of its own.
         */
        @Override
        public java.util.ArrayList<IRcRecordAttachment> getRecordAttachment() {
            return native_getRecordAttachment(this.nativeRef);
        }
        private native java.util.ArrayList<IRcRecordAttachment> native_getRecordAttachment(long _nativeRef);

        @Override
        public String getFormattedSubject() {
            return native_getFormattedSubject(this.nativeRef);
        }
        private native String native_getFormattedSubject(long _nativeRef);

        /**
         * This is a native call separate from isRCCInvitation, so the two values are read
         * independently.
         */
        @Override
        public IRcConferenceInvitation getRccInvitation() {
            return native_getRccInvitation(this.nativeRef);
        }
        private native IRcConferenceInvitation native_getRccInvitation(long _nativeRef);
    }
}
