// Stand-in for the native core's company call logs (an admin's view of the company's calls): the server's call
// records are not here (no phone service), so each load and each page ends with the company's calls: none.
package com.selvedex.stubs;

import com.selvedex.core.EDataDirection;
import com.selvedex.core.ERcCompanyCallQueryType;
import com.selvedex.core.ICompanyCallLogListUiController;
import com.selvedex.core.ICompanyCallLogListViewModel;
import com.selvedex.core.ICompanyCallLogListViewModelDelegate;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowCompanyCallLogs {
    private static final List<ERcCompanyCallQueryType> QUERIES = new ArrayList<>();

    private ShadowCompanyCallLogs() {}

    static synchronized void reset() {
        QUERIES.clear();
    }

    /** The queries the app sent, in order. */
    public static synchronized List<ERcCompanyCallQueryType> queries() {
        return new ArrayList<>(QUERIES);
    }

    @Implements(className = "com.selvedex.core.ICompanyCallLogListUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static ICompanyCallLogListUiController create(ICompanyCallLogListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICompanyCallLogListUiController.class, delegate);
        }

        @Implementation
        protected ICompanyCallLogListViewModel native_getCallLogListViewModel(long nativeRef) {
            return CoreStandIn.singleton(ICompanyCallLogListViewModel.class);
        }

        @Implementation
        protected void native_loadCallLogs(long nativeRef, long startTime, long endTime, ERcCompanyCallQueryType queryType) {
            synchronized (ShadowCompanyCallLogs.class) {
                QUERIES.add(queryType);
            }
            ICompanyCallLogListViewModelDelegate delegate = (ICompanyCallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate == null) return;
            delegate.onCallLogListDataUpdate();
            delegate.onLoadMoreDataCompleted(EDataDirection.NEWER, 0, true, 0);
        }

        @Implementation
        protected void native_loadMoreDatas(long nativeRef, EDataDirection direction) {
            ICompanyCallLogListViewModelDelegate delegate = (ICompanyCallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onLoadMoreDataCompleted(direction, 0, direction == EDataDirection.NEWER, 0);
        }
    }
}
