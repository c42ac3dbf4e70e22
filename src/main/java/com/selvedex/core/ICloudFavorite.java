/*
 * Read-only view of a favorite entry whose contact and short name are read from native code: the
 * nested proxy holds a native handle and forwards each getter to a native method, passing that
 * handle so the native side can find its object.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICloudFavorite {
    public abstract IContact getContact();

    public abstract String getShortName();

    private static final class CppProxy extends ICloudFavorite {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet on destroyed lets only the first call release the native object, so a later
         * call or finalize never frees it twice.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IContact getContact() {
            return native_getContact(this.nativeRef);
        }
        private native IContact native_getContact(long _nativeRef);

        @Override
        public String getShortName() {
            return native_getShortName(this.nativeRef);
        }
        private native String native_getShortName(long _nativeRef);
    }
}
