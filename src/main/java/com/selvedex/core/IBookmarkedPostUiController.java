/*
 * Controller for a list of bookmarked posts, whose logic lives in native code behind an opaque
 * handle. create passes the view-model delegate to native code and returns the proxy, and a table
 * change delegate can be attached separately. Loading, both the first load and loading more in a
 * given direction, and un-bookmarking are started here. The rows themselves are read from the view
 * model returned by getBookmarkedPostViewModel. unBookmarkPost reports back through its
 * IBookmarkPostCallback rather than through a return value.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBookmarkedPostUiController {
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);
    public abstract void loadBookmarkedPosts();
    public abstract IBookmarkedPostViewModel getBookmarkedPostViewModel();
    public abstract void loadMoreData(EDataDirection direction);
    public abstract void unBookmarkPost(long postId, IBookmarkPostCallback callback);

    public static IBookmarkedPostUiController create(IBookmarkedPostViewModelDelegate bookmarkedPostViewModelDelegate) {
        return CppProxy.create(bookmarkedPostViewModelDelegate);
    }

    private static final class CppProxy extends IBookmarkedPostUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction, so every forwarded call gets a nonzero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The flag guards against double release: explicit destroy and the finalizer may both
            // run, but nativeDestroy runs at most once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IBookmarkedPostUiController create(IBookmarkedPostViewModelDelegate bookmarkedPostViewModelDelegate);

        @Override
        public IBookmarkedPostViewModel getBookmarkedPostViewModel() {
            return native_getBookmarkedPostViewModel(this.nativeRef);
        }
        private native IBookmarkedPostViewModel native_getBookmarkedPostViewModel(long _nativeRef);

        @Override
        public void loadBookmarkedPosts() {
            native_loadBookmarkedPosts(this.nativeRef);
        }
        private native void native_loadBookmarkedPosts(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate) {
            // Attaching this delegate is a separate step from create, which only takes the
            // view-model delegate.
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, tableDataSourceChangeNotificationDelegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);

        @Override
        public void loadMoreData(EDataDirection direction) {
            // The direction is forwarded unchanged; the view model's hasMoreData takes the same
            // EDataDirection and can be checked first.
            native_loadMoreData(this.nativeRef, direction);
        }
        private native void native_loadMoreData(long _nativeRef, EDataDirection direction);

        @Override
        public void unBookmarkPost(long postId, IBookmarkPostCallback callback) {
            // No result is returned here; the outcome is reported through the callback argument.
            native_unBookmarkPost(this.nativeRef, postId, callback);
        }
        private native void native_unBookmarkPost(long _nativeRef, long postId, IBookmarkPostCallback callback);
    }
}
