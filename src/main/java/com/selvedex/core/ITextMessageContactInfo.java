/*
 * Exposes one native contact record to Java through accessor methods. The nested proxy answers
 * each one by passing its stored handle, plus any argument such as a photo size or a formatting
 * flag, to a matching native method. The several long ids come back from separate native calls, so
 * code that needs them together reads each in turn, with no Java-side snapshot. The handle is
 * freed once, through _djinni_private_destroy or finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITextMessageContactInfo {
    public abstract String photoUriWithSize(int size);
    public abstract EContactType contactType();
    public abstract long contactRemoteId();
    public abstract long contactId();
    public abstract long callerId();
    public abstract String phoneNumber(boolean formatted);
    public abstract long contactRawId();
    public abstract String initialsAvatarName();
    public abstract long headShotColor();
    public abstract boolean isMyself();
    public abstract String displayName();

    private static final class CppProxy extends ITextMessageContactInfo {
        /**
         * Non-zero native handle, set once in the constructor; it is the first argument of each
         * instance native call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Thanks to getAndSet, an explicit release followed by finalize calls nativeDestroy once:
         * the first call sees false, the second sees true.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Passes the requested size straight through; no range check is done in Java.
         */
        @Override
        public String photoUriWithSize(int size) {
            return native_photoUriWithSize(this.nativeRef, size);
        }
        private native String native_photoUriWithSize(long _nativeRef, int size);

        @Override
        public EContactType contactType() {
            return native_contactType(this.nativeRef);
        }
        private native EContactType native_contactType(long _nativeRef);

        @Override
        public long contactRemoteId() {
            return native_contactRemoteId(this.nativeRef);
        }
        private native long native_contactRemoteId(long _nativeRef);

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

        /**
         * Forwards the formatted flag as is; Java does no formatting of its own.
         */
        @Override
        public String phoneNumber(boolean formatted) {
            return native_phoneNumber(this.nativeRef, formatted);
        }
        private native String native_phoneNumber(long _nativeRef, boolean formatted);

        @Override
        public long contactRawId() {
            return native_contactRawId(this.nativeRef);
        }
        private native long native_contactRawId(long _nativeRef);

        @Override
        public String initialsAvatarName() {
            return native_initialsAvatarName(this.nativeRef);
        }
        private native String native_initialsAvatarName(long _nativeRef);

        /**
         * Returned as a long exactly as native code gives it; no conversion happens here.
         */
        @Override
        public long headShotColor() {
            return native_headShotColor(this.nativeRef);
        }
        private native long native_headShotColor(long _nativeRef);

        @Override
        public boolean isMyself() {
            return native_isMyself(this.nativeRef);
        }
        private native boolean native_isMyself(long _nativeRef);

        @Override
        public String displayName() {
            return native_displayName(this.nativeRef);
        }
        private native String native_displayName(long _nativeRef);
    }
}
