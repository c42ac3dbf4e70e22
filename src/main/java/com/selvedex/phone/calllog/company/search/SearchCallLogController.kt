/*
 * Connects a CompanyCallListView to a company call-log search UI controller created by
 * ControllerFacade, and receives that controller's delegate callbacks. The UI controller and its
 * view model are both created lazily. The view model is read from the UI controller, so the first
 * read of searchViewModel also builds the controller. startSearch converts the call-log type into
 * a query type before passing on the number and time window. loadMore asks the controller for data
 * only when the view model reports more. Results come back through onLoadMoreCompleted and
 * onCallLogSearchDataUpdate, which update the view.
 */
package com.selvedex.phone.calllog.company.search

import com.selvedex.core.ERcCompanyCallQueryType
import com.selvedex.core.ICompanyCallLogSearchUiController
import com.selvedex.core.ICompanyCallLogSearchViewModel
import com.selvedex.core.ICompanyCallLogSearchViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.phone.calllog.company.CompanyCallListView
import com.selvedex.phone.calllog.company.CompanyCallLogType

class SearchCallLogController(private val searchView: CompanyCallListView) : ICompanyCallLogSearchViewModelDelegate() {

    /**
     * Passes this object as the delegate, so the controller's callbacks arrive on the overrides
     * below.
     */
    private val uiControllerLazy = lazy { ControllerFacade.createCompanyCallLogSearchUi(this, searchView) }
    private val searchViewModelLazy = lazy { uiController.callLogSearchViewModel }

    val searchViewModel: ICompanyCallLogSearchViewModel by searchViewModelLazy

    private val uiController: ICompanyCallLogSearchUiController by uiControllerLazy

    override fun onLoadMoreCompleted(success: Boolean, count: Long) {
        // The refreshing state changes only while the view model has no sections; a count of 0
        // passes false, any other count passes true.
        if (searchViewModel.numberOfSections() == 0) {
            searchView.setRefreshing(count != 0L)
        }
        searchView.finishLoadMore()
        searchView.showLoadMoreError()
    }

    override fun onCallLogSearchDataUpdate() {
        searchView.showLoadMoreError()
    }

    fun loadMore() {
        // With nothing more to load, only the footer is closed and no request is sent.
        if (searchViewModel.hasMore()) {
            uiController.loadMore()
        } else {
            searchView.finishLoadMore()
        }
    }

    private fun toQueryType(type: CompanyCallLogType): ERcCompanyCallQueryType {
        // The when is used as an expression over an enum, so it must be exhaustive; a new
        // CompanyCallLogType constant will not compile until it is mapped here.
        return when (type) {
            CompanyCallLogType.ALL_CALL -> ERcCompanyCallQueryType.QUERY_ALL
            CompanyCallLogType.MISSED_CALL -> ERcCompanyCallQueryType.QUERY_MISSED
            CompanyCallLogType.INBOUND_CALL -> ERcCompanyCallQueryType.QUERY_INBOUND
            CompanyCallLogType.OUTBOUND_CALL -> ERcCompanyCallQueryType.QUERY_OUTBOUND
            CompanyCallLogType.SENT_FAX -> ERcCompanyCallQueryType.QUERY_SENT_FAXES
            CompanyCallLogType.RECEIVED_FAX -> ERcCompanyCallQueryType.QUERY_RECEIVED_FAXES
        }
    }

    fun startSearch(searchNumber: String, type: CompanyCallLogType, endTime: Long, startTime: Long) {
        uiController.startSearch(searchNumber, toQueryType(type), endTime, startTime)
    }
}
