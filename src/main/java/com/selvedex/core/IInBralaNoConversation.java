package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <h3>IInBralaNoConversation class</h3>
 * <p>
 * <h3>Data model of in meeting chat conversation</h3>
 */

public abstract class IInBralaNoConversation {

    /**
     * Get unique chat id represents a conversation.
     *
     * @return the chat id
     */
    public abstract String getChatId();

    /**
     * Obtain the conversation message.This value is usaully latest message.
     *
     * @return last conversation message
     */
    public abstract String getLatestMessage();

    /**
     * Indicate last message is sent by the current user.
     *
     * @return a boolean indicates last message is sent by the current user
     */
    public abstract boolean isMeSendLatestMessage();

    /**
     * Obtain the conversation message timestamp.This value is usaully latest message timestamp.
     *
     * @return last conversation message timestamp
     */
    public abstract long getMessageTimestamp();

    /**
     * Obtain the conversation display name for UI components
     *
     * @return the display name of the conversation
     */
    public abstract String getConversationDisplayName();

    /**
     * Get conversation headshot Url for UI components
     *
     * @param headshotSize - the headshot size
     * @return the headshot url of the conversation
     */
    public abstract String getConversationHeadshotUrl(int headshotSize);

    /**
     * Get headshot color for UI components
     *
     * @return the headshot color
     */
    public abstract long getHeadshotColor();

    /**
     * Get initials avatar name for UI components
     *
     * @return the initials avatar name
     */
    public abstract String getInitialsAvatarName();

    /**
     * Get the UMI value of the conversation
     *
     * @return the UMI value
     */
    public abstract long getUMI();

    /**
     * Get if conversation is public chat
     *
     * @return if conversation is public chat
     */
    public abstract boolean isPublicChat();

    /**
     * Get the message send status
     *
     * @return send status
     */
    public abstract ESendStatus getSendStatus();

    /**
     * Proxy for a native chat conversation. There are no Java fields besides the handle and
     * release flag, so every getter crosses into native code and repeated calls are not served
     * from a cache.
     */
    private static final class CppProxy extends IInBralaNoConversation {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Rejects a zero handle, which would leave every getter without a native object to
            // read.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet means nativeDestroy runs at most once, even if explicit destroy
            // and the finalizer overlap.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object if the owner never did, then runs the superclass
            // finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getChatId() {
            return native_getChatId(this.nativeRef);
        }

        private native String native_getChatId(long _nativeRef);

        @Override
        public String getLatestMessage() {
            return native_getLatestMessage(this.nativeRef);
        }

        private native String native_getLatestMessage(long _nativeRef);

        @Override
        public boolean isMeSendLatestMessage() {
            return native_isMeSendLatestMessage(this.nativeRef);
        }

        private native boolean native_isMeSendLatestMessage(long _nativeRef);

        /**
         * The timestamp comes back as a raw long from native code. Its unit is not set by this
         * proxy.
         */
        @Override
        public long getMessageTimestamp() {
            return native_getMessageTimestamp(this.nativeRef);
        }

        private native long native_getMessageTimestamp(long _nativeRef);

        @Override
        public String getConversationDisplayName() {
            return native_getConversationDisplayName(this.nativeRef);
        }

        private native String native_getConversationDisplayName(long _nativeRef);

        @Override
        public String getConversationHeadshotUrl(int headshotSize) {
            // headshotSize is passed through unchecked, and the URL comes from native code.
            return native_getConversationHeadshotUrl(this.nativeRef, headshotSize);
        }

        private native String native_getConversationHeadshotUrl(long _nativeRef, int headshotSize);

        /**
         * The color arrives as a long exactly as native code returns it, with no conversion here.
         */
        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }

        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }

        private native String native_getInitialsAvatarName(long _nativeRef);

        /**
         * Returned as a long straight from native code, with no range check here.
         */
        @Override
        public long getUMI() {
            return native_getUMI(this.nativeRef);
        }

        private native long native_getUMI(long _nativeRef);

        @Override
        public boolean isPublicChat() {
            return native_isPublicChat(this.nativeRef);
        }

        private native boolean native_isPublicChat(long _nativeRef);

        @Override
        public ESendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }

        private native ESendStatus native_getSendStatus(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
