/*
 * Connects a voicemail list controller to a call-log view. Calls from the view (resume, pause,
 * setType, loadMore, refresh, deleteEntries, markAsRead) go to the controller. The controller
 * answers through the delegate callbacks this class overrides, which drive the host's progress,
 * list display and error messages. Row-level changes take a separate path: a data source change
 * delegate that is wrapped together with the host by DelegateProxies. The view model is fetched
 * once in the constructor and answers the paging checks, and destroy releases both controllers
 * created there.
 */
package com.selvedex.phone.voicemail;

import com.attofficeathand.android.R;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.EVoicemailQueryType;
import com.selvedex.core.IProfileNumberUiController;
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate;
import com.selvedex.core.IVoiceMailListUiController;
import com.selvedex.core.IVoiceMailListViewModel;
import com.selvedex.core.IVoiceMailListViewModelDelegate;
import com.selvedex.core.IVoicemail;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.platform.DelegateProxies;
import com.selvedex.phone.calllog.common.CallLogPresenter;
import com.selvedex.phone.calllog.common.CallLogView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Serves two roles: it is the controller's view model delegate, passed as this when the controller
 * is created, and it is the presenter the call-log view drives.
 */
public class VoiceMailListPresenter
        extends IVoiceMailListViewModelDelegate
        implements CallLogPresenter<IVoicemail, VoicemailFilter> {

    private final CallLogView host;

    private final IVoiceMailListUiController listUiController;

    private final IVoiceMailListViewModel listViewModel;

    private final IProfileNumberUiController profileNumberUiController;

    /**
     * Forwards each per-row model change to the host as the change type, the changed index and the
     * item count before the change, so the host can update only the affected rows; willChangeData
     * and didChangeData do nothing.
     */
    private final ITableDataSourceChangeNotificationDelegate dataSourceChangeDelegate = new ITableDataSourceChangeNotificationDelegate() {

        @Override
        public void didChangeModel(long listHandleId, long countOfIdsBeforeChange, EModelChangeType modelChangeType, long changedItemIdInIndex) {
            // The long index and count are cast to int to match the host's updateCallLogs
            // parameters.
            host.updateCallLogs(modelChangeType, (int) changedItemIdInIndex, (int)countOfIdsBeforeChange);
        }

        @Override
        public void willChangeData() {

        }

        @Override
        public void didChangeData() {

        }
    };

    public VoiceMailListPresenter(CallLogView host) {
        this.host = host;
        // The controller must exist before its change delegate is set and its view model is read,
        // so these three steps keep this order.
        listUiController = ControllerFacade.createVoiceMailListUi(this, host);
        listUiController.setDataSourceChangeNotificationDelegate(DelegateProxies.guardTableDataSourceChangeNotificationDelegate(dataSourceChangeDelegate, host));
        listViewModel = listUiController.getVoiceMailListViewModel();
        // Created with a null first argument; it is used here only to read businessMobileNumber
        // and is released in destroy.
        profileNumberUiController = ControllerFacade.createProfileNumberUi(null, host);
    }

    @Override
    public void onLoadMoreVoiceMailCompleled(EDataDirection edataDirection) {
        // Whichever direction just finished loading, the host ends that load and shows the list.
        host.onLoadFinished(edataDirection);
        host.showCallLogList();
    }

    @Override
    public void onVoiceMailDeleted(IVoicemail voicemail, int operationResult, int errorCode) {
        // The host sees the error code only when AppUtil.isNotBinaryFlag holds for
        // operationResult; otherwise the callback does nothing.
        if (AppUtil.isNotBinaryFlag(operationResult)) {
            host.showDeleteFailed(errorCode);
        }
    }

    @Override
    public void onVoiceMailListDataUpdate() {
        // Hides the progress that setType showed before it requested the list.
        host.hideProgress();
        host.showCallLogList();
    }

    @Override
    public void onVoiceMailReadStatusUpdated(int errorCode, int operationResult, boolean isSetToRead) {
        if (AppUtil.isNotBinaryFlag(operationResult)) {
            host.onActionModeChanged(isSetToRead, errorCode);
        }
    }

    @Override
    public void onVoiceMailsCleared(int operationResult) {
        if (AppUtil.isNotBinaryFlag(operationResult)) {
            host.showToast(R.string.cannot_delete_call, R.string.cannot_delete_all_voicemail_message);
        }
    }

    @Override
    public void pause() {
        listUiController.userLeaveVoicemailList();
    }

    @Override
    public boolean hasMore(EDataDirection direction) {
        return listViewModel.hasMore();
    }

    @Override
    public void resume() {
        listUiController.userEnterVoicemailList();
    }

    @Override
    public void refresh() {
        // Refresh asks for items newer than those already loaded rather than reloading the list.
        listUiController.loadMoreVoicemails(EDataDirection.NEWER);
    }

    @Override
    public void deleteEntries(HashSet<Long> callLogIdSet) {
        listUiController.deleteVoiceMailsByIds(callLogIdSet);
    }

    @Override
    public void loadMore() {
        // When the view model reports nothing more, no request is sent, but the host is still told
        // the OLDER load finished so its pending load ends.
        if (listViewModel.hasMore()) {
            listUiController.loadMoreVoicemails(EDataDirection.OLDER);
        } else {
            host.onLoadFinished(EDataDirection.OLDER);
        }
    }

    public IVoiceMailListViewModel getListViewModel() {
        return listViewModel;
    }

    public boolean hasBusinessMobileNumber() {
        return !profileNumberUiController.businessMobileNumber().isEmpty();
    }

    @Override
    public void setType(VoicemailFilter filter) {
        // The progress shown here is hidden again by onVoiceMailListDataUpdate. UNREAD maps to the
        // UNREAD query, and any other filter value, including null, loads ALL.
        host.showProgress();
        if (filter == VoicemailFilter.UNREAD) {
            listUiController.loadVoiceMails(EVoicemailQueryType.UNREAD);
        } else {
            listUiController.loadVoiceMails(EVoicemailQueryType.ALL);
        }
    }

    public void markAsRead(HashSet<Long> voiceMailIdSet, boolean isRead) {
        // The controller takes a list, so the set is copied, and the ids follow the set's
        // iteration order.
        ArrayList<Long> voiceMailIdList = new ArrayList<>(voiceMailIdSet);
        listUiController.markVoiceMailAsRead(voiceMailIdList, isRead);
    }

    public void destroy() {
        listUiController.onDestory();
        profileNumberUiController.onDestroy();
    }
}
