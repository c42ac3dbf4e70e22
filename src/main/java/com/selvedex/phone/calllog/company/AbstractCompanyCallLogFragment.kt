/*
 * Base screen for a list of company call records. A subclass supplies the adapter through
 * createAdapter and does the fetch in onKeyReceived. loadData raises the loading state and shows
 * the spinner, and finishLoadMore or showLoadMoreError clears it and chooses between the list and
 * the empty view by adapter size. Tapping a record opens a bottom sheet whose tag carries the
 * callback number, and onItemSelected routes the chosen option to a message or a fax. An adapter
 * observer, registered in onViewCreated and removed in onDestroyView, shows the empty view when
 * the adapter empties outside a load.
 */
package com.selvedex.phone.calllog.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calllog.CallLogAnalytics
import app.calllog.CallNavigator
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.core.CallLogCallbackNumberHelper
import com.selvedex.core.ECallDirection
import com.selvedex.core.EDataDirection
import com.selvedex.core.IItemRcCompanyCall
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.fax.FaxNavigator
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.NestedContextRecyclerView
import com.selvedex.widgets.tokenautocomplete.Contact

abstract class AbstractCompanyCallLogFragment : AbstractBaseFragment(), SelectionListener, CompanyCallListView {

    private lateinit var callLogsAdapter: AbstractCallLogAdapter<IItemRcCompanyCall>

    private lateinit var callLogsType: CompanyCallLogType

    /**
     * Name of the record whose option sheet was opened last; sendFax reads it later, when an
     * option is picked.
     */
    private var displayName = ""

    /**
     * Only stored by setRefreshing and passed back to it in onViewCreated.
     */
    private var hasSwipeRefresh = false

    /**
     * True until a load finishes or fails; setLoadMoreEnabled can also overwrite it.
     */
    private var initialLoad = true

    lateinit var emptyView: EmptyView

    /**
     * While true, the data observer does not show the empty view, so an empty adapter during a
     * fetch does not flash it.
     */
    private var isLoading = false

    protected abstract fun createAdapter(): AbstractCallLogAdapter<IItemRcCompanyCall>

    protected open fun shouldHandleKey(key: String): Boolean = true

    protected open fun onKeyReceived(key: String) {}

    override fun readArguments(savedInstanceState: Bundle?) {
        // A null parse result throws, so the bundle must carry a valid type before any member
        // reads callLogsType.
        callLogsType = EnumUtil.parseEnum(
            CompanyCallLogType::class.java, savedInstanceState?.getString(CALL_LOGS_TYPE_KEY)
        ) ?: throw IllegalArgumentException("company call log type is null")
    }

    open fun isInitialLoad(): Boolean = initialLoad

    fun getCallLogsType(): CompanyCallLogType {
        return callLogsType
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.loadingCallLogs)?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.phoneCallLogListSwipeRefresh)?.visibility = View.INVISIBLE
    }

    override fun setRefreshing(refreshing: Boolean) {
        hasSwipeRefresh = refreshing
    }

    /**
     * The loading flag and spinner are set before onKeyReceived, so adapter changes made during
     * the subclass fetch are seen as mid-load; rejected keys change nothing.
     */
    override fun loadData(key: String) {
        if (shouldHandleKey(key)) {
            isLoading = true
            showLoading()
            onKeyReceived(key)
        }
    }

    /**
     * The direction is not used; success and failure take the same path, ending the load and then
     * showing the list or the empty view.
     */
    override fun finishLoadMore(dataDirection: EDataDirection) {
        initialLoad = false
        hideLoading()
        updateListVisibility()
        isLoading = false
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.loadingCallLogs)?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.phoneCallLogListSwipeRefresh)?.visibility = View.VISIBLE
    }

    /**
     * Handles a failure exactly as finishLoadMore does, so an empty adapter after a failed load
     * shows the empty view.
     */
    override fun showLoadMoreError() {
        initialLoad = false
        hideLoading()
        updateListVisibility()
        isLoading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first: it creates the adapter that the item count check and observer
        // registration below rely on, and it creates a new one on each view creation.
        setupCallLogList()
        initEmptyView(view)

        setRefreshing(hasSwipeRefresh)
        if (callLogsAdapter.itemCount == 0) {
            emptyView.visibility = View.VISIBLE
        }
        callLogsAdapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * Removing the observer stops it from updating views of a destroyed layout through the
     * adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        callLogsAdapter.unregisterAdapterDataObserver(dataObserver)
    }

    /**
     * isInitialLoad then reports whatever was last passed here, not only whether a load has
     * finished.
     */
    override fun setLoadMoreEnabled(isEnabled: Boolean) {
        initialLoad = isEnabled
    }

    override fun onItemSelected(position: Int, tag: String) {
        // 1: send a message, 2: send a fax
        when (position) {
            1 -> {
                showMessage(tag)
            }
            2 -> {
                sendFax(tag, displayName)
            }
        }
    }

    private fun showMessage(callbackNumber: String) {
        CallLauncher.startProfileCallQuick(this, callbackNumber, "")
    }

    /**
     * A null name becomes an empty contact name.
     */
    private fun sendFax(callbackNumber: String, displayName: String?) {
        val contact = Contact()
            .setName(displayName ?: "")
            .setPhone(callbackNumber)
        FaxNavigator.startNewFaxWithContacts(requireActivity(), callbackNumber, contact)
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.company_call_logs_list_fragment, container, false)
    }

    private fun setupCallLogList() {
        callLogsAdapter = createAdapter()
        callLogsAdapter.setOnItemClickListener(
            object : AbstractCallLogAdapter.ItemClickListener {

                // For an inbound call the caller's number decides masking; otherwise the callee's
                // does. For example, an inbound record with a masked from-number opens no sheet
                // and tracks nothing.
                override fun onItemClick(view: View, item: Any) {
                    val callLog = item as IItemRcCompanyCall
                    if (callLog.hasNoContactInfo()) {
                        return
                    }

                    val isMasked = if (callLog.callDirection() == ECallDirection.INBOUND) {
                        callLog.isFromPhoneNumberMasked
                    } else {
                        callLog.isToPhoneNumberMasked
                    }
                    if (isMasked) {
                        return
                    }
                    onCallOptionsRequested(callLog)
                    trackCallLogClick(callLog)
                }

                // The checkbox opens the detail screen for this record with the current log type
                // and tracks the detail icon click.
                override fun onCheckboxClick(view: View, item: Any) {
                    val callLog = item as IItemRcCompanyCall
                    CallNavigator.openCompanyCallDetail(
                        requireContext(),
                        callLog.id,
                        callLog.recordId(),
                        callLogsType
                    )
                    CallLogAnalytics.trackCallRecordsDetailIcon(callLog.callResultType())
                }
            }
        )
        // Relies on the fragment view being set, as it is when this runs from onViewCreated.
        val recyclerView = view?.findViewById<NestedContextRecyclerView>(R.id.callLogsList)!!
        recyclerView.adapter = callLogsAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Touching the list hides the keyboard.
        recyclerView.setOnTouchListener(touchListener)
    }

    protected open fun trackCallLogClick(callLog: IItemRcCompanyCall) {
        CallLogAnalytics.trackCallRecordsCallBack(callLog.callResultType())
    }

    private fun initEmptyView(view: View) {
        emptyView = view.findViewById(R.id.empty_view)
    }

    /**
     * Only ever shows the empty view, never hides it; the list comes back only through
     * updateListVisibility after a load.
     */
    private fun updateEmptyState() {
        if (callLogsAdapter.itemCount == 0 && !isLoading) {
            showEmptyView()
        }
    }

    /**
     * The callback number goes into the sheet tag so that onItemSelected receives it with the
     * chosen position.
     */
    private fun onCallOptionsRequested(callLog: IItemRcCompanyCall) {
        displayName = callLog.listDisplayName
        // The option list depends on whether the record is a fax call.
        val list = CompanyCallBottomItems.buildItems(callLog.isFaxCall())
        val builder = RcBottomSheetFragment.Builder()
        val callbackNumber =
            CallLogCallbackNumberHelper.getRcCompanyCallListCallbackNumber(callLog)

        list.forEach { model ->
            builder.addItem(model)
        }

        builder.setTitle(callLog.listDisplayName)
        builder.setTag(callbackNumber)
        builder.show(childFragmentManager)
    }

    private fun showList() {
        emptyView.visibility = View.GONE
        view?.findViewById<NestedContextRecyclerView>(R.id.callLogsList)!!.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
        emptyView.refresh()
        view?.findViewById<NestedContextRecyclerView>(R.id.callLogsList)!!.visibility = View.GONE
    }

    private fun updateListVisibility() {
        if (callLogsAdapter.itemCount == 0) {
            showEmptyView()
        } else {
            showList()
        }
    }

    fun hideKeyboard() {
        KeyboardUtil.hideKeyboardFromWindow(
            requireContext(),
            view?.findViewById<NestedContextRecyclerView>(R.id.callLogsList)!!.windowToken
        )
    }

    /**
     * Only onChanged is overridden, so range insert and remove notifications do not reach
     * updateEmptyState.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateEmptyState()
        }
    }

    /**
     * Returning false leaves the touch event unconsumed, so the list still scrolls normally.
     */
    private val touchListener = View.OnTouchListener { _, _ ->
        hideKeyboard()
        false
    }

    companion object {
        /**
         * Bundle key that readArguments parses into CompanyCallLogType.
         */
        const val CALL_LOGS_TYPE_KEY = "call_logs_type"
    }
}
