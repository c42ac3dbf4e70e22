/*
 * Shows company call-log search results for one call type and reports section "view more" clicks
 * to a listener on the host activity or the parent fragment. Keys that pass shouldHandleKey go to
 * startSearch, which reads the selected filter's time window and sends the search through
 * SearchCallLogController. createAdapter wraps the controller's view model in a
 * CompanyCallLogsSearchViewModel with a configured result limit. For ALL_CALL, it adds sticky
 * section headers whose clicks can ask for more results of that section. For a specific type, the
 * limit is turned off and footer paging is turned on instead. The controller's callbacks reach the
 * CompanyCallLogsSearchView overrides here.
 */
package com.selvedex.phone.calllog.company.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EDataDirection
import com.selvedex.core.IItemRcCompanyCall
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.company.AbstractCompanyCallLogFragment
import com.selvedex.phone.calllog.company.CompanyCallLogFilters
import com.selvedex.phone.calllog.company.CompanyCallLogListAdapter
import com.selvedex.phone.calllog.company.CompanyCallLogType
import com.selvedex.uikit.base.fragment.list.SwipeRefreshFooter
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.NestedContextRecyclerView
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderTouchListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.calllog.CallLogAnalytics
import com.scwang.smartrefresh.layout.api.RefreshLayout as RefreshEvent

class SearchCompanyCallLogFragment : AbstractCompanyCallLogFragment(), CompanyCallLogsSearchView {

    /**
     * Lazy, so the controller is created on first use with this fragment as its view.
     */
    private val searchDelegate by lazy { SearchCallLogController(this) }
    private lateinit var searchViewModel: CompanyCallLogsSearchViewModel
    private lateinit var searchDataAdapter: CompanyCallLogListAdapter
    private lateinit var sectionAdapter: SearchResultSectionAdapter
    private lateinit var headersDecor: StickyHeaderDecoration

    /**
     * Holds the last key searched; refresh clears it so the same key is accepted again.
     */
    private var searchKey = ""
    private var viewMoreListener: OnViewMoreClickListener? = null

    interface OnViewMoreClickListener {
        fun onViewMoreClick(typeIndex: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so it wins if both implement the interface; if neither
        // does, header clicks report nothing.
        when {
            context is OnViewMoreClickListener -> viewMoreListener = context
            parentFragment is OnViewMoreClickListener -> viewMoreListener = parentFragment as OnViewMoreClickListener
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefreshLayout()
    }

    override fun shouldHandleKey(key: String): Boolean {
        // For example, if "123" was just searched, a second "123" is skipped unless refresh
        // cleared searchKey or isInitialLoad returns true.
        return isActive && key.isNotEmpty() && (searchKey != key || isInitialLoad())
    }

    override fun onKeyReceived(key: String) {
        startSearch(key)
    }

    override fun finishLoadMore(dataDirection: EDataDirection) {
        super.finishLoadMore(dataDirection)
        // After the base handling, the footer stops and its no-more-data flag is taken from
        // isEmptyResult.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(isEmptyResult())
    }

    override fun showLoadMoreError() {
        super.showLoadMoreError()
        searchDataAdapter.notifyDataSetChanged()
    }

    override fun refresh() {
        setLoadMoreEnabled(true)
        searchKey = ""
    }

    override fun trackCallLogClick(callLog: IItemRcCompanyCall) {
        val eventData = callLog.callResultType()
        CallLogAnalytics.trackCallRecordsSearchResult(eventData)
    }

    override fun setRefreshing(isError: Boolean) {
        super.setRefreshing(isError)
        val emptyView = emptyView
        // isError picks between a network-error state with a retry button and a no-matches state
        // with the content and button cleared.
        if (isError) {
            emptyView.setTitle(R.string.network_error)
            emptyView.setContent(R.string.try_again_later)
            emptyView.setImageResource(R.drawable.cannot_connect_to_server)
            emptyView.setButton(R.string.retry)
            emptyView.setButtonClickListener(this::onRetryClick)
        } else {
            emptyView.setContent(null)
            emptyView.setButton(null)
            emptyView.setImageResource(R.drawable.empty_search)
            emptyView.setTitle(R.string.no_matches_found)
        }
        // Tapping the empty view only hides the keyboard.
        requireView().findViewById<EmptyView>(R.id.empty_view).setOnClickListener(this::onEmptyViewClick)
    }

    override fun createAdapter(): AbstractCallLogAdapter<IItemRcCompanyCall> {
        // Assigns searchViewModel and searchDataAdapter, which the other methods use later;
        // setupStickyHeaders needs both set first and calls requireView, which throws if the view
        // does not exist yet.
        val searchMaxLimit: Int = resources.getInteger(R.integer.max_company_call_log_search_result_limit)
        searchViewModel = CompanyCallLogsSearchViewModel(searchMaxLimit, searchDelegate.searchViewModel)
        searchViewModel.setLimitDisabled(isSpecificCallType)
        searchDataAdapter = CompanyCallLogListAdapter(searchViewModel)
        if (!isSpecificCallType) {
            setupStickyHeaders()
        }
        return searchDataAdapter
    }

    private fun startSearch(key: String) {
        // The key is stored before searching, so shouldHandleKey rejects the same key while this
        // search stands.
        searchKey = key
        val filter = CompanyCallLogFilters.getFilter()
        val endTime = CompanyCallLogFilters.getEndTime(filter.selectedFilter)
        val startTime = CompanyCallLogFilters.getStartTime(filter.selectedFilter)
        searchDelegate.startSearch(key, getCallLogsType(), endTime, startTime)
        CallLogAnalytics.trackCompanyCallRecordsSearch()
    }

    private fun setupStickyHeaders() {
        sectionAdapter = SearchResultSectionAdapter(searchViewModel)
        headersDecor = StickyHeaderDecoration(sectionAdapter)
        view?.findViewById<NestedContextRecyclerView>(R.id.callLogsList)?.addItemDecoration(headersDecor)
        val touchListener = StickyHeaderTouchListener(requireView().findViewById(R.id.callLogsList), headersDecor)
        // The index is the header id from the section adapter; only a section over the limit
        // reports a click, passing the index as an Int.
        touchListener.setOnHeaderClickListener { _: View, _: Int, index: Long ->
            if (searchViewModel.isOverLimit(index)) {
                viewMoreListener?.onViewMoreClick(index.toInt())
                CallLogAnalytics.trackCallRecordsTabSearchResult(index.toInt())
            }
        }
        requireView().findViewById<NestedContextRecyclerView>(R.id.callLogsList).addOnItemTouchListener(touchListener)
        // Cached headers are invalidated on every full data change so that stale section headers
        // are not drawn.
        searchDataAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                headersDecor.invalidateHeaders()
            }
        })
    }

    private fun setupRefreshLayout() {
        // Pull-to-refresh is off, and load-more is on only for a specific call type; reaching the
        // footer calls onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(false)
            .setEnableLoadMore(isSpecificCallType)
            .setRefreshFooter(SwipeRefreshFooter(requireContext()))
            .setHeaderHeight(60f)
            .setFooterHeight(60f)
            .setNoMoreData(false)
            .setEnableOverScrollDrag(true)
            .setOnLoadMoreListener(this::onLoadMore)
        view?.findViewById<NestedContextRecyclerView>(R.id.callLogsList)?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun onLoadMore(refreshLayout: RefreshEvent) {
        searchDelegate.loadMore()
    }

    private fun isEmptyResult(): Boolean {
        // If hasMore is true, the result is true only when count is 0, so 5 rows gives false; if
        // hasMore is false, the result is always true.
        return if (searchViewModel.hasMore()) {
            searchViewModel.getCount() == 0
        } else {
            true
        }
    }

    // Sticky section headers are shown only when searching all call types
    private val isSpecificCallType: Boolean
        get() = getCallLogsType() != CompanyCallLogType.ALL_CALL

    /**
     * Turns load-more back on and reloads the last key searched.
     */
    private fun onRetryClick(v: View) {
        setLoadMoreEnabled(true)
        loadData(searchKey)
    }

    private fun onEmptyViewClick(v: View) = hideKeyboard()

    companion object {
        // Stores the type's enum name under "call_logs_type" in the arguments bundle.
        fun newInstance(type: CompanyCallLogType): SearchCompanyCallLogFragment {
            val fragment = SearchCompanyCallLogFragment()
            val bundle = Bundle().apply {
                putString("call_logs_type", type.name)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
