/*
 * Carries the data for one message notification: type, conversation and message ids, display and
 * sender names, own and other numbers, preview text, sender contact type, photo URI and raw id.
 * IRcMessageNotificationCallBack.onShowRcMessageNotification receives it. CppProxy keeps the
 * native handle, and each getter makes one native call with it, so the Java object holds no
 * copies. The handle is freed once, through _djinni_private_destroy or finalize.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcMessageNotificationInfo {
    public abstract ENotificationType getType();
    public abstract long getConversationId();
    public abstract long getMessageId();
    public abstract String getDisplayName();
    public abstract String getSenderName();
    public abstract String getMyNumber();
    public abstract ArrayList<String> getOtherNumbers();
    public abstract String getPreviewContent();
    public abstract EContactType getSenderContactType();
    public abstract String getPhotoUriWithSize(int size);
    public abstract String getSenderContactRawId();

    private static final class CppProxy extends IRcMessageNotificationInfo {
        /**
         * Native object address; the constructor guarantees it is non-zero.
         */
        private final long nativeRef;
        /**
         * Shared by an explicit destroy and finalize, so nativeDestroy runs at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException before any field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            // Releases the native side first, then lets the superclass finish finalization.
            super.finalize();
        }

        @Override
        public ENotificationType getType() {
            // Returns the ENotificationType instance built by native code; Java maps nothing
            // itself.
            return native_getType(this.nativeRef);
        }
        private native ENotificationType native_getType(long _nativeRef);

        @Override
        public long getConversationId() {
            return native_getConversationId(this.nativeRef);
        }
        private native long native_getConversationId(long _nativeRef);

        @Override
        public long getMessageId() {
            return native_getMessageId(this.nativeRef);
        }
        private native long native_getMessageId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public String getSenderName() {
            return native_getSenderName(this.nativeRef);
        }
        private native String native_getSenderName(long _nativeRef);

        @Override
        public String getMyNumber() {
            return native_getMyNumber(this.nativeRef);
        }
        private native String native_getMyNumber(long _nativeRef);

        @Override
        public ArrayList<String> getOtherNumbers() {
            // Returns the list built by the native call; getMyNumber gives the single own number
            // alongside it.
            return native_getOtherNumbers(this.nativeRef);
        }
        private native ArrayList<String> native_getOtherNumbers(long _nativeRef);

        @Override
        public String getPreviewContent() {
            return native_getPreviewContent(this.nativeRef);
        }
        private native String native_getPreviewContent(long _nativeRef);

        @Override
        public EContactType getSenderContactType() {
            return native_getSenderContactType(this.nativeRef);
        }
        private native EContactType native_getSenderContactType(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int size) {
            // size goes through unchecked; for example, 0 is passed to native code as 0.
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int size);

        @Override
        public String getSenderContactRawId() {
            // Returned as a String, unlike the long conversation and message ids.
            return native_getSenderContactRawId(this.nativeRef);
        }
        private native String native_getSenderContactRawId(long _nativeRef);
    }
}
