/*
 * Summarises one conversation: display name, own and other numbers, unread count, latest message
 * id and time, contact ids and type enums. Every getter in CppProxy is a single forward to a
 * private native method with the stored handle, so Java caches nothing and each call goes back to
 * native code. The handle is released once, by _djinni_private_destroy or by finalize, and no
 * getter may be called after that.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcConversation {
    public abstract ESearchMatchType searchMatchType();
    public abstract long getMostRecentTextMessageTime();
    public abstract long getId();
    public abstract long getGlipContactId();
    public abstract String getDisplayName();
    public abstract long getContactRemoteId();
    public abstract java.util.ArrayList<String> otherNumbers();
    public abstract String myNumber();
    public abstract long mostRecentMessageId();
    public abstract EContactType contactType();
    public abstract long callerId();
    public abstract ETextGroupType getConversationType();
    public abstract String getHeadShotUrlWithSize(int size);
    public abstract int getUnreadCount();

    private static final class CppProxy extends IRcConversation {
        /**
         * Address of the native conversation object. It is final and checked to be non-zero, so
         * every forward below passes a real handle.
         */
        private final long nativeRef;
        /**
         * Starts false and is only ever set to true by getAndSet, which decides which caller
         * performs the single release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero means there is no native object; failing here stops a proxy from ever carrying
            // an empty handle into native calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // The native release comes first, so it still happens even if the superclass finalizer
            // were to throw.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getUnreadCount() {
            // Returned as an int, narrower than the long ids; the Java side enforces no bounds.
            return native_getUnreadCount(this.nativeRef);
        }
        private native int native_getUnreadCount(long _nativeRef);

        @Override
        public ESearchMatchType searchMatchType() {
            return native_searchMatchType(this.nativeRef);
        }
        private native ESearchMatchType native_searchMatchType(long _nativeRef);

        @Override
        public long getMostRecentTextMessageTime() {
            return native_getMostRecentTextMessageTime(this.nativeRef);
        }
        private native long native_getMostRecentTextMessageTime(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public long getGlipContactId() {
            return native_getGlipContactId(this.nativeRef);
        }
        private native long native_getGlipContactId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public long getContactRemoteId() {
            return native_getContactRemoteId(this.nativeRef);
        }
        private native long native_getContactRemoteId(long _nativeRef);

        @Override
        public java.util.ArrayList<String> otherNumbers() {
            // The list is whatever ArrayList the native call returns; this proxy keeps no copy
            // between calls.
            return native_otherNumbers(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_otherNumbers(long _nativeRef);

        @Override
        public String myNumber() {
            return native_myNumber(this.nativeRef);
        }
        private native String native_myNumber(long _nativeRef);

        @Override
        public long mostRecentMessageId() {
            return native_mostRecentMessageId(this.nativeRef);
        }
        private native long native_mostRecentMessageId(long _nativeRef);

        @Override
        public EContactType contactType() {
            return native_contactType(this.nativeRef);
        }
        private native EContactType native_contactType(long _nativeRef);

        @Override
        public long callerId() {
            return native_callerId(this.nativeRef);
        }
        private native long native_callerId(long _nativeRef);

        @Override
        public ETextGroupType getConversationType() {
            return native_getConversationType(this.nativeRef);
        }
        private native ETextGroupType native_getConversationType(long _nativeRef);

        @Override
        public String getHeadShotUrlWithSize(int size) {
            // size passes through unchecked, so a value such as 0 or -1 reaches native code as is.
            return native_getHeadShotUrlWithSize(this.nativeRef, size);
        }
        private native String native_getHeadShotUrlWithSize(long _nativeRef, int size);
    }
}
