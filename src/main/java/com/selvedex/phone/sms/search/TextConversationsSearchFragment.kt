/*
 * Runs a local search over text conversations and shows the results in a list with sticky section
 * headers. The search presenter is created with this fragment as its view. A data source wraps the
 * presenter's view model, and the list adapter reads from that data source. A keyword goes from
 * setSearchKeyword to the presenter, which reports back through setEmptyState and refreshList. The
 * last keyword is saved in instance state, restored in onViewCreated and searched again. The empty
 * view and the wrapper adapter must exist before that search starts.
 */
package com.selvedex.phone.sms.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.phone.calllog.search.SearchSectionAdapter
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.sms.list.SmsEventTracker
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.attofficeathand.android.R.id as ResourceIds
import search.conversation.ConversationListAdapter
import search.conversation.ConversationSearchDataSource
import search.conversation.SearchView
import search.conversation.TextConversationSearchPresenter

// Searches text conversations and lists the results
class TextConversationsSearchFragment : AbstractBaseFragment(), SearchView, RefreshableFragment {

    companion object {
        const val TAG = "TextConversationsSearchFragment"
        /**
         * Same key is read from the fragment arguments and from saved instance state.
         */
        const val SEARCH_TEXT_KEY = "search_text"
    }

    /**
     * Field order matters: searchState needs searchEngine's view model, and searchResults needs
     * searchState.
     */
    private val searchEngine = TextConversationSearchPresenter.create(this)
    private val searchState = ConversationSearchDataSource(searchEngine.viewModel)
    private val searchResults = ConversationListAdapter(searchState)
    /**
     * Supplies the header sections that the sticky wrapper pairs with the result rows.
     */
    private val highlighter = SearchSectionAdapter()
    private var searchText: String? = null
    /**
     * Stays null until setupAdapter runs, so refreshList does nothing before the view is created.
     */
    private var adapter: StickyHeadersWrapperAdapter? = null
    private var emptyView: EmptyView? = null

    /**
     * Returns false so the touch is not consumed, and the list still scrolls and takes item clicks
     * after the keyboard is hidden.
     */
    private fun onTouchHideKeyboard(view: View, motionEvent: MotionEvent): Boolean {
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), view.windowToken)
        return false
    }

    /**
     * A null bundle keeps the current text. A bundle without the key sets it to null.
     */
    private fun restoreSearchText(saved: Bundle?) {
        if (saved != null) {
            searchText = saved.getString(SEARCH_TEXT_KEY)
        }
    }

    private fun onConversationClick(view: View, position: Int) {
        // A position with no conversation behind it is ignored without tracking.
        val conversation = searchResults.getConversation(position) ?: return
        KeyboardUtil.hideKeyboardFromWindow(context, view.windowToken)
        SmsConversationHelper.openRcConversation(requireContext(), conversation)
        // Reports whether the tapped conversation is a group (more than one other number) and
        // whether it had unread messages.
        SmsEventTracker.trackLocalSearchResultTapped(
            conversation.otherNumbers().size > 1,
            conversation.unreadCount > 0
        )
    }

    override fun setEmptyState(empty: Boolean) {
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) {
            emptyView?.showMessageTextNoResult()
        }
    }

    fun setSearchKeyword(text: String?) {
        // Null or empty text leaves the current results and empty view untouched.
        if (text.isNullOrEmpty()) {
            return
        }

        // Hides any earlier no-result message while the new search runs.
        emptyView?.visibility = View.GONE
        searchText = text
        return searchEngine.search(text)
    }

    override fun resetScroll() {
        RecyclerViewUtils.scrollRecyclerViewToTop(view?.findViewById<RecyclerView>(ResourceIds.recyclerView))
    }

    override fun createFallbackView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.local_search_fragment, viewGroup, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(SEARCH_TEXT_KEY, searchText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state wins over arguments: after recreation, the last searched text replaces the
        // text the fragment was opened with.
        restoreSearchText(savedInstanceState ?: arguments)

        emptyView = view.findViewById(R.id.empty_view)

        setupAdapter()
        setupRecyclerView(view)
        // Reruns the restored search. A null keyword does nothing.
        setSearchKeyword(searchText)
    }

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Must run before setupRecyclerView, which reads the adapter for both the list and the header
     * decoration.
     */
    fun setupAdapter() {
        searchResults.itemClickListener = OnItemClickListener { view: View, i: Int ->
            onConversationClick(view, i)
        }
        adapter = StickyHeadersWrapperAdapter(searchResults, highlighter)
    }

    fun setupRecyclerView(view: View) {
        view.findViewById<RecyclerView>(R.id.item_recyclerview).also { recycler ->
            recycler.adapter = adapter
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.setOnTouchListener { v: View, event: MotionEvent ->
                onTouchHideKeyboard(
                    v,
                    event
                )
            }
            // The decoration draws headers from the same wrapper adapter that supplies the rows.
            recycler.addItemDecoration(StickyHeaderDecoration(adapter))
        }
    }
}
