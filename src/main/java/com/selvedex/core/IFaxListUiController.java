/*
 * Controller behind the fax list. create takes an IFaxListViewModelDelegate and returns a
 * native-backed proxy whose methods each forward the stored handle and their arguments to native
 * code. Every method here except getFaxlistViewModel returns void, whether it loads, edits or
 * marks the user entering or leaving. Their results can reach Java only through the create
 * delegate, the change-notification delegate, or a later read of the IFaxListViewModel that
 * getFaxlistViewModel returns.
 */
package com.selvedex.core;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFaxListUiController {
    public abstract void changeFaxReadStatus(java.util.ArrayList<Long> ids, boolean read);
    /**
     * This second delegate is supplied after create, since create accepts only the view-model
     * delegate. It is forwarded to native code on each call.
     */
    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate);
    public abstract IFaxListViewModel getFaxlistViewModel();
    /**
     * The delegate's onLoadMoreFaxCompleted receives the same EDataDirection type, so a caller can
     * match completions to requests.
     */
    public abstract void loadMoreFaxes(EDataDirection direction);
    public abstract void userLeaveFaxList();
    public abstract void userEnterFaxList();
    public abstract void updateLastReadFaxTimeStamp();
    public abstract void resendFailedFax(IFax fax);
    public abstract void onDestory();
    public abstract void loadFaxById(long id);
    public abstract void loadFaxByFaxStatus(RcFaxStatus rcFaxStatus);
    public abstract void deleteFaxesByIds(HashSet<Long> hashSet);

    public static IFaxListUiController create(IFaxListViewModelDelegate faxListViewModelDelegate) {
        return CppProxy.create(faxListViewModelDelegate);
    }

    private static final class CppProxy extends IFaxListUiController {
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

        public static native IFaxListUiController create(IFaxListViewModelDelegate faxListViewModelDelegate);

        @Override
        public void deleteFaxesByIds(HashSet<Long> hashSet) {
            // The HashSet is passed as is, so it cannot hold duplicate ids. An empty set is not
            // checked in Java.
            native_deleteFaxesByIds(this.nativeRef, hashSet);
        }
        private native void native_deleteFaxesByIds(long _nativeRef, HashSet<Long> hashSet);

        @Override
        public void loadFaxByFaxStatus(RcFaxStatus rcFaxStatus) {
            native_loadFaxByFaxStatus(this.nativeRef, rcFaxStatus);
        }
        private native void native_loadFaxByFaxStatus(long _nativeRef, RcFaxStatus rcFaxStatus);

        @Override
        public void loadFaxById(long id) {
            // loadFaxById and loadFaxByFaxStatus differ only in the key sent to native code: a
            // long id or an RcFaxStatus value.
            native_loadFaxById(this.nativeRef, id);
        }
        private native void native_loadFaxById(long _nativeRef, long id);

        @Override
        public void onDestory() {
            native_onDestory(this.nativeRef);
        }
        private native void native_onDestory(long _nativeRef);

        @Override
        public void resendFailedFax(IFax fax) {
            native_resendFailedFax(this.nativeRef, fax);
        }
        private native void native_resendFailedFax(long _nativeRef, IFax fax);

        @Override
        public void updateLastReadFaxTimeStamp() {
            native_updateLastReadFaxTimeStamp(this.nativeRef);
        }
        private native void native_updateLastReadFaxTimeStamp(long _nativeRef);

        @Override
        public void userEnterFaxList() {
            // userEnterFaxList and userLeaveFaxList are separate forwarded calls with no Java-side
            // state, so pairing each enter with a leave is up to the caller.
            native_userEnterFaxList(this.nativeRef);
        }
        private native void native_userEnterFaxList(long _nativeRef);

        @Override
        public void userLeaveFaxList() {
            native_userLeaveFaxList(this.nativeRef);
        }
        private native void native_userLeaveFaxList(long _nativeRef);

        @Override
        public void changeFaxReadStatus(java.util.ArrayList<Long> ids, boolean read) {
            // Read-status changes take ids as an ArrayList while deleteFaxesByIds takes a HashSet.
            // A caller holding one collection type must convert it for the other call.
            native_changeFaxReadStatus(this.nativeRef, ids, read);
        }
        private native void native_changeFaxReadStatus(long _nativeRef, java.util.ArrayList<Long> ids,  boolean read);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, delegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate delegate);

        @Override
        public IFaxListViewModel getFaxlistViewModel() {
            return native_getFaxlistViewModel(this.nativeRef);
        }
        private native IFaxListViewModel native_getFaxlistViewModel(long _nativeRef);

        @Override
        public void loadMoreFaxes(EDataDirection direction) {
            native_loadMoreFaxes(this.nativeRef, direction);
        }
        private native void native_loadMoreFaxes(long _nativeRef, EDataDirection direction);
    }
}
