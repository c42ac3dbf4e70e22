/*
 * Shows one category of company call logs in a list with pull-to-refresh and load-more. The
 * controller is built lazily and owns the view model, and the adapter reads its rows from that
 * view model through a provider. Loading starts when a key arrives while the fragment is active
 * and still on its first load. After that, a swipe down asks for newer records and a swipe up asks
 * for older ones. Each finished load stops the matching indicator, and setRefreshing switches the
 * empty view between a network-error state with a retry button and a per-type empty message.
 */
package com.selvedex.phone.calllog.company

import android.os.Bundle
import android.view.View
import analytics.TrackingEvent
import com.attofficeathand.android.R
import com.selvedex.core.EDataDirection
import com.selvedex.core.IItemRcCompanyCall
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.uikit.base.fragment.list.SwipeRefreshFooter
import com.selvedex.uikit.base.fragment.list.SwipeRefreshHeader
import kotlinx.android.synthetic.main.company_call_log_list_fragment.*

class CompanyCallLogListFragment : AbstractCompanyCallLogFragment() {
    // Built on first access, so the adapter provider and both swipe listeners share one controller
    // and one view model.
    private val presenter by lazy { CompanyCallLogListController(this) }

    // Assigned only in createAdapter; showLoadMoreError and isNoMoreData read it and throw if they
    // run before that.
    private lateinit var callLogListAdapter: CompanyCallLogListAdapter

    override fun shouldHandleKey(key: String): Boolean {
        // True only while active and on the initial load, so later keys do not reload the list.
        return isActive && isInitialLoad()
    }

    override fun onKeyReceived(key: String) {
        loadCallLogs()
    }

    override fun finishLoadMore(dataDirection: EDataDirection) {
        super.finishLoadMore(dataDirection)
        // NEWER ends the pull-down refresh that loadNewerData started, and OLDER ends the footer
        // load from loadOlderData; any other direction leaves both indicators running.
        if (dataDirection == EDataDirection.NEWER) {
            refreshLayout.finishRefresh()
        } else if (dataDirection == EDataDirection.OLDER) {
            refreshLayout.finishLoadMore()
            // Re-evaluated after every older page, so the footer's no-more state follows the
            // latest result.
            refreshLayout.setNoMoreData(isNoMoreData())
        }
    }

    override fun createAdapter(): AbstractCallLogAdapter<IItemRcCompanyCall> {
        val provider = ViewModelCallLogProvider(presenter.viewModel)
        callLogListAdapter = CompanyCallLogListAdapter(provider)
        return callLogListAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefreshLayout()
    }

    override fun showLoadMoreError() {
        super.showLoadMoreError()
        // Redraws every row after the base class has handled the error, so rows show the new
        // state.
        callLogListAdapter.notifyDataSetChanged()
    }

    override fun getCrumb(): TrackingEvent {
        // The when covers all six types as an expression, so adding a type without a name here
        // will not compile.
        val trackingName: String = when (getCallLogsType()) {
            CompanyCallLogType.ALL_CALL -> "Glip_Mobile_companyCallRecordsAll"
            CompanyCallLogType.INBOUND_CALL -> "Glip_Mobile_companyCallRecordsInboundCalls"
            CompanyCallLogType.OUTBOUND_CALL -> "Glip_Mobile_companyCallRecordsOutboundCalls"
            CompanyCallLogType.MISSED_CALL -> "Glip_Mobile_companyCallRecordsMissedCalls"
            CompanyCallLogType.SENT_FAX -> "Glip_Mobile_companyCallRecordsSendFaxes"
            CompanyCallLogType.RECEIVED_FAX -> "Glip_Mobile_companyCallRecordsReceivedFaxes"
        }
        return TrackingEvent("Company Call Logs", trackingName)
    }

    override fun setRefreshing(show: Boolean) {
        super.setRefreshing(show)
        val emptyView = emptyView
        // A true argument fills the empty view with the network-error state; retry turns load-more
        // back on before reloading.
        if (show) {
            emptyView.setTitle(R.string.network_error)
            emptyView.setContent(R.string.try_again_later)
            emptyView.setImageResource(R.drawable.cannot_connect_to_server)
            emptyView.setButton(R.string.retry)
            emptyView.setButtonClickListener {
                setLoadMoreEnabled(true)
                loadData()
            }
        } else {
            // Clears the text and button left over from the error state before the per-type image
            // and title are set.
            emptyView.setContent(null)
            emptyView.setButton(null)
            when (getCallLogsType()) {
                CompanyCallLogType.ALL_CALL -> {
                    emptyView.setImageResource(R.drawable.bg_empty_call)
                    emptyView.setTitle(R.string.no_call_logs)
                }
                CompanyCallLogType.INBOUND_CALL -> {
                    emptyView.setImageResource(R.drawable.bg_empty_call)
                    emptyView.setTitle(R.string.no_inbound_calls)
                }
                CompanyCallLogType.OUTBOUND_CALL -> {
                    emptyView.setImageResource(R.drawable.bg_empty_call)
                    emptyView.setTitle(R.string.no_outbound_calls)
                }
                CompanyCallLogType.MISSED_CALL -> {
                    emptyView.setImageResource(R.drawable.bg_empty_missed_call)
                    emptyView.setTitle(R.string.no_missed_calls_capital)
                }
                CompanyCallLogType.SENT_FAX -> {
                    emptyView.setImageResource(R.drawable.bg_empty_fax)
                    emptyView.setTitle(R.string.no_outgoing_faxes)
                }
                CompanyCallLogType.RECEIVED_FAX -> {
                    emptyView.setImageResource(R.drawable.bg_empty_fax)
                    emptyView.setTitle(R.string.no_incoming_faxes)
                }
            }
        }
    }

    private fun setupRefreshLayout() {
        refreshLayout.run {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setRefreshHeader(SwipeRefreshHeader(context))
            setRefreshFooter(SwipeRefreshFooter(context))
            setHeaderHeight(60f)
            setFooterHeight(60f)
            setNoMoreData(false)
            setEnableOverScrollDrag(true)
            setOnRefreshListener { presenter.loadNewerData() }
            setOnLoadMoreListener { presenter.loadOlderData() }
            setNestedScrollingEnabled(true)

            // The safe call skips this when the list view is absent; turning off the list's own
            // overscroll leaves over-scroll drag to the refresh layout.
            call_log_list?.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    private fun isNoMoreData(): Boolean {
        // For example, if the controller still reports older data but the adapter holds 0 items,
        // this is true and the footer shows no more data.
        return presenter.hasMore(EDataDirection.OLDER).not() || callLogListAdapter.itemCount == 0
    }

    private fun loadCallLogs() {
        // Both times come from the currently selected filter; the end time is passed before the
        // start time.
        val filters = CompanyCallLogFilters
        val callLogFilter = filters.getFilter()
        presenter.loadCallLogs(
            filters.getEndTime(callLogFilter.selectedFilter),
            filters.getStartTime(callLogFilter.selectedFilter),
            getCallLogsType()
        )
    }

    companion object {
        fun newInstance(callLogsType: CompanyCallLogType): CompanyCallLogListFragment {
            return CompanyCallLogListFragment().apply {
                arguments = Bundle().apply {
                    // The type is stored as its enum name under "call_logs_type", so renaming a
                    // constant changes the stored value.
                    putString("call_logs_type", callLogsType.name)
                }
            }
        }
    }
}
