package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMessageAttachmentData {
    public abstract String getTitle();
    public abstract String getThumbUrl();
    public abstract String getImageUrl();
    public abstract String getHtmlText();
    public abstract String getFormattedText();
    public abstract String getAuthorName();

    private static final class CppProxy extends IMessageAttachmentData {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getAuthorName() {
            return native_getAuthorName(this.nativeRef);
        }
        private native String native_getAuthorName(long _nativeRef);

        @Override
        public String getFormattedText() {
            return native_getFormattedText(this.nativeRef);
        }
        private native String native_getFormattedText(long _nativeRef);

        @Override
        public String getHtmlText() {
            return native_getHtmlText(this.nativeRef);
        }
        private native String native_getHtmlText(long _nativeRef);

        @Override
        public String getImageUrl() {
            return native_getImageUrl(this.nativeRef);
        }
        private native String native_getImageUrl(long _nativeRef);

        @Override
        public String getThumbUrl() {
            return native_getThumbUrl(this.nativeRef);
        }
        private native String native_getThumbUrl(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);
    }
}
