/*
 * Read-only view of a native file item. It covers identity and ownership (id, creator id, author,
 * a created-by-me flag), size, the dimensions of the original and of the thumbnail, several URL
 * and path strings, status flags and a send status. It also has a paged structure that is read
 * through a count and an index. CppProxy implements every accessor by passing its stored native
 * handle, plus an index or size where the method takes one, to a matching native method and
 * returning the result unchanged. Nothing is cached, so each call reads native state afresh, and
 * the native object is freed at most once, through destroy or finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemFile {
    public abstract long getCreatorId();
    public abstract long getDate();
    public abstract int getFilePageLength();

    public abstract FilePage getFilePageByIndex(int index);
    public abstract long getLastVersionTimestamp();
    public abstract ESendStatus getSendStatus();
    public abstract int getThumbWidth();
    public abstract int getThumbHeight();
    public abstract boolean isReady();
    public abstract boolean isPreviewAbleFile();
    public abstract boolean isOldFile();
    public abstract boolean isFailed();
    public abstract String getUrlForDownload();
    public abstract String getThumbsUrl();
    public abstract String getThumbsUrlWithSize(int size);
    public abstract long getSize();
    public abstract String getPath();
    public abstract long getOrigWidth();
    public abstract long getOrigHeight();
    public abstract String getLocalUrl();
    public abstract boolean getIsImage();
    public abstract boolean getIsFileShared();
    public abstract boolean getIsCreatedByMyself();
    public abstract long getId();
    public abstract String getFileType();
    public abstract String getFileName();
    public abstract boolean getDeactivated();
    public abstract boolean exists();
    public abstract String getFileSource();
    public abstract String getAuthor();
    public abstract String getFilePreviewUrl();
    public abstract String getAcceleratedDownloadUrl();

    private static final class CppProxy extends IItemFile {
        /**
         * Non-zero native handle, fixed for the life of the proxy and passed first to every native
         * method.
         */
        private final long nativeRef;
        /**
         * Set on the first destroy, so later destroys and finalize skip nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is rejected up front, so no proxy exists that would forward a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old value: false on the first call, so nativeDestroy runs, and
            // true afterwards, so it is skipped. Two threads racing here still free the object
            // only once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Fallback release when the proxy is collected without an explicit destroy.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean exists() {
            // Asks native code whether the file exists. getLocalUrl and getPath are separate
            // calls, so their results and this flag are read at different moments.
            return native_exists(this.nativeRef);
        }
        private native boolean native_exists(long _nativeRef);

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public String getFileName() {
            return native_getFileName(this.nativeRef);
        }
        private native String native_getFileName(long _nativeRef);

        @Override
        public String getFileType() {
            return native_getFileType(this.nativeRef);
        }
        private native String native_getFileType(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public boolean getIsCreatedByMyself() {
            return native_getIsCreatedByMyself(this.nativeRef);
        }
        private native boolean native_getIsCreatedByMyself(long _nativeRef);

        @Override
        public boolean getIsFileShared() {
            return native_getIsFileShared(this.nativeRef);
        }
        private native boolean native_getIsFileShared(long _nativeRef);

        @Override
        public boolean getIsImage() {
            return native_getIsImage(this.nativeRef);
        }
        private native boolean native_getIsImage(long _nativeRef);

        @Override
        public String getLocalUrl() {
            return native_getLocalUrl(this.nativeRef);
        }
        private native String native_getLocalUrl(long _nativeRef);

        @Override
        public long getOrigHeight() {
            // The original height and width are longs, while the thumbnail sizes further down are
            // ints.
            return native_getOrigHeight(this.nativeRef);
        }
        private native long native_getOrigHeight(long _nativeRef);

        @Override
        public long getOrigWidth() {
            return native_getOrigWidth(this.nativeRef);
        }
        private native long native_getOrigWidth(long _nativeRef);

        @Override
        public String getPath() {
            return native_getPath(this.nativeRef);
        }
        private native String native_getPath(long _nativeRef);

        @Override
        public long getSize() {
            // The size is a long, so values beyond the int range pass through without truncation.
            return native_getSize(this.nativeRef);
        }
        private native long native_getSize(long _nativeRef);

        @Override
        public String getThumbsUrl() {
            return native_getThumbsUrl(this.nativeRef);
        }
        private native String native_getThumbsUrl(long _nativeRef);

        @Override
        public String getThumbsUrlWithSize(int size) {
            // The size argument is forwarded as given; Java does no range check, so zero or
            // negative sizes reach native code.
            return native_getThumbsUrlWithSize(this.nativeRef, size);
        }
        private native String native_getThumbsUrlWithSize(long _nativeRef, int size);

        @Override
        public String getUrlForDownload() {
            return native_getUrlForDownload(this.nativeRef);
        }
        private native String native_getUrlForDownload(long _nativeRef);

        @Override
        public boolean isFailed() {
            // isFailed, isOldFile, isPreviewAbleFile and isReady are four independent native
            // queries; Java neither combines nor orders them.
            return native_isFailed(this.nativeRef);
        }
        private native boolean native_isFailed(long _nativeRef);

        @Override
        public boolean isOldFile() {
            return native_isOldFile(this.nativeRef);
        }
        private native boolean native_isOldFile(long _nativeRef);

        @Override
        public boolean isPreviewAbleFile() {
            return native_isPreviewAbleFile(this.nativeRef);
        }
        private native boolean native_isPreviewAbleFile(long _nativeRef);

        @Override
        public boolean isReady() {
            return native_isReady(this.nativeRef);
        }
        private native boolean native_isReady(long _nativeRef);

        @Override
        public long getDate() {
            // getDate and getLastVersionTimestamp are separate longs from separate native calls,
            // and nothing here converts them.
            return native_getDate(this.nativeRef);
        }
        private native long native_getDate(long _nativeRef);

        @Override
        public int getFilePageLength() {
            // Length that goes with getFilePageByIndex. Java never checks an index against it, so
            // callers have to keep their indexes in range themselves.
            return native_getFilePageLength(this.nativeRef);
        }
        private native int native_getFilePageLength(long _nativeRef);

        @Override
        public FilePage getFilePageByIndex(int index) {
            // The index passes straight through. Looping over a length of 3 calls native code with
            // 0, 1 and 2, and a stray 3 or -1 also reaches native code unchecked.
            return native_getFilePageByIndex(this.nativeRef, index);
        }
        private native FilePage native_getFilePageByIndex(long _nativeRef, int index);

        @Override
        public long getLastVersionTimestamp() {
            return native_getLastVersionTimestamp(this.nativeRef);
        }
        private native long native_getLastVersionTimestamp(long _nativeRef);

        @Override
        public ESendStatus getSendStatus() {
            // Returns whatever enum value native code supplies; no translation happens here.
            return native_getSendStatus(this.nativeRef);
        }
        private native ESendStatus native_getSendStatus(long _nativeRef);

        @Override
        public int getThumbWidth() {
            // Thumbnail width and height come from two native calls, so reading both gives a
            // matching pair only if the item does not change in between.
            return native_getThumbWidth(this.nativeRef);
        }
        private native int native_getThumbWidth(long _nativeRef);

        @Override
        public int getThumbHeight() {
            return native_getThumbHeight(this.nativeRef);
        }
        private native int native_getThumbHeight(long _nativeRef);

        @Override
        public String getFileSource() {
            return native_getFileSource(this.nativeRef);
        }
        private native String native_getFileSource(long _nativeRef);

        @Override
        public String getAuthor() {
            return native_getAuthor(this.nativeRef);
        }
        private native String native_getAuthor(long _nativeRef);

        @Override
        public String getFilePreviewUrl() {
            return native_getFilePreviewUrl(this.nativeRef);
        }
        private native String native_getFilePreviewUrl(long _nativeRef);

        @Override
        public String getAcceleratedDownloadUrl() {
            return native_getAcceleratedDownloadUrl(this.nativeRef);
        }
        private native String native_getAcceleratedDownloadUrl(long _nativeRef);

        @Override
        public long getCreatorId() {
            // The creator id is a long, kept apart from getIsCreatedByMyself, which is its own
            // native boolean query.
            return native_getCreatorId(this.nativeRef);
        }
        private native long native_getCreatorId(long _nativeRef);
    }
}
