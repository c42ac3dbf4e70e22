/*
 * Read-only view of a message attachment held in native memory. It exposes author, title, text in
 * formatted and HTML forms, images, footer, colour, timestamp and a list of field objects. The
 * abstract methods form the surface, and the private CppProxy subclass holds a native handle and
 * answers each getter by passing that handle to a matching native method. The handle is freed at
 * most once, by an explicit destroy or by finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMessageAttachmentData {
    public abstract String getAuthorIcon();
    public abstract String getAuthorLink();
    public abstract String getColor();
    /**
     * Each element is an IMessageAttachmentField that offers a title, a formatted value and a
     * short flag.
     */
    public abstract java.util.ArrayList<IMessageAttachmentField> getFields();
    public abstract String getFooter();
    public abstract String getFooterIcon();
    public abstract String getPretext();
    public abstract String getTitleLink();
    public abstract long getTimestamp();
    public abstract String getTitle();
    public abstract String getThumbUrl();
    public abstract String getImageUrl();
    public abstract String getHtmlText();
    public abstract String getFormattedText();
    public abstract String getAuthorName();

    /**
     * Proxy over a native attachment. The constructor rejects a zero handle, and every getter
     * forwards to a native method with that handle.
     */
    private static final class CppProxy extends IMessageAttachmentData {
        private final long nativeRef;
        /**
         * Set on the first release, so nativeDestroy runs at most once across explicit destroy,
         * finalization and concurrent callers.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The atomic getAndSet lets only the first caller free the native object, and later calls
         * do nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs the guarded release when the collector finalizes a proxy that was not destroyed
         * explicitly, then calls Object's finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getAuthorName() {
            // Getters pass only the handle and return whatever native code yields. Nothing is
            // cached on the Java side, so each call crosses into native code again.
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

        @Override
        public String getAuthorIcon() {
            return native_getAuthorIcon(this.nativeRef);
        }
        private native String native_getAuthorIcon(long _nativeRef);

        @Override
        public String getAuthorLink() {
            return native_getAuthorLink(this.nativeRef);
        }
        private native String native_getAuthorLink(long _nativeRef);

        @Override
        public String getColor() {
            return native_getColor(this.nativeRef);
        }
        private native String native_getColor(long _nativeRef);

        /**
         * The list comes back from a single native call rather than field by field.
         */
        @Override
        public java.util.ArrayList<IMessageAttachmentField> getFields() {
            return native_getFields(this.nativeRef);
        }
        private native java.util.ArrayList<IMessageAttachmentField> native_getFields(long _nativeRef);

        @Override
        public String getFooter() {
            return native_getFooter(this.nativeRef);
        }
        private native String native_getFooter(long _nativeRef);

        @Override
        public String getFooterIcon() {
            return native_getFooterIcon(this.nativeRef);
        }
        private native String native_getFooterIcon(long _nativeRef);

        @Override
        public String getPretext() {
            return native_getPretext(this.nativeRef);
        }
        private native String native_getPretext(long _nativeRef);

        @Override
        public String getTitleLink() {
            return native_getTitleLink(this.nativeRef);
        }
        private native String native_getTitleLink(long _nativeRef);

        @Override
        public long getTimestamp() {
            return native_getTimestamp(this.nativeRef);
        }
        private native long native_getTimestamp(long _nativeRef);
    }
}
