/*
 * Connects a CallLogView to a call-log UI controller obtained from ControllerFacade. The
 * constructor creates the controller with a view-model delegate and attaches a data-source change
 * delegate wrapped by DelegateProxies together with the view. It then takes the controller's view
 * model, which getViewModel shares with the adapter. Requests from the view, namely setType,
 * refresh, loadMore, deleteEntries, resume and pause, go to the controller. Results come back
 * through the two delegates as view updates.
 */
package com.selvedex.phone.calllog.list;

import phone.calllog.tab.CallLogType;
import com.attofficeathand.android.R;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.ICallLogListUiController;
import com.selvedex.core.ICallLogListViewModel;
import com.selvedex.core.ICallLogListViewModelDelegate;
import com.selvedex.core.ICallRecord;
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate;
import com.selvedex.core.RcCallQueryType;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.platform.DelegateProxies;
import com.selvedex.phone.calllog.common.CallLogPresenter;
import com.selvedex.phone.calllog.common.CallLogView;

import java.util.HashSet;

public class CallLogsPresenter implements CallLogPresenter<ICallRecord, CallLogType> {

    private final CallLogView view;
    private final ICallLogListUiController uiController;
    private ICallLogListViewModelDelegate viewModelDelegate;
    private ICallLogListViewModel viewModel;
    /**
     * Forwards row changes to the view, narrowing the values to int and reordering the arguments.
     * For example, a change with count 3 at loaded position 10 becomes updateCallLogs(changeType,
     * 10, 3). changedModelId is not passed on.
     */
    private final ITableDataSourceChangeNotificationDelegate dataSourceChangeDelegate = new ITableDataSourceChangeNotificationDelegate() {
        @Override
        public void didChangeModel(long changedModelId, long count, EModelChangeType changeType, long positionInLoaded) {
            view.updateCallLogs(changeType, (int) positionInLoaded, (int) count);
        }

        @Override
        public void willChangeData() {

        }

        @Override
        public void didChangeData() {

        }
    };

    /**
     * Turns controller results into view calls. Each finished load and each data update shows the
     * list. Delete and clear results reach the view only when AppUtil.isNotBinaryFlag is true for
     * the result code.
     */
    private class CallLogsViewModelDelegate extends ICallLogListViewModelDelegate {

        @Override
        public void onLoadMoreDataComplete(EDataDirection direction, int result, boolean hasMore, long totalCount) {
            view.onLoadFinished(direction);
            view.showCallLogList();
        }

        @Override
        public void onCallLogListDataUpdate() {
            view.hideProgress();
            view.showCallLogList();
        }

        @Override
        public void onRcCallDeleted(ICallRecord callRecord, int resultCode, int deletedRequestId) {
            if (AppUtil.isNotBinaryFlag(resultCode)) {
                view.showDeleteFailed(deletedRequestId);
            }
        }

        @Override
        public void onRcCallLogsCleared(int resultCode) {
            if (AppUtil.isNotBinaryFlag(resultCode)) {
                view.showToast(R.string.cannot_delete_call, R.string.cannot_delete_all_call_log_message);
            }
        }
    }

    public CallLogsPresenter(CallLogView view) {
        this.view = view;
        this.viewModelDelegate = new CallLogsViewModelDelegate();
        uiController = ControllerFacade.createCallLogListUi(viewModelDelegate, view);
        // The change delegate is wrapped through DelegateProxies with the view, so change
        // callbacks pass through that wrapper before reaching updateCallLogs.
        uiController.setDataSourceChangeNotificationDelegate(DelegateProxies.guardTableDataSourceChangeNotificationDelegate(dataSourceChangeDelegate, view));
        viewModel = uiController.getCallLogListViewModel();
    }

    /**
     * Paired with resume: leaving and entering the list are each reported to the controller.
     */
    @Override
    public void pause() {
        uiController.userLeaveCallLogList();
    }

    @Override
    public boolean hasMore(EDataDirection direction) {
        return viewModel.hasMore(direction);
    }

    @Override
    public void resume() {
        uiController.userEnterCallLogList();
    }

    @Override
    public void refresh() {
        // Refreshing asks the controller for newer entries instead of reloading the whole list.
        uiController.loadMoreDatas(EDataDirection.NEWER);
    }

    @Override
    public void deleteEntries(HashSet<Long> selectedIds) {
        uiController.deleteCallLogsByIds(selectedIds);
    }

    @Override
    public void loadMore() {
        // With no older data left, no request is sent, but the view still receives
        // onLoadFinished(OLDER) directly.
        if (viewModel.hasMore(EDataDirection.OLDER)) {
            uiController.loadMoreDatas(EDataDirection.OLDER);
        } else {
            view.onLoadFinished(EDataDirection.OLDER);
        }
    }

    public ICallLogListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void setType(CallLogType type) {
        // showProgress is called first. A type other than the two cases starts loading but sends
        // no query.
        view.showProgress();
        switch (type) {
            case ALL_CALLS:
                uiController.loadCallLogs(RcCallQueryType.QUERY_ALL);
                break;
            case MISSED_CALL:
                uiController.loadCallLogs(RcCallQueryType.QUERY_MISSED_CALL);
                break;
        }
    }
}
