/*
 * Describes a record attachment: id, file name and type, remote URL, local URL and full path,
 * width, height, size and an image flag. Each CppProxy getter is a single native call on the
 * stored handle, and nothing is cached in Java. The handle is released at most once, by
 * _djinni_private_destroy or finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcRecordAttachment {
    public abstract long getId();
    public abstract String fileName();
    public abstract String url();
    public abstract String fileType();
    public abstract String localUrl();
    public abstract String localFullPath();
    public abstract long width();
    public abstract long height();
    public abstract long size();
    public abstract boolean isImage();

    private static final class CppProxy extends IRcRecordAttachment {
        /**
         * Handle to the native attachment object; it stays fixed for the proxy's life and is
         * checked to be non-zero.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet ensures a single nativeDestroy even if destroy and finalize
            // overlap.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String fileName() {
            return native_fileName(this.nativeRef);
        }
        private native String native_fileName(long _nativeRef);

        @Override
        public String url() {
            // url and localUrl are separate native calls; Java does not derive one from the other.
            return native_url(this.nativeRef);
        }
        private native String native_url(long _nativeRef);

        @Override
        public String fileType() {
            return native_fileType(this.nativeRef);
        }
        private native String native_fileType(long _nativeRef);

        @Override
        public String localUrl() {
            return native_localUrl(this.nativeRef);
        }
        private native String native_localUrl(long _nativeRef);

        @Override
        public String localFullPath() {
            // The full path is its own native value; Java does not build it from localUrl or
            // fileName.
            return native_localFullPath(this.nativeRef);
        }
        private native String native_localFullPath(long _nativeRef);

        @Override
        public long width() {
            // Dimensions and size are longs returned as is; Java checks no range.
            return native_width(this.nativeRef);
        }
        private native long native_width(long _nativeRef);

        @Override
        public long height() {
            return native_height(this.nativeRef);
        }
        private native long native_height(long _nativeRef);

        @Override
        public long size() {
            return native_size(this.nativeRef);
        }
        private native long native_size(long _nativeRef);

        @Override
        public boolean isImage() {
            // The image flag comes from native code; fileType is not consulted here.
            return native_isImage(this.nativeRef);
        }
        private native boolean native_isImage(long _nativeRef);
    }
}
