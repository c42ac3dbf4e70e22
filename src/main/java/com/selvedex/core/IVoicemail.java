/*
 * Represents one voicemail as read-only accessors over a native record. The accessors cover caller
 * identity and contact details, receiver numbers, read and transcription status, transcription
 * text, duration, creation time, two long ids, local and remote URIs, and a downloaded flag. Every
 * accessor in CppProxy forwards to a same-named native_ method with the handle, so each call reads
 * native state at that moment and Java caches nothing. The handle is released once through the
 * atomic flag, either explicitly or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoicemail {
    public abstract EVoiceMailTranscriptionStatus vmTranscriptionStatus();
    public abstract String vmTranscription();
    public abstract EVoicemailReadStatus readStatus();
    public abstract boolean isVoiceMailDownloaded();
    public abstract long getPlatformId();
    /**
     * Distinct from getPlatformId; both return a long, but each comes from its own native call.
     */
    public abstract long getId();
    public abstract String getFromCallerPhoneNumber();
    public abstract String getFromCallerName();
    public abstract String getFromCallerLocation();
    public abstract EContactType getFromCallerContactType();
    public abstract long getFromCallerContactId();
    public abstract long getFromCallerCallerId();
    /**
     * The returned list is whatever the native call produces; this class keeps no copy or
     * reference to it.
     */
    public abstract java.util.ArrayList<String> getFormatedReceiversNumbers();
    public abstract boolean getDeactivated();
    /**
     * A raw long passed straight from native code; no unit conversion happens in Java.
     */
    public abstract long vmDuration();
    public abstract String remoteUri();
    public abstract String localUri();
    /**
     * Like vmDuration, a long taken directly from native code with no unit or time-zone handling
     * on the Java side.
     */
    public abstract long getCreationTime();

    private static final class CppProxy extends IVoicemail {
        private final long nativeRef;
        /**
         * Shared by explicit destroy and finalize so that nativeDestroy runs once at most. On the
         * first call getAndSet returns false and frees the handle; on every later call it returns
         * true and nothing happens.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Only zero is refused; any other long is stored as the handle. The constructor is
         * private, so instances are created across JNI.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Public so callers can free the native record before garbage collection. Later accessor
         * calls still forward the same nativeRef because they do not check destroyed.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Releases the handle if the proxy is collected without an explicit destroy, then runs the
         * Object finalizer.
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
        public java.util.ArrayList<String> getFormatedReceiversNumbers() {
            return native_getFormatedReceiversNumbers(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_getFormatedReceiversNumbers(long _nativeRef);

        @Override
        public long getFromCallerCallerId() {
            return native_getFromCallerCallerId(this.nativeRef);
        }
        private native long native_getFromCallerCallerId(long _nativeRef);

        @Override
        public long getFromCallerContactId() {
            return native_getFromCallerContactId(this.nativeRef);
        }
        private native long native_getFromCallerContactId(long _nativeRef);

        @Override
        public EContactType getFromCallerContactType() {
            return native_getFromCallerContactType(this.nativeRef);
        }
        private native EContactType native_getFromCallerContactType(long _nativeRef);

        @Override
        public String getFromCallerLocation() {
            return native_getFromCallerLocation(this.nativeRef);
        }
        private native String native_getFromCallerLocation(long _nativeRef);

        @Override
        public String getFromCallerName() {
            return native_getFromCallerName(this.nativeRef);
        }
        private native String native_getFromCallerName(long _nativeRef);

        @Override
        public String getFromCallerPhoneNumber() {
            return native_getFromCallerPhoneNumber(this.nativeRef);
        }
        private native String native_getFromCallerPhoneNumber(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public long getPlatformId() {
            return native_getPlatformId(this.nativeRef);
        }
        private native long native_getPlatformId(long _nativeRef);

        @Override
        public boolean isVoiceMailDownloaded() {
            return native_isVoiceMailDownloaded(this.nativeRef);
        }
        private native boolean native_isVoiceMailDownloaded(long _nativeRef);

        @Override
        public EVoicemailReadStatus readStatus() {
            return native_readStatus(this.nativeRef);
        }
        private native EVoicemailReadStatus native_readStatus(long _nativeRef);

        @Override
        public String vmTranscription() {
            return native_vmTranscription(this.nativeRef);
        }
        private native String native_vmTranscription(long _nativeRef);

        @Override
        public EVoiceMailTranscriptionStatus vmTranscriptionStatus() {
            return native_vmTranscriptionStatus(this.nativeRef);
        }
        private native EVoiceMailTranscriptionStatus native_vmTranscriptionStatus(long _nativeRef);

        @Override
        public long vmDuration() {
            return native_vmDuration(this.nativeRef);
        }
        private native long native_vmDuration(long _nativeRef);

        @Override
        public String remoteUri() {
            return native_remoteUri(this.nativeRef);
        }
        private native String native_remoteUri(long _nativeRef);

        @Override
        public String localUri() {
            return native_localUri(this.nativeRef);
        }
        private native String native_localUri(long _nativeRef);
        @Override
        public long getCreationTime() {
            return native_getCreationTime(this.nativeRef);
        }
        private native long native_getCreationTime(long _nativeRef);
    }
}
