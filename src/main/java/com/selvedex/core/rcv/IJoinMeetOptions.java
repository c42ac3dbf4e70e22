/*
 * Read-only bundle of meeting details (brand, id, link, name and share name), each fetched as a
 * string from a native object on every call. The private CppProxy holds the native handle,
 * forwards each getter to a native_ counterpart, and releases the handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinMeetOptions {
    public abstract String getBrand();

    public abstract String getMeetId();

    public abstract String getMeetLink();

    public abstract String getMeetName();

    public abstract String getShareName();

    private static final class CppProxy extends IJoinMeetOptions {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails here, at construction, rather than on the first getter call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Whichever of explicit destruction or finalize reaches getAndSet first triggers
            // nativeDestroy; later calls see true and do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Routes finalization through the guarded destroy before the superclass cleanup runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getBrand() {
            return native_getBrand(this.nativeRef);
        }
        private native String native_getBrand(long _nativeRef);

        @Override
        public String getMeetId() {
            return native_getMeetId(this.nativeRef);
        }
        private native String native_getMeetId(long _nativeRef);

        @Override
        public String getMeetLink() {
            return native_getMeetLink(this.nativeRef);
        }
        private native String native_getMeetLink(long _nativeRef);

        @Override
        public String getMeetName() {
            return native_getMeetName(this.nativeRef);
        }
        private native String native_getMeetName(long _nativeRef);

        @Override
        public String getShareName() {
            return native_getShareName(this.nativeRef);
        }
        private native String native_getShareName(long _nativeRef);
    }
}
