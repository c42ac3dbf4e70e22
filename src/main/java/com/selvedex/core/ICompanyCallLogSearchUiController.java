/*
 * Controller for searching company call logs by number. create gives a delegate to a native
 * factory, startSearch sends the number, the query type and a time range, loadMore asks for
 * further results, and getCallLogSearchViewModel returns the native-backed model. Each method
 * forwards with the stored handle and checks nothing in Java.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICompanyCallLogSearchUiController {
    public abstract void loadMore();

    public static ICompanyCallLogSearchUiController create(ICompanyCallLogSearchViewModelDelegate companyCallLogSearchViewModelDelegate) {
        return CppProxy.create(companyCallLogSearchViewModelDelegate);
    }

    public abstract ICompanyCallLogSearchViewModel getCallLogSearchViewModel();

    /**
     * endTime comes before startTime in this parameter list and the proxy forwards them in that
     * same order; for example startSearch(n, t, 200, 100) sends endTime 200 and startTime 100, so
     * swapping them sends the wrong range.
     */
    public abstract void startSearch(String searchNumber, ERcCompanyCallQueryType queryType, long endTime, long startTime);

    private static final class CppProxy extends ICompanyCallLogSearchUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused, keeping nativeRef non-zero for every forwarded call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Frees the native object once; the AtomicBoolean keeps a repeat call or finalize from
         * freeing it again.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICompanyCallLogSearchUiController create(ICompanyCallLogSearchViewModelDelegate companyCallLogSearchViewModelDelegate);

        @Override
        public void loadMore() {
            native_loadMore(this.nativeRef);
        }
        private native void native_loadMore(long _nativeRef);

        @Override
        public ICompanyCallLogSearchViewModel getCallLogSearchViewModel() {
            return native_getCallLogSearchViewModel(this.nativeRef);
        }
        private native ICompanyCallLogSearchViewModel native_getCallLogSearchViewModel(long _nativeRef);

        @Override
        public void startSearch(String searchNumber, ERcCompanyCallQueryType queryType, long endTime, long startTime) {
            native_startSearch(this.nativeRef, searchNumber, queryType, endTime, startTime);
        }
        private native void native_startSearch(long _nativeRef, String searchNumber, ERcCompanyCallQueryType queryType, long endTime, long startTime);
    }
}
