/*
 * Exposes a link item's preview data held in a native object: addresses, text, link type, original
 * image size and status flags. Every getter is a single native call keyed by the proxy's handle.
 * Values are therefore read from the native object at call time, not taken from a snapshot made
 * when the proxy was built. The proxy frees its native object once, when released by hand or when
 * collected.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemLink {
    public abstract String getUrl();
    public abstract String getTitle();
    public abstract ELinkType getLinkType();
    public abstract boolean getIsNeedPreview();
    public abstract long getId();
    public abstract String getProviderName();
    public abstract String getOriginalImageUrl();
    public abstract String getSummary();
    public abstract long getOriginalImageWidth();
    public abstract long getOriginalImageHeight();
    public abstract String getOriginalFaviconUrl();

    /**
     * Declared apart from the other getters but bridged the same way: the answer comes straight
     * from a native call.
     */
    public abstract boolean getDeactivated();

    private static final class CppProxy extends IItemLink {
        private final long nativeRef;
        /**
         * Set by the first release, so that nativeDestroy never runs twice for the same handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // The non-zero check above guarantees this handle is usable as a key for every native
            // call in the class.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Runs during garbage collection. Because the release is guarded, a proxy already
            // released by hand skips nativeDestroy here and only super.finalize runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public boolean getIsNeedPreview() {
            return native_getIsNeedPreview(this.nativeRef);
        }
        private native boolean native_getIsNeedPreview(long _nativeRef);

        @Override
        public ELinkType getLinkType() {
            // Returns the ELinkType object produced by native code; Java does no mapping of its
            // own.
            return native_getLinkType(this.nativeRef);
        }
        private native ELinkType native_getLinkType(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public String getUrl() {
            return native_getUrl(this.nativeRef);
        }
        private native String native_getUrl(long _nativeRef);

        @Override
        public String getProviderName() {
            return native_getProviderName(this.nativeRef);
        }
        private native String native_getProviderName(long _nativeRef);

        @Override
        public String getOriginalImageUrl() {
            return native_getOriginalImageUrl(this.nativeRef);
        }
        private native String native_getOriginalImageUrl(long _nativeRef);

        @Override
        public String getSummary() {
            return native_getSummary(this.nativeRef);
        }
        private native String native_getSummary(long _nativeRef);

        @Override
        public long getOriginalImageWidth() {
            // Width and height are separate native calls, so reading both takes two round trips
            // and they are not read together as one step.
            return native_getOriginalImageWidth(this.nativeRef);
        }
        private native long native_getOriginalImageWidth(long _nativeRef);

        @Override
        public long getOriginalImageHeight() {
            return native_getOriginalImageHeight(this.nativeRef);
        }
        private native long native_getOriginalImageHeight(long _nativeRef);

        @Override
        public String getOriginalFaviconUrl() {
            // The favicon address is returned as a native string, the same way as the URL and the
            // original image address above.
            return native_getOriginalFaviconUrl(this.nativeRef);
        }
        private native String native_getOriginalFaviconUrl(long _nativeRef);
    }
}
