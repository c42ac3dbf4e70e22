/*
 * Shows voicemail search results in a RecyclerView whose item adapter is wrapped with sticky
 * section headers. Each search stores the keyword, hides the empty view and hands the keyword to
 * the presenter. bindViewModel is the view callback that receives the result model: it shows or
 * hides the empty view and pushes the model into the inner adapter. The keyword is saved with the
 * instance state and read back from the saved state or the arguments. Taps on a result open a
 * contact profile or the voicemail detail and log an analytics event.
 */
package com.selvedex.phone.voicemail.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calllog.CallLogAnalytics
import app.calllog.CallNavigator
import com.attofficeathand.android.R
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.EVoicemailReadStatus
import com.selvedex.core.IVoicemail
import com.selvedex.core.IDalveZoViewModel
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.search.SearchSectionAdapter
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import dalvezo.DalveZoAdapter
import dalvezo.DalveZoPresenter
import dalvezo.DalveZoView

/**
 * Search Fragment
 */
class VoiceMailsSearchFragment : AbstractBaseFragment(), DalveZoView, RefreshableFragment,
    AbstractCallLogAdapter.ItemClickListener {
    private val presenter = DalveZoPresenter(this)

    /**
     * Last searched term. It stays null until search runs, and it is written to the saved state
     * under KEYWORD_KEY.
     */
    private var keyword: String? = null

    override fun createFallbackView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when no inflater is given.
        return inflater?.inflate(R.layout.search_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null keyword is stored as null, so restoreKeyword then finds nothing to replay.
        outState.putString(KEYWORD_KEY, keyword)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any search, because bindViewModel looks up the adapter that is set here.
        setupRecyclerView()

        // Saved state takes priority, so the arguments only supply the keyword on first creation.
        restoreKeyword(savedInstanceState ?: arguments)

        search(keyword)
    }

    private fun restoreKeyword(bundle: Bundle?) {
        // A null bundle or a missing key leaves keyword unchanged, so the search below runs with
        // an empty string on a fresh instance.
        bundle?.getString(KEYWORD_KEY)?.let { search(it) }
    }

    private fun hideEmptyView() {
        requireView().findViewById<EmptyView>(R.id.empty_view).visibility =
            View.GONE
    }

    private fun showEmptyView() {
        requireView().findViewById<EmptyView>(R.id.empty_view).visibility =
            View.VISIBLE
        // The view is made visible before refresh is called.
        requireView().findViewById<EmptyView>(R.id.empty_view)
            .refresh()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.messages_rv).apply {
            adapter = createAdapter()
            // Returning false leaves the touch unconsumed, so the list still scrolls after the
            // keyboard hides.
            setOnTouchListener { v, _ ->
                KeyboardUtil.hideKeyboardFromWindow(requireContext(), v.windowToken)
                false
            }
            // The cast holds because adapter was assigned from createAdapter just above.
            addItemDecoration(StickyHeaderDecoration(adapter as StickyHeadersWrapperAdapter))
        }
    }

    private fun createAdapter(): StickyHeadersWrapperAdapter {
        // Item clicks from the inner DalveZoAdapter come back to this fragment, and bindViewModel
        // later reaches that adapter through getInnerAdapter.
        return StickyHeadersWrapperAdapter(
            DalveZoAdapter().apply { listener = this@VoiceMailsSearchFragment },
            SearchSectionAdapter()
        )
    }

    fun search(keyword: String?) {
        // The empty view is hidden while results are pending; bindViewModel shows it again if the
        // result count is 0.
        hideEmptyView()
        this.keyword = keyword
        // A null keyword is sent as an empty string.
        presenter.search(keyword ?: "")
    }

    override fun bindViewModel(viewModel: IDalveZoViewModel) {
        if (viewModel.count == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
        // If the list has no adapter or a different type, as? yields null and the model is
        // dropped.
        val adapter = requireView().findViewById<RecyclerView>(R.id.messages_rv)
            .adapter as? StickyHeadersWrapperAdapter
        adapter?.let {
            (it.getInnerAdapter() as DalveZoAdapter).viewModel = viewModel
            // Refreshes the whole list, headers included.
            it.notifyDataSetChanged()
        }
    }

    override fun scrollToTop() {
        RecyclerViewUtils.scrollRecyclerViewToTop(
            requireView().findViewById<RecyclerView>(
                R.id.messages_rv
            )
        )
    }

    /**
     * Opens the caller's contact profile with its call history filtered to voicemails, passing
     * this voicemail's id.
     */
    override fun onCheckboxClick(itemView: View, data: Any?) {
        (data as? IVoicemail)?.let {
            ContactNavigator.startContactProfileWithCallHistory(
                context,
                it.fromCallerContactId,
                it.fromCallerContactType,
                it.id,
                ECallHistoryType.RC_VOICEMAIL,
                it.fromCallerCallerId,
                it.fromCallerPhoneNumber
            )
            // The flag is true only when the voicemail is still unread.
            CallLogAnalytics.trackVoicemailLocalSearchResultTapped(it.readStatus() == EVoicemailReadStatus.UNREAD)
        }
    }

    override fun onItemClick(view: View, data: Any?) {
        val voicemail = data as? IVoicemail
        voicemail?.let {
            // Opens the detail screen by platformId rather than id, and logs the same event as the
            // checkbox path.
            CallNavigator.openVoiceMailDetail(requireContext(), it.platformId)
            CallLogAnalytics.trackVoicemailLocalSearchResultTapped(it.readStatus() == EVoicemailReadStatus.UNREAD)
        }
    }

    companion object {
        const val TAG = "VoiceMailsSearchFragment"
        private const val KEYWORD_KEY = "keyword"
    }
}
