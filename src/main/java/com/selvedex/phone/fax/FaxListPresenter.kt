/*
 * Connects FaxListView to the fax list UI controller built by ControllerFacade. The presenter is
 * itself the view-model delegate handed to that controller, so results come back through the
 * on-prefixed overrides. Row-level changes arrive through changeNotificationDelegate, which
 * DelegateProxies wraps together with the view. The public methods forward user actions to the
 * controller: loading, paging, deleting, marking read and resending. release forwards the end of
 * the presenter's life to the controller's onDestory.
 */
package com.selvedex.phone.fax

import com.attofficeathand.android.R
import com.selvedex.core.EDataDirection
import com.selvedex.core.EModelChangeType
import com.selvedex.core.IFax
import com.selvedex.core.IFaxListUiController
import com.selvedex.core.IFaxListViewModel
import com.selvedex.core.IFaxListViewModelDelegate
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.RcFaxStatus
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies

class FaxListPresenter(private val faxListView: FaxListView) : IFaxListViewModelDelegate() {
    /**
     * Only didChangeModel does anything here. It passes the change type, position and count,
     * narrowed to Int, to the view, while the other two callbacks are empty.
     */
    private val changeNotificationDelegate: ITableDataSourceChangeNotificationDelegate =
        object : ITableDataSourceChangeNotificationDelegate() {
            override fun willChangeData() {
            }

            override fun didChangeData() {
            }

            override fun didChangeModel(
                modelId: Long,
                count: Long,
                type: EModelChangeType,
                position: Long
            ) {
                faxListView.onModelChanged(type, position.toInt(), count.toInt())
            }
        }
    private val faxListUiController: IFaxListUiController
    private val viewModel: IFaxListViewModel

    init {
        // The controller must exist before its notification delegate is set and before its view
        // model is read.
        this.faxListUiController = ControllerFacade.createFaxListUiController(this, faxListView)
        this.faxListUiController.setDataSourceChangeNotificationDelegate(
            DelegateProxies.guardTableDataSourceChangeNotificationDelegate(
                changeNotificationDelegate,
                faxListView
            )
        )
        // Read once and kept, so every later call uses this same view model instance.
        this.viewModel = faxListUiController.faxlistViewModel
    }

    fun updateLastReadTimestamp() {
        faxListUiController.updateLastReadFaxTimeStamp()
    }

    /**
     * [itemRcMessagesIds] 要删除的传真
     */
    fun deleteFaxes(itemRcMessagesIds: HashSet<Long>) {
        faxListUiController.deleteFaxesByIds(itemRcMessagesIds)
    }

    fun hasMore(): Boolean {
        return viewModel.hasMore()
    }

    /**
     * [id] 要加载的传真
     */
    fun loadFax(id: Long) {
        faxListUiController.loadFaxById(id)
    }

    /**
     * [status] 传真状态
     */
    fun loadFaxesByStatus(status: RcFaxStatus) {
        // The view is told of a permission update before each status load.
        faxListView.onPermissionUpdated()
        faxListUiController.loadFaxByFaxStatus(status)
    }

    fun loadNewerFaxes() {
        faxListUiController.loadMoreFaxes(EDataDirection.NEWER)
    }

    /**
     * When nothing older remains, no request is sent. The view is simply told the direction is
     * OLDER, just as a finished load would report through onLoadMoreFaxCompleted.
     */
    fun loadOlderFaxes() {
        if (hasMore()) {
            faxListUiController.loadMoreFaxes(EDataDirection.OLDER)
        } else {
            faxListView.setDataDirection(EDataDirection.OLDER)
        }
    }

    /**
     * [ids] 要修改的传真
     * [read] 是否被阅读
     */
    fun changeReadStatus(ids: HashSet<Long>, read: Boolean) {
        // The set is copied into an ArrayList for the controller, in the set's iteration order.
        faxListUiController.changeFaxReadStatus(ArrayList(ids), read)
    }

    fun release() {
        faxListUiController.onDestory()
    }

    fun resendFailedFax(fax: IFax) {
        FaxStatusNotifier.instance
        faxListUiController.resendFailedFax(fax)
    }

    fun enterFaxList() {
        faxListUiController.userEnterFaxList()
    }

    fun leaveFaxList() {
        faxListUiController.userLeaveFaxList()
    }

    override fun onFaxDeleted(
        fax: IFax,
        flag: Int,
        unreadCount: Int,
        uiController: IFaxListUiController?
    ) {
        // The unread count is shown only when AppUtil.isNotBinaryFlag accepts the flag; otherwise
        // nothing happens.
        if (AppUtil.isNotBinaryFlag(flag)) {
            faxListView.showFaxCount(unreadCount)
        }
    }

    /**
     * Each data update rebinds the same viewModel and hides the progress indicator.
     */
    override fun onFaxListDataUpdated(uiController: IFaxListUiController) {
        faxListView.bindViewModel(viewModel)
        faxListView.hideProgress()
    }

    override fun onFaxLoaded(
        fax: IFax,
        flag: Int,
        faxListUiController: IFaxListUiController
    ) {
        // The flag check comes first. When it passes, an error is shown and the fax is not opened.
        // Otherwise only outbound failed faxes open their detail view.
        if (AppUtil.isNotBinaryFlag(flag)) {
            faxListView.showErrorMessage(
                R.string.unable_to_download_title,
                R.string.unable_to_download_fax
            )
        } else if (fax.rcFaxStatus === RcFaxStatus.OUTBOUND_FAILED) {
            faxListView.showFaxDetail(fax)
        }
    }

    override fun onFaxReadStatusChanged(
        id: Int,
        flag: Int,
        updating: Boolean
    ) {
        // The id and the updating state reach the view only when the flag check passes.
        if (AppUtil.isNotBinaryFlag(flag)) {
            faxListView.setLoadingState(updating, id)
        }
    }

    override fun onFaxesCleared(flag: Int) {
        if (AppUtil.isNotBinaryFlag(flag)) {
            faxListView.showErrorMessage(
                R.string.can_not_delete_all,
                R.string.can_not_delete_all_fax_message
            )
        }
    }

    /**
     * Passes the direction of every finished load, NEWER or OLDER, straight to the view.
     */
    override fun onLoadMoreFaxCompleted(direction: EDataDirection) {
        faxListView.setDataDirection(direction)
    }
}
