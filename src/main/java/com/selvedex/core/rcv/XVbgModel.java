/*
 * Exposes one model's data held in native code: its id, index, type, file and thumbnail paths, and
 * download state with received and total byte counts. Each accessor on the private CppProxy passes
 * the stored nativeRef to a matching native method, and forEachIndexed also passes its untyped
 * argument through. The native object is released at most once, by _djinni_private_destroy or by
 * finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class XVbgModel {
    /**
     * Both the argument and the result are plain Object, so the compiler checks neither; what arg
     * must hold is decided on the native side.
     */
    public abstract Object forEachIndexed(Object arg);

    public abstract VbgResourceDownloadState getDownloadState();

    public abstract int getIndex();

    public abstract String getPath();

    public abstract int getReceivedBytes();

    public abstract String getThumbnailPath();

    public abstract int getTotalBytes();

    public abstract VbgBackgroundType getType();

    public abstract String getId();

    private static final class CppProxy extends XVbgModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle raises a RuntimeException, so every proxy carries a non-zero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object forEachIndexed(Object arg) {
            return native_forEachIndexed(this.nativeRef, arg);
        }
        private native Object native_forEachIndexed(long _nativeRef, Object arg);

        @Override
        public VbgResourceDownloadState getDownloadState() {
            return native_getDownloadState(this.nativeRef);
        }
        private native VbgResourceDownloadState native_getDownloadState(long _nativeRef);

        @Override
        public int getIndex() {
            return native_getIndex(this.nativeRef);
        }
        private native int native_getIndex(long _nativeRef);

        @Override
        public String getPath() {
            return native_getPath(this.nativeRef);
        }
        private native String native_getPath(long _nativeRef);

        /**
         * Each call reads native state fresh and nothing is cached in Java, so getReceivedBytes
         * followed by getTotalBytes may reflect different moments; both are int, which caps each
         * count at Integer.MAX_VALUE.
         */
        @Override
        public int getReceivedBytes() {
            return native_getReceivedBytes(this.nativeRef);
        }
        private native int native_getReceivedBytes(long _nativeRef);

        @Override
        public String getThumbnailPath() {
            return native_getThumbnailPath(this.nativeRef);
        }
        private native String native_getThumbnailPath(long _nativeRef);

        @Override
        public int getTotalBytes() {
            return native_getTotalBytes(this.nativeRef);
        }
        private native int native_getTotalBytes(long _nativeRef);

        @Override
        public VbgBackgroundType getType() {
            return native_getType(this.nativeRef);
        }
        private native VbgBackgroundType native_getType(long _nativeRef);

        @Override
        public String getId() {
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);
    }
}
