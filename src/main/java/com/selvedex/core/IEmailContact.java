/*
 * Read-only proxy for a native email contact. Each getter forwards the handle and returns the
 * contact's id, display name, email, initials name, raw id, type, sized photo URI or headshot
 * color. No factory is declared, so instances come only from native code or from inside this
 * class.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmailContact {
    public abstract String getRawId();
    public abstract String getInitialsAvatarName();
    public abstract String getEmail();
    public abstract String getDisplayName();
    public abstract long getContactId();
    public abstract EContactType getType();
    /**
     * size is passed through unchanged, and the URI for it is returned by native code.
     */
    public abstract String getPhotoUriWithSize(int size);

    /**
     * Returned as the long that native code produces, and Java does not unpack it.
     */
    public abstract long getHeadshotColor();

    private static final class CppProxy extends IEmailContact {
        private final long nativeRef;
        /**
         * Guards release of the native contact so it happens only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is rejected so that no proxy exists without a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) returns false only on the first call, which is the only call to
            // reach nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Frees the native contact during garbage collection if it was not destroyed earlier.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getContactId() {
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public String getRawId() {
            return native_getRawId(this.nativeRef);
        }
        private native String native_getRawId(long _nativeRef);

        @Override
        public EContactType getType() {
            return native_getType(this.nativeRef);
        }
        private native EContactType native_getType(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int size) {
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int size);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);
    }
}
