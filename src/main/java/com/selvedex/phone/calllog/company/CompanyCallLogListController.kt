/*
 * Connects a CompanyCallListView to the platform call log UI controller created through
 * ControllerFacade. It forwards load requests and turns delegate callbacks into view updates. The
 * UI controller and its delegate are both lazy, so nothing is created until the first
 * loadCallLogs, loadNewerData, loadOlderData, hasMore or viewModel access. Reading viewModel
 * itself forces creation. Callers start with loadCallLogs for a date range and type, then page
 * with loadNewerData and loadOlderData.
 */
package com.selvedex.phone.calllog.company

import com.selvedex.core.EDataDirection
import com.selvedex.core.ERcCompanyCallQueryType
import com.selvedex.core.ICompanyCallLogListUiController
import com.selvedex.core.ICompanyCallLogListViewModel
import com.selvedex.core.ICompanyCallLogListViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Controller for company call log list view.
 */
class CompanyCallLogListController(val callLogListView: CompanyCallListView) {

    /**
     * Reads delegate.value, so the delegate is created on demand first. Declaring delegate further
     * down works because neither lazy block runs during construction.
     */
    private val uiController: Lazy<ICompanyCallLogListUiController> = lazy {
        ControllerFacade.createCompanyCallLogListUi(
            delegate.value, callLogListView
        )
    }

    val viewModel: ICompanyCallLogListViewModel
        get() = this.uiController.value.callLogListViewModel

    private val delegate: Lazy<ICompanyCallLogListViewModelDelegate> = lazy {
        CallLogListDelegate()
    }

    /**
     * Inner so it can reach viewModel and callLogListView of the enclosing controller.
     */
    private inner class CallLogListDelegate : ICompanyCallLogListViewModelDelegate() {
        override fun onCallLogListDataUpdate() {
            if (viewModel.count != 0) {
                callLogListView.showLoadMoreError()
            }
        }

        override fun onLoadMoreDataCompleted(direction: EDataDirection, count: Int, isNewer: Boolean, extraData: Long) {
            // While the list is still empty, extraData decides the refresh indicator: any nonzero
            // value keeps it on, and 0 turns it off.
            if (viewModel.count == 0) {
                callLogListView.setRefreshing(extraData != 0L)
            }

            callLogListView.finishLoadMore(direction)
            callLogListView.showLoadMoreError()
        }
    }

    /**
     * Load call logs
     * @param startTime start of the queried range
     * @param endTime end of the queried range
     * @param type call logs type
     */
    fun loadCallLogs(startTime: Long, endTime: Long, type: CompanyCallLogType) {
        // Exhaustive over CompanyCallLogType, so adding a new type fails compilation here until it
        // is mapped to a query type.
        val companyCallQueryType = when (type) {
            CompanyCallLogType.ALL_CALL -> ERcCompanyCallQueryType.QUERY_ALL
            CompanyCallLogType.MISSED_CALL -> ERcCompanyCallQueryType.QUERY_MISSED
            CompanyCallLogType.INBOUND_CALL -> ERcCompanyCallQueryType.QUERY_INBOUND
            CompanyCallLogType.OUTBOUND_CALL -> ERcCompanyCallQueryType.QUERY_OUTBOUND
            CompanyCallLogType.SENT_FAX -> ERcCompanyCallQueryType.QUERY_SENT_FAXES
            CompanyCallLogType.RECEIVED_FAX -> ERcCompanyCallQueryType.QUERY_RECEIVED_FAXES
        }
        uiController.value.loadCallLogs(startTime, endTime, companyCallQueryType)
    }

    /**
     *  Load Newer Data
     */
    fun loadNewerData() {
        uiController.value.loadMoreDatas(EDataDirection.NEWER)
    }

    /**
     *  Load Older Data
     */
    fun loadOlderData() {
        // With no older data left, no request is sent and the view's older load-more state is
        // closed directly.
        if (viewModel.hasMore(EDataDirection.OLDER)) {
            uiController.value.loadMoreDatas(EDataDirection.OLDER)
        } else {
            callLogListView.finishLoadMore(EDataDirection.OLDER)
        }
    }

    /**
     *  Check if more data exists in the given direction
     */
    fun hasMore(dataDirection: EDataDirection): Boolean {
        return viewModel.hasMore(dataDirection)
    }
}
