/*
 * This holds read-only conference details in a native object: phone-number entries, a flag, two
 * codes and two URIs. Each value is read by passing the proxy's handle to its own native function.
 * There is no factory, and no Java here calls the private final proxy's private constructor, so
 * instances reach Java ready-made. The proxy frees its native object at most once, either
 * explicitly or from finalize, guarded by the same getAndSet flag.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcConferenceInfo {
    public abstract java.util.ArrayList<IRcConferencePhoneNumber> ixvaLorPhoneNumberList();
    /**
     * The default entry comes from a separate native call and is not picked from the list in Java.
     * Nothing here guarantees it is one of the list's elements.
     */
    public abstract IRcConferencePhoneNumber defaultIxvaLorPhoneNumber();
    /**
     * The boolean is read fresh on each call and is never stored on the Java side.
     */
    public abstract boolean allowJoinBeforeHost();
    /**
     * hostCode and participantCode are distinct native reads returned as Strings. No formatting or
     * masking is applied in Java.
     */
    public abstract String hostCode();
    public abstract String participantCode();
    /**
     * Both URIs come back as plain Strings, not parsed java.net.URI objects, so any parse errors
     * surface in the caller.
     */
    public abstract String tapToJoinUri();
    public abstract String supportUri();

    private static final class CppProxy extends IRcConferenceInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call sees false and frees the native object. Any later call, including
            // finalize after an explicit release, sees true and skips.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public java.util.ArrayList<IRcConferencePhoneNumber> ixvaLorPhoneNumberList() {
            return native_ixvaLorPhoneNumberList(this.nativeRef);
        }
        private native java.util.ArrayList<IRcConferencePhoneNumber> native_ixvaLorPhoneNumberList(long _nativeRef);

        @Override
        public IRcConferencePhoneNumber defaultIxvaLorPhoneNumber() {
            return native_defaultIxvaLorPhoneNumber(this.nativeRef);
        }
        private native IRcConferencePhoneNumber native_defaultIxvaLorPhoneNumber(long _nativeRef);

        @Override
        public boolean allowJoinBeforeHost() {
            return native_allowJoinBeforeHost(this.nativeRef);
        }
        private native boolean native_allowJoinBeforeHost(long _nativeRef);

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
        public String tapToJoinUri() {
            return native_tapToJoinUri(this.nativeRef);
        }
        private native String native_tapToJoinUri(long _nativeRef);

        @Override
        public String supportUri() {
            return native_supportUri(this.nativeRef);
        }
        private native String native_supportUri(long _nativeRef);
    }
}
