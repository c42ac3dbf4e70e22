/*
 * Drives the reply list of a task through a native controller created with an
 * ITaskRepliesViewModelDelegate. It loads replies, pages more in an EDataDirection, sends or
 * resends posts and bookmarks them. initUiControllerByGroupAndTaskId takes two ids.
 * getTaskRepliesViewModel returns the native view model that rows are read from, and
 * setDataSourceChangeNotificationDelegate attaches a table listener. Every method forwards its
 * arguments plus the stored handle to a native counterpart, so all state lives on the native side.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITaskRepliesUiController {
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);
    public abstract void resendPost(long id);
    public abstract void replyTask(XSendPostModel xSendPostModel, boolean enabled);
    public abstract void loadTaskReplies();
    public abstract boolean isMobileUploadAllowed();
    public abstract void initUiControllerByGroupAndTaskId(long id, long id2);
    public abstract ITaskRepliesViewModel getTaskRepliesViewModel();
    public abstract void loadMoreData(EDataDirection direction);
    public abstract String mobileUploadNotAllowedCompanyName();
    public abstract String getGiphyRating();
    public abstract void bookmarkPost(long postId, boolean bookmark, IBookmarkPostCallback callback);

    /**
     * The delegate is handed to native code at creation and this class has no setter for it, so
     * choose it before calling create.
     */
    public static ITaskRepliesUiController create(ITaskRepliesViewModelDelegate taskRepliesViewModelDelegate) {
        return CppProxy.create(taskRepliesViewModelDelegate);
    }

    private static final class CppProxy extends ITaskRepliesUiController {
        /**
         * Native object address for this proxy; it is final, nonzero and used by every forwarded
         * call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The handle field is not cleared here, so later method calls still forward the same
            // address; call nothing else after destroying.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITaskRepliesUiController create(ITaskRepliesViewModelDelegate taskRepliesViewModelDelegate);

        @Override
        public ITaskRepliesViewModel getTaskRepliesViewModel() {
            // Each call asks native code again; the view model is not cached in Java.
            return native_getTaskRepliesViewModel(this.nativeRef);
        }
        private native ITaskRepliesViewModel native_getTaskRepliesViewModel(long _nativeRef);

        @Override
        public void initUiControllerByGroupAndTaskId(long id, long id2) {
            // id is passed first and id2 second, in the same order they are received.
            native_initUiControllerByGroupAndTaskId(this.nativeRef, id, id2);
        }
        private native void native_initUiControllerByGroupAndTaskId(long _nativeRef, long id, long id2);

        @Override
        public boolean isMobileUploadAllowed() {
            // Asked of native code on each call, so the answer can differ between calls without
            // any Java-side change.
            return native_isMobileUploadAllowed(this.nativeRef);
        }
        private native boolean native_isMobileUploadAllowed(long _nativeRef);

        @Override
        public void loadTaskReplies() {
            native_loadTaskReplies(this.nativeRef);
        }
        private native void native_loadTaskReplies(long _nativeRef);

        @Override
        public void replyTask(XSendPostModel xSendPostModel, boolean enabled) {
            native_replyTask(this.nativeRef, xSendPostModel, enabled);
        }
        private native void native_replyTask(long _nativeRef, XSendPostModel xSendPostModel, boolean enabled);

        @Override
        public void resendPost(long id) {
            native_resendPost(this.nativeRef, id);
        }
        private native void native_resendPost(long _nativeRef, long id);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, tableDataSourceChangeNotificationDelegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);

        @Override
        public void loadMoreData(EDataDirection direction) {
            native_loadMoreData(this.nativeRef, direction);
        }
        private native void native_loadMoreData(long _nativeRef, EDataDirection direction);

        @Override
        public String mobileUploadNotAllowedCompanyName() {
            // The returned string comes straight from native code, and no Java-side default is
            // applied.
            return native_mobileUploadNotAllowedCompanyName(this.nativeRef);
        }
        private native String native_mobileUploadNotAllowedCompanyName(long _nativeRef);

        @Override
        public String getGiphyRating() {
            return native_getGiphyRating(this.nativeRef);
        }
        private native String native_getGiphyRating(long _nativeRef);

        @Override
        public void bookmarkPost(long postId, boolean bookmark, IBookmarkPostCallback callback) {
            // Returns nothing; the result of the bookmark change is handed to the
            // IBookmarkPostCallback instead.
            native_bookmarkPost(this.nativeRef, postId, bookmark, callback);
        }
        private native void native_bookmarkPost(long _nativeRef, long postId, boolean bookmark, IBookmarkPostCallback callback);
    }
}
