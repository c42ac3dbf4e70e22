/*
 * Read-only view of one conversation whose data lives in a native object. Each getter on the proxy
 * passes the stored handle to a matching native method and returns the answer directly. Nothing is
 * cached in Java, so every call reads the native side afresh. The handle is checked to be nonzero
 * at construction and is freed at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInBralaNoConversation {
    public abstract String getChatId();

    public abstract String getConversationDisplayName();

    /**
     * The int argument is passed through to native code untouched; its meaning is decided there.
     */
    public abstract String getConversationHeadshotUrl(int value);

    public abstract String getInitialsAvatarName();

    /**
     * Returns a primitive long, so this getter cannot report absence as null.
     */
    public abstract long getUMI();

    public abstract boolean isChatWithHost();

    /**
     * The value comes back as a 64-bit long, and Java does no narrowing or conversion on it.
     */
    public abstract long getHeadshotColor();

    public abstract String getLatestMessage();

    /**
     * Raw long with no unit conversion done in Java.
     */
    public abstract long getMessageTimestamp();

    /**
     * The enum constant is produced on the native side and returned as is.
     */
    public abstract EInBralaNoSendStatus getSendStatus();

    private static final class CppProxy extends IInBralaNoConversation {
        /**
         * Handle for the native conversation; every getter passes it as the first argument.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call that flips destroyed frees the native object. Later calls,
            // including the finalizer's, do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getChatId() {
            return native_getChatId(this.nativeRef);
        }
        private native String native_getChatId(long _nativeRef);

        @Override
        public String getConversationDisplayName() {
            return native_getConversationDisplayName(this.nativeRef);
        }
        private native String native_getConversationDisplayName(long _nativeRef);

        @Override
        public String getConversationHeadshotUrl(int value) {
            return native_getConversationHeadshotUrl(this.nativeRef, value);
        }
        private native String native_getConversationHeadshotUrl(long _nativeRef, int value);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public long getUMI() {
            return native_getUMI(this.nativeRef);
        }
        private native long native_getUMI(long _nativeRef);

        @Override
        public boolean isChatWithHost() {
            return native_isChatWithHost(this.nativeRef);
        }
        private native boolean native_isChatWithHost(long _nativeRef);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getLatestMessage() {
            return native_getLatestMessage(this.nativeRef);
        }
        private native String native_getLatestMessage(long _nativeRef);

        @Override
        public long getMessageTimestamp() {
            return native_getMessageTimestamp(this.nativeRef);
        }
        private native long native_getMessageTimestamp(long _nativeRef);

        @Override
        public EInBralaNoSendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }
        private native EInBralaNoSendStatus native_getSendStatus(long _nativeRef);
    }
}
