/*
 * Shows call-log search results in a list with one sticky header and opens an action menu or a
 * contact profile for a tapped record. Each query goes to CallLogsSearchViewModel, and every new
 * result object it emits replaces the adapter's data and toggles the empty view. The current query
 * survives recreation through the saved state bundle or the fragment arguments. All of the setup
 * happens in onViewCreated, which must run before setSearchText is called.
 */
package com.selvedex.phone.calllog.search

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calllog.CallLogAnalytics
import com.attofficeathand.android.R.id as ResourceIds
import com.attofficeathand.android.R
import com.selvedex.core.ECallDirection
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.ECallStatus
import com.selvedex.core.ICallRecord
import com.selvedex.core.IRcCalllogSearchViewModel
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.common.CallLogValnoVikDelegate
import com.selvedex.phone.calllog.common.CallRecordSelector
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import phone.calllog.tab.CallLogType

class CallLogsSearchFragment : AbstractBaseFragment(), FieldDialogCallback,
    AbstractCallLogAdapter.ItemClickListener, CallRecordSelector, SelectionListener {
    /**
     * This is assigned in onViewCreated, so calling setSearchText earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchViewModel: CallLogsSearchViewModel

    private lateinit var listAdapter: SearchResultsAdapter

    /**
     * This stays null until onViewCreated, so every use goes through a safe call.
     */
    private var callLogActions: CallLogValnoVikDelegate? = null

    /**
     * Holds the last query: it is written to the bundle on save and read back from saved state or
     * arguments.
     */
    private var searchText: String? = null

    /**
     * Returns null when no inflater is supplied.
     */
    override fun createFallbackView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.search_fragment, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Closes any open action menu before the configuration change.
        callLogActions?.dismissValnoVik()
        super.onConfigurationChanged(newConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments; with neither, searchText keeps its current value.
        restoreSearchText(savedInstanceState ?: arguments)

        listAdapter = SearchResultsAdapter().apply {
            listener = this@CallLogsSearchFragment
        }
        callLogActions = CallLogValnoVikDelegate(this, this, SEARCH_SOURCE)

        // The view model is scoped to the fragment, so it outlives view recreation. The observer
        // uses the view lifecycle, so it stops when the view is destroyed.
        searchViewModel = ViewModelProvider(this).get(CallLogsSearchViewModel::class.java).apply {
            this.results.observe(viewLifecycleOwner) {
                onSearchResultsChanged(it)
            }
        }
        setUpRecyclerView()

        // This reruns the search for the restored text, and a null text searches for an empty
        // string.
        setSearchText(searchText)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SEARCH_TEXT_KEY, searchText)
    }

    /**
     * A bundle without the key yields null, which clears searchText.
     */
    private fun restoreSearchText(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(SEARCH_TEXT_KEY)
        }
    }

    private fun showActionMenu(sourceView: View, callRecord: ICallRecord?) {
        // A null record shows no menu.
        if (callRecord == null) return
        callLogActions?.run {
            // Passes a fixed list of five menu ids to the delegate.
            this.showValnoVikWithIds(sourceView, callRecord, mutableListOf<Int>().apply {
                this.add(1)
                this.add(2)
                this.add(3)
                this.add(4)
                this.add(5)
            })
        }
    }

    private fun setUpRecyclerView() {
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
            val adapter = listAdapter
            // The section adapter supplies the header row, and the same wrapper feeds the sticky
            // header decoration.
            val headerAdapter = StickyHeadersWrapperAdapter(
                adapter, SearchSectionAdapter()
            )
            this.adapter = headerAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // Returning false lets the list keep handling the touch, so scrolling still works
            // while the keyboard is hidden.
            setOnTouchListener { v, _ ->
                KeyboardUtil.hideKeyboardFromWindow(requireContext(), v.windowToken)
                false
            }
            addItemDecoration(
                StickyHeaderDecoration(
                    headerAdapter
                )
            )
        }
    }

    private fun onSearchResultsChanged(viewModel: IRcCalllogSearchViewModel) {
        // Closes any open menu, since the record it was shown for may no longer be listed.
        callLogActions?.dismissValnoVik()
        if (viewModel.count == 0) {
            requireView().findViewById<EmptyView>(ResourceIds.emptyView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<EmptyView>(ResourceIds.emptyView).visibility = View.GONE
        }
        // The whole result object is replaced, so every row is rebound.
        listAdapter.viewModel = viewModel
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Public entry point for new query text; it stores the text for saving and starts a search.
     */
    fun setSearchText(newSearchText: String?) {
        searchText = newSearchText
        searchViewModel.search(newSearchText ?: "")
    }

    override fun onConfirmed(field: AbstractField) {
        callLogActions?.handleField(field)
    }

    override fun onCancelled(field: AbstractField) {
        // Do nothing in here.
    }

    override fun onItemClick(view: View, data: Any?) {
        // Tags that are not call records are ignored.
        val callRecord = data as? ICallRecord ?: return
        showActionMenu(view, callRecord)
        CallLogAnalytics.trackCallLogClicked("search")
    }

    override fun onCheckboxClick(view: View, data: Any?) {
        val callRecord: ICallRecord = data as? ICallRecord ?: return
        ContactNavigator.startContactProfileWithCallHistory(
            context,
            callRecord.contactId,
            callRecord.contactType,
            callRecord.id,
            ECallHistoryType.RC_CALL,
            callRecord.callerId,
            callRecord.callbackNumber
        )
        CallLogAnalytics.trackAllCallsContactIconTapped(callRecord, callRecord.contactType)
    }

    override fun onItemSelected(itemId: Int, tag: String) {
        // Only selections tagged "snack_menu" reach the delegate, always with false as the second
        // argument.
        if (!TextUtils.isEmpty(tag) && tag == "snack_menu") {
            callLogActions?.onMenuItemSelected(itemId, false)
        }
    }

    /**
     * Only records analytics and always returns false. Id 4 tracks a contact icon tap. Id 1 tracks
     * a missed-call callback, or for other calls a callback by direction, skipping unknown
     * direction.
     */
    override fun isCallRecordChecked(checkboxId: Int, data: ICallRecord): Boolean {
        when (checkboxId) {
            4 -> CallLogAnalytics.trackAllCallsContactIconTapped(
                data,
                data.contactType
            )
            1 -> {
                if (data.callStatus() == ECallStatus.MISSED) {
                    CallLogAnalytics.trackMissedCallCalledBack(CallLogType.ALL_CALLS)
                } else if (data.callDirection() != ECallDirection.UNKNOWN) {
                    CallLogAnalytics.trackAllCallsCalledBack(data.callDirection())
                }
            }
        }
        return false
    }

    companion object {
        const val TAG = "CallLogsSearchFragment"
        private const val SEARCH_TEXT_KEY = "search_text"
        private const val SEARCH_SOURCE = "search"
    }
}
