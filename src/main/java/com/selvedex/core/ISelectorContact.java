/*
 * Exposes a read-only native contact for selector lists: its raw id, contact type, display name,
 * and a photo URI for a requested size. Each value is fetched from native code on every call.
 * There is no Java factory here, so instances reach Java only as return values of native methods.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISelectorContact {
    public abstract String getRawContactId();
    public abstract EContactType getContactType();
    public abstract String getPhotoUriWithSize(int size);
    public abstract String getDisplayName();

    private static final class CppProxy extends ISelectorContact {
        private final long nativeRef;
        /**
         * This flag makes sure the native handle is released exactly once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller flips destroyed and frees the native object. Later calls, such as
            // the one from finalize, skip it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EContactType getContactType() {
            return native_getContactType(this.nativeRef);
        }
        private native EContactType native_getContactType(long _nativeRef);

        @Override
        public String getRawContactId() {
            return native_getRawContactId(this.nativeRef);
        }
        private native String native_getRawContactId(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int size) {
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int size);
        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);
    }
}
