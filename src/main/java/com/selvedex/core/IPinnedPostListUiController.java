/*
 * Wraps a native pinned-post list controller behind an abstract Java API. create hands the
 * view-model delegate to a native factory, which returns a CppProxy. Each instance method then
 * passes the proxy's native handle first, followed by its own arguments, to a matching native
 * method, so all list state lives on the native side. unPinPost returns nothing and passes the
 * given IPinPostCallback to native along with the post id. getPinnedPostViewModel returns whatever
 * IPinnedPostViewModel native supplies.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPinnedPostListUiController {
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);
    public abstract void loadGroupPinnedPost();
    public abstract void initUiControllerByGroupId(long id);
    public abstract void unPinPost(long postId, IPinPostCallback callback);
    public abstract IPinnedPostViewModel getPinnedPostViewModel();
    public abstract void loadMoreData(EDataDirection direction);

    public static IPinnedPostListUiController create(IPinnedPostViewModelDelegate pinnedPostViewModelDelegate) {
        return CppProxy.create(pinnedPostViewModelDelegate);
    }

    /**
     * Holds one non-zero native handle; each override is a one-line forward to the native method
     * of the same name.
     */
    private static final class CppProxy extends IPinnedPostListUiController {
        private final long nativeRef;
        /**
         * getAndSet lets nativeDestroy run at most once, whether release first comes from an
         * explicit _djinni_private_destroy call or from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs when the collector reclaims the proxy; because it goes through the shared guard, an
         * earlier explicit destroy turns this into a no-op.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IPinnedPostListUiController create(IPinnedPostViewModelDelegate pinnedPostViewModelDelegate);

        @Override
        public void initUiControllerByGroupId(long id) {
            native_initUiControllerByGroupId(this.nativeRef, id);
        }
        private native void native_initUiControllerByGroupId(long _nativeRef, long id);

        @Override
        public void loadGroupPinnedPost() {
            native_loadGroupPinnedPost(this.nativeRef);
        }
        private native void native_loadGroupPinnedPost(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, tableDataSourceChangeNotificationDelegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);

        @Override
        public void unPinPost(long postId, IPinPostCallback callback) {
            native_unPinPost(this.nativeRef, postId, callback);
        }
        private native void native_unPinPost(long _nativeRef, long postId, IPinPostCallback callback);

        @Override
        public IPinnedPostViewModel getPinnedPostViewModel() {
            return native_getPinnedPostViewModel(this.nativeRef);
        }
        private native IPinnedPostViewModel native_getPinnedPostViewModel(long _nativeRef);

        @Override
        public void loadMoreData(EDataDirection direction) {
            // direction is passed through unchecked, so a null EDataDirection reaches native as
            // is.
            native_loadMoreData(this.nativeRef, direction);
        }
        private native void native_loadMoreData(long _nativeRef, EDataDirection direction);
    }
}
