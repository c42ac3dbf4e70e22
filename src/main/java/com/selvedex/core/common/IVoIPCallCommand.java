/*
 * Wraps a native object, obtained through shared, that carries out call commands. Each command
 * takes string identifiers plus an IVoIPCallCommandCallback and returns nothing, so its outcome
 * can come back only through that callback. isBetaFlagOn is the only method that returns a value.
 * The proxy forwards every argument unchanged with its native handle, and the handle is released
 * at most once.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVoIPCallCommand {
    /**
     * resume is the only boolean option among the commands; the three identifiers are forwarded in
     * the order given.
     */
    public abstract void acrAction(String sessionId, String partyId, String recordingId, boolean resume, IVoIPCallCommandCallback commandCallback);

    /**
     * Parameters named s, s1 and s2 carry no meaning in Java. The proxy forwards them by position,
     * so their order must match what native code expects.
     */
    public abstract void forward2Voicemail(String s, String s1, String s2, IVoIPCallCommandCallback commandCallback);

    public abstract boolean isBetaFlagOn();

    /**
     * Takes a single call id, the fewest string arguments of any command.
     */
    public abstract void promote2Rcv(String callId, IVoIPCallCommandCallback voIPCallCommandCallback);

    /**
     * receiveConfirm and startReply both take two positional strings named s and s2.
     */
    public abstract void receiveConfirm(String s, String s2, IVoIPCallCommandCallback commandCallback);

    public abstract void reject(String s, String s1, IVoIPCallCommandCallback commandCallback);

    public abstract void replyMessage(String s, String s1, String s2, IVoIPCallCommandCallback commandCallback);

    /**
     * Takes five positional strings, the most of any command. Swapping two of them would still
     * compile, because all share the String type.
     */
    public abstract void replyPattern(String s, String s1, String s2, String s3, String s4, IVoIPCallCommandCallback commandCallback);

    public abstract void startReply(String s, String s2, IVoIPCallCommandCallback commandCallback);

    /**
     * Asks native code for the instance on each call.
     */
    public static IVoIPCallCommand shared() {
        return CppProxy.shared();
    }

    private static final class CppProxy extends IVoIPCallCommand {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle before it is stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call sees false and frees the native object, and any later call, including
            // the one from finalize, sees true and returns.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void acrAction(String sessionId, String partyId, String recordingId, boolean resume, IVoIPCallCommandCallback commandCallback) {
            native_acrAction(this.nativeRef, sessionId, partyId, recordingId, resume, commandCallback);
        }
        private native void native_acrAction(long _nativeRef, String sessionId, String partyId, String recordingId, boolean resume, IVoIPCallCommandCallback commandCallback);

        @Override
        public void forward2Voicemail(String s, String s1, String s2, IVoIPCallCommandCallback commandCallback) {
            native_forward2Voicemail(this.nativeRef, s, s1, s2, commandCallback);
        }
        private native void native_forward2Voicemail(long _nativeRef, String s, String s1, String s2, IVoIPCallCommandCallback commandCallback);

        @Override
        public boolean isBetaFlagOn() {
            return native_isBetaFlagOn(this.nativeRef);
        }
        private native boolean native_isBetaFlagOn(long _nativeRef);

        @Override
        public void promote2Rcv(String callId, IVoIPCallCommandCallback voIPCallCommandCallback) {
            native_promote2Rcv(this.nativeRef, callId, voIPCallCommandCallback);
        }
        private native void native_promote2Rcv(long _nativeRef, String callId, IVoIPCallCommandCallback voIPCallCommandCallback);

        @Override
        public void receiveConfirm(String s, String s2, IVoIPCallCommandCallback commandCallback) {
            native_receiveConfirm(this.nativeRef, s, s2, commandCallback);
        }
        private native void native_receiveConfirm(long _nativeRef, String s, String s2, IVoIPCallCommandCallback commandCallback);

        @Override
        public void reject(String s, String s1, IVoIPCallCommandCallback commandCallback) {
            native_reject(this.nativeRef, s, s1, commandCallback);
        }
        private native void native_reject(long _nativeRef, String s, String s1, IVoIPCallCommandCallback commandCallback);

        @Override
        public void replyMessage(String s, String s1, String s2, IVoIPCallCommandCallback commandCallback) {
            native_replyMessage(this.nativeRef, s, s1, s2, commandCallback);
        }
        private native void native_replyMessage(long _nativeRef, String s, String s1, String s2, IVoIPCallCommandCallback commandCallback);

        @Override
        public void replyPattern(String s, String s1, String s2, String s3, String s4, IVoIPCallCommandCallback commandCallback) {
            native_replyPattern(this.nativeRef, s, s1, s2, s3, s4, commandCallback);
        }
        private native void native_replyPattern(long _nativeRef, String s, String s1, String s2, String s3, String s4, IVoIPCallCommandCallback commandCallback);

        @Override
        public void startReply(String s, String s2, IVoIPCallCommandCallback commandCallback) {
            native_startReply(this.nativeRef, s, s2, commandCallback);
        }
        private native void native_startReply(long _nativeRef, String s, String s2, IVoIPCallCommandCallback commandCallback);

        public static native IVoIPCallCommand shared();
    }
}
