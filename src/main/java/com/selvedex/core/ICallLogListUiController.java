/*
 * Runs a call log list whose work is done in native code. create hands a Java
 * ICallLogListViewModelDelegate to a native factory and gets back a CppProxy bound to a nonzero
 * native handle. Each operation passes that handle and its arguments to a matching native method:
 * loading logs by query type, paging in a direction, deleting a set of ids, and signalling entry
 * to or exit from the list. List contents are read through the ICallLogListViewModel that
 * getCallLogListViewModel returns, and list changes can be observed through a delegate set with
 * setDataSourceChangeNotificationDelegate.
 */
package com.selvedex.core;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallLogListUiController {
    public abstract void userLeaveCallLogList();
    public abstract void userEnterCallLogList();
    public abstract ICallLogListViewModel getCallLogListViewModel();
    public abstract void deleteCallLogsByIds(HashSet<Long> hashSet);
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);
    public abstract void loadMoreDatas(EDataDirection direction);
    public abstract void loadCallLogs(RcCallQueryType queryType);

    /**
     * The delegate goes straight to the native factory, and nothing on the Java side keeps its own
     * reference to it.
     */
    public static ICallLogListUiController create(ICallLogListViewModelDelegate callLogListViewModelDelegate) {
        return CppProxy.create(callLogListViewModelDelegate);
    }

    private static final class CppProxy extends ICallLogListUiController {
        /**
         * Handle to the native controller, checked nonzero at construction and sent as the first
         * argument of every native call.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so it runs at most once, even when destroy is called explicitly,
         * again from finalize, or from two threads at once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so no proxy exists without a native object behind
            // it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) returns the old value, so only the first caller sees false and frees
            // the handle; later calls do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the native side if nothing released it earlier, then continues normal
            // Object finalization.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICallLogListUiController create(ICallLogListViewModelDelegate callLogListViewModelDelegate);

        /**
         * The whole id set goes to native code in one call; an empty or null set is not checked
         * here.
         */
        @Override
        public void deleteCallLogsByIds(HashSet<Long> hashSet) {
            native_deleteCallLogsByIds(this.nativeRef, hashSet);
        }
        private native void native_deleteCallLogsByIds(long _nativeRef, HashSet<Long> hashSet);

        @Override
        public ICallLogListViewModel getCallLogListViewModel() {
            return native_getCallLogListViewModel(this.nativeRef);
        }
        private native ICallLogListViewModel native_getCallLogListViewModel(long _nativeRef);

        /**
         * userEnterCallLogList and userLeaveCallLogList are plain notifications with no return
         * value, so their effect depends entirely on the native side.
         */
        @Override
        public void userEnterCallLogList() {
            native_userEnterCallLogList(this.nativeRef);
        }
        private native void native_userEnterCallLogList(long _nativeRef);

        @Override
        public void userLeaveCallLogList() {
            native_userLeaveCallLogList(this.nativeRef);
        }
        private native void native_userLeaveCallLogList(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, tableDataSourceChangeNotificationDelegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate tableDataSourceChangeNotificationDelegate);

        /**
         * The direction enum is passed through unchanged; the matching
         * ICallLogListViewModel.hasMore takes the same type to say whether more data lies that
         * way.
         */
        @Override
        public void loadMoreDatas(EDataDirection direction) {
            native_loadMoreDatas(this.nativeRef, direction);
        }
        private native void native_loadMoreDatas(long _nativeRef, EDataDirection direction);

        @Override
        public void loadCallLogs(RcCallQueryType queryType) {
            native_loadCallLogs(this.nativeRef, queryType);
        }
        private native void native_loadCallLogs(long _nativeRef, RcCallQueryType queryType);
    }
}
