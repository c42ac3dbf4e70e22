/*
 * Controls a paged list of posts held in native code. create binds an
 * IAtMentioningPostViewModelDelegate, the load calls and bookmarkPost forward their arguments, and
 * getAtMentioningPostViewModel returns an IAtMentioningPostViewModel. That view model exposes the
 * count, lookup by post id and hasMoreData for each EDataDirection. Every call passes the proxy's
 * native handle, and the handle is freed once only.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAtMentioningPostUiController {
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);
    public abstract void loadAtMentioningPosts();
    public abstract void loadMoreData(EDataDirection direction);
    public abstract void bookmarkPost(long postId, boolean bookmark, IBookmarkPostCallback callback);
    public abstract IAtMentioningPostViewModel getAtMentioningPostViewModel();

    public static IAtMentioningPostUiController create(IAtMentioningPostViewModelDelegate atMentioningPostViewModelDelegate) {
        return CppProxy.create(atMentioningPostViewModelDelegate);
    }

    private static final class CppProxy extends IAtMentioningPostUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // A zero handle throws a RuntimeException, so every forwarded call carries a non-zero
            // handle.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller flips the flag and calls nativeDestroy; every later caller,
            // including finalize, skips it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // When the garbage collector reclaims the proxy, the native object is released through
            // the guard before Object.finalize runs.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IAtMentioningPostUiController create(IAtMentioningPostViewModelDelegate atMentioningPostViewModelDelegate);

        @Override
        public void loadAtMentioningPosts() {
            // Takes no arguments and returns nothing; it only forwards the handle.
            native_loadAtMentioningPosts(this.nativeRef);
        }
        private native void native_loadAtMentioningPosts(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate) {
            // The delegate is forwarded as given; the proxy does not store it in Java.
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, tableDataSourceChangeNotificationDelegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);

        @Override
        public void loadMoreData(EDataDirection direction) {
            // The EDataDirection value is forwarded unchanged. hasMoreData on the view model takes
            // the same type.
            native_loadMoreData(this.nativeRef, direction);
        }
        private native void native_loadMoreData(long _nativeRef, EDataDirection direction);

        @Override
        public void bookmarkPost(long postId, boolean bookmark, IBookmarkPostCallback callback) {
            // postId, the bookmark flag and the IBookmarkPostCallback are forwarded without
            // checks, and nothing is returned.
            native_bookmarkPost(this.nativeRef, postId, bookmark, callback);
        }
        private native void native_bookmarkPost(long _nativeRef, long postId, boolean bookmark, IBookmarkPostCallback callback);

        @Override
        public IAtMentioningPostViewModel getAtMentioningPostViewModel() {
            // Each call asks native code for the view model again; nothing is cached in Java.
            return native_getAtMentioningPostViewModel(this.nativeRef);
        }
        private native IAtMentioningPostViewModel native_getAtMentioningPostViewModel(long _nativeRef);
    }
}
