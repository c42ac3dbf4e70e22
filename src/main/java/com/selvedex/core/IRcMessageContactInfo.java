/*
 * Describes one message participant: phone number, headshot colour, photo URI, raw id, display and
 * initials names, contact and caller ids, and contact type. IRcMessageRecipientsViewModel returns
 * lists of this type. CppProxy holds only the native handle and a destroy flag. Each getter is one
 * native call with the handle, and phoneNumber and photoUriWithSize pass their single argument
 * along.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcMessageContactInfo {
    public abstract String phoneNumber(boolean formatted);
    public abstract long headShotColor();
    public abstract EContactType contactType();
    public abstract String photoUriWithSize(int size);
    public abstract String contactRawId();
    public abstract String displayName();
    public abstract String initialsAvatarName();
    public abstract long contactId();
    public abstract long callerId();

    private static final class CppProxy extends IRcMessageContactInfo {
        /**
         * Identifies the native contact object; it is never zero once constructed.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag makes the release idempotent across an explicit destroy, finalize
            // and concurrent threads.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long headShotColor() {
            // The colour comes back as a long; Java does not interpret or range-check it.
            return native_headShotColor(this.nativeRef);
        }
        private native long native_headShotColor(long _nativeRef);

        @Override
        public String phoneNumber(boolean formatted) {
            // Only the formatted flag is forwarded; which form of the number each value yields is
            // up to native code.
            return native_phoneNumber(this.nativeRef, formatted);
        }
        private native String native_phoneNumber(long _nativeRef, boolean formatted);

        @Override
        public EContactType contactType() {
            return native_contactType(this.nativeRef);
        }
        private native EContactType native_contactType(long _nativeRef);

        @Override
        public String photoUriWithSize(int size) {
            // size is not validated here, so 0 or a negative value reaches native code unchanged.
            return native_photoUriWithSize(this.nativeRef, size);
        }
        private native String native_photoUriWithSize(long _nativeRef, int size);

        @Override
        public String contactRawId() {
            // The raw id is returned as a String, while contactId and callerId are longs.
            return native_contactRawId(this.nativeRef);
        }
        private native String native_contactRawId(long _nativeRef);
        @Override
        public String displayName() {
            return native_displayName(this.nativeRef);
        }
        private native String native_displayName(long _nativeRef);

        @Override
        public String initialsAvatarName() {
            return native_initialsAvatarName(this.nativeRef);
        }
        private native String native_initialsAvatarName(long _nativeRef);

        @Override
        public long contactId() {
            return native_contactId(this.nativeRef);
        }
        private native long native_contactId(long _nativeRef);

        @Override
        public long callerId() {
            return native_callerId(this.nativeRef);
        }
        private native long native_callerId(long _nativeRef);
    }
}
