/*
 * Shows local fax search results and decides what a tapped result opens. FaxSearchViewModel runs
 * the search and publishes results as LiveData. The fragment observes them, toggles the empty view
 * and hands the model to FaxSearchAdapter, which sends row taps back here through the
 * ItemClickListener methods. The query survives recreation through the saved state bundle, falling
 * back to fragment arguments, and is run again once the view is created.
 */
package com.selvedex.phone.fax.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R.id as ResourceIds
import com.attofficeathand.android.R
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.IFaxContactInfo
import com.selvedex.core.RcFaxStatus
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.search.SearchSectionAdapter
import com.selvedex.phone.fax.FaxAnalytics
import com.selvedex.phone.fax.FaxNavigator
import com.selvedex.phone.fax.FaxSummaryFormatter
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.core.IFax

class FaxSearchFragment : AbstractBaseFragment(), AbstractCallLogAdapter.ItemClickListener {
    /**
     * Implemented by a parent fragment that owns the search bar, which is asked to hide it after a
     * failed fax is resent.
     */
    interface SearchParentCallback {
        fun hideSearchBar()
    }

    private lateinit var searchViewModel: FaxSearchViewModel
    private lateinit var listAdapter: FaxSearchAdapter

    private var searchText: String? = null

    /**
     * Opens the contact profile with fax call history for one recipient's contact info.
     */
    private fun callContact(faxId: Long, callerInfo: IFaxContactInfo) {
        ContactNavigator.startContactProfileWithCallHistory(
            requireContext(),
            callerInfo.contactId(),
            callerInfo.contactType(),
            faxId,
            ECallHistoryType.RC_FAX,
            callerInfo.callerId(),
            callerInfo.phoneNumber(false)
        )
    }

    /**
     * Opens the same destination as callContact, built from the fax's sender fields.
     */
    private fun callFaxSender(fax: IFax) {
        ContactNavigator.startContactProfileWithCallHistory(
            requireContext(),
            fax.fromCallerContactId,
            fax.fromCallerContactType,
            fax.id,
            ECallHistoryType.RC_FAX,
            fax.fromCallerCallerId,
            fax.fromCallerPhoneNumber
        )
    }

    /**
     * Does nothing when there is no parent fragment or it does not implement SearchParentCallback.
     */
    private fun hideParentSearchBar() {
        (parentFragment as? SearchParentCallback)?.hideSearchBar()
    }

    private fun restoreSearchText(bundle: Bundle?) {
        if (bundle != null) {
            searchText = bundle.getString(SEARCH_TEXT_KEY)
        }
    }

    private fun showSendFailedDialog(fax: IFax) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.cannot_send_fax))
            .apply {
                val appContext = requireContext()
                setMessage(FaxSummaryFormatter.buildFailedMessage(appContext, fax))
                // Retry resends through the view model, confirms with a toast, records the choice
                // and hides the parent's search bar. Ignore only records the choice.
                setPositiveButton(R.string.retry) { _, _ ->
                    searchViewModel.resendFax(fax)
                    ToastUtils.showInfoToast(this@FaxSearchFragment.context, R.string.fax_sending_in_progress_toast)
                    FaxAnalytics.trackOutboundFailedOption("Retry")
                    hideParentSearchBar()
                }
                setNegativeButton(R.string.ignore) { _, _ ->
                    FaxAnalytics.trackOutboundFailedOption("Ignore")
                }
            }
            .show()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
            adapter = StickyHeadersWrapperAdapter(
                listAdapter,
                SearchSectionAdapter()
            )
            layoutManager = LinearLayoutManager(requireContext())
            // Returning false leaves the touch unconsumed, so the list still scrolls while the
            // keyboard is dismissed.
            setOnTouchListener { view, _ ->
                KeyboardUtil.hideKeyboardFromWindow(requireContext(), view.windowToken)
                false
            }
            // The decoration gets the same wrapper instance just set as the adapter, read back
            // through the adapter property.
            addItemDecoration(StickyHeaderDecoration(adapter as StickyHeadersWrapperAdapter))
        }
    }

    fun setSearchText(search: String?) {
        searchText = search
        // Needs searchViewModel to be initialized, so calling it before onViewCreated has assigned
        // it throws. A null query is searched as an empty string.
        searchViewModel.startSearch(searchText.orEmpty())
    }

    override fun createFallbackView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.search_fragment, container, false)
    }

    override fun onCheckboxClick(view: View, obj: Any?) {
        // Tags that are not faxes are ignored, and no analytics event is recorded for them.
        val fax = obj as? IFax ?: return
        // Inbound results open the sender and drafts behave like a row tap. Outbound faxes with
        // several recipients open the recipient list, and a single recipient opens that contact.
        if (fax.rcFaxStatus == RcFaxStatus.INBOUND) {
            callFaxSender(fax)
        } else if (fax.rcFaxStatus == RcFaxStatus.OUTBOUND_DRAFT) {
            onItemClick(view, fax)
        } else if (fax.toCallersContactInfo.size > 1) {
            FaxNavigator.openRecipientsList(requireContext(), fax.id, true)
        } else {
            val callerInfo = fax.toCallersContactInfo[0]
            callContact(fax.id, callerInfo)
        }
        FaxAnalytics.trackLocalSearchResultTapped()
    }

    override fun onItemClick(view: View, obj: Any?) {
        val fax = obj as? IFax ?: return
        // Failed sends offer a retry dialog and queued faxes that are not yet rendered only show a
        // toast. Every other fax opens the preview with its status.
        if (fax.rcFaxStatus == RcFaxStatus.OUTBOUND_FAILED) {
            showSendFailedDialog(fax)
        } else if (fax.rcFaxStatus == RcFaxStatus.OUTBOUND_QUEUED && !fax.isFaxRendered) {
            ToastUtils.makeToast(
                requireContext(),
                ToastUtils.ToastPosition.CENTER,
                ToastUtils.ToastType.COMMON,
                requireContext().getString(R.string.fax_is_rendering_toast)
            ).show()
        } else {
            FaxNavigator.openFaxPreview(requireActivity(), fax.id, fax.rcFaxStatus)
        }
        FaxAnalytics.trackLocalSearchResultTapped()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key restoreSearchText reads, which is also the key expected in
        // fragment arguments.
        outState.putString(SEARCH_TEXT_KEY, searchText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments, so a recreated fragment keeps the last typed query
        // instead of the initial one.
        restoreSearchText(savedInstanceState ?: arguments)
        listAdapter = FaxSearchAdapter().apply {
            callback = this@FaxSearchFragment
        }
        // Must be assigned before setSearchText below, which calls into it. The observer is tied
        // to the view lifecycle, so it stops with the view.
        searchViewModel = ViewModelProvider(this).get(FaxSearchViewModel::class.java)
            .also { viewModel ->
                viewModel.getResultsLiveData().observe(viewLifecycleOwner) {
                    // A result model with zero rows shows the empty view.
                    if (it.count == 0) {
                        requireView().findViewById<EmptyView>(ResourceIds.emptyView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<EmptyView>(ResourceIds.emptyView).visibility = View.GONE
                    }
                    listAdapter.searchViewModel = it
                    // The adapter reads rows from the model when binding, so a full refresh
                    // follows each swap.
                    listAdapter.notifyDataSetChanged()
                }
            }
        setupRecyclerView()
        setSearchText(searchText)
    }

    companion object {
        const val TAG = "FaxSearchFragment"

        private const val SEARCH_TEXT_KEY = "search_text"
    }
}
