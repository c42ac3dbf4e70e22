/*
 * Controller for a paged list of company call logs. create gives a delegate to a native factory;
 * loadCallLogs sends a start time, an end time and a query type, loadMoreDatas asks for another
 * page in a given direction, and getCallLogListViewModel returns the native-backed model that
 * holds the rows. Every method forwards to a native method with the stored handle, and Java checks
 * none of the arguments.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyCallLogListUiController {
    public abstract ICompanyCallLogListViewModel getCallLogListViewModel();
    public abstract void loadCallLogs(long startTime, long endTime, ERcCompanyCallQueryType queryType);
    public abstract void loadMoreDatas(EDataDirection direction);

    /**
     * Returns the proxy made natively; the delegate reaches native code only at creation.
     */
    public static ICompanyCallLogListUiController create(ICompanyCallLogListViewModelDelegate companyCallLogListViewModelDelegate) {
        return CppProxy.create(companyCallLogListViewModelDelegate);
    }

    private static final class CppProxy extends ICompanyCallLogListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Only the first call flips destroyed from false to true and frees the native object;
         * finalize relies on this to avoid a second release.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICompanyCallLogListUiController create(ICompanyCallLogListViewModelDelegate companyCallLogListViewModelDelegate);

        @Override
        public ICompanyCallLogListViewModel getCallLogListViewModel() {
            return native_getCallLogListViewModel(this.nativeRef);
        }
        private native ICompanyCallLogListViewModel native_getCallLogListViewModel(long _nativeRef);

        /**
         * startTime and endTime go across as given; Java does not check that the start precedes
         * the end.
         */
        @Override
        public void loadCallLogs(long startTime, long endTime, ERcCompanyCallQueryType queryType) {
            native_loadCallLogs(this.nativeRef, startTime, endTime, queryType);
        }
        private native void native_loadCallLogs(long _nativeRef, long startTime,  long endTime,  ERcCompanyCallQueryType queryType);

        @Override
        public void loadMoreDatas(EDataDirection direction) {
            native_loadMoreDatas(this.nativeRef, direction);
        }
        private native void native_loadMoreDatas(long _nativeRef, EDataDirection direction);
    }
}
