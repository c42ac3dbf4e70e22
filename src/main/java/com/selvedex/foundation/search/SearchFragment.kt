/*
 * Hosts a search screen whose search mode comes from the fragment arguments as an ordinal of
 * ESearchType, defaulting to SEARCH_NOCONTENT. Typing, submitting, section-header taps and
 * lifecycle events all feed search(), which stores the key, prepares the adapter and progress, and
 * hands off to SearchPresenter. The presenter then calls back into onSearchResults, updateHeaders
 * and updateFooter to set up the sticky section header, the paging footer, analytics and progress.
 * onViewCreated must create the presenter before the RecyclerView, because the adapter wraps the
 * presenter's result data. The key and recent flag survive recreation through the saved-state
 * bundle.
 */
package com.selvedex.foundation.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.DelayedProgressDelegate
import com.selvedex.core.EContactType
import com.selvedex.core.EGroupType
import com.selvedex.core.ESearchType
import com.selvedex.core.IPost
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemListener
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.InfiniteLoadingAdapter
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.addDivider
import com.selvedex.widgets.recyclerview.divider.DividerCallbacks
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderTouchListener
import com.selvedex.widgets.search.MaterialSearchView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import analytics.TrackingEvent
import actions.GroupActions

/**
 * Fragment for one search mode, fixed in onCreate. It takes item, post, scheme and paging
 * callbacks from its adapter and query events from the search view, and forwards most of them to
 * searchPresenter.
 */
open class SearchFragment : AbstractBaseFragment(), MaterialSearchView.OnQueryTextListener, ItemClickListener, OnItemClickListener, PostItemListener, InfiniteLoadingAdapter.LoadMoreListener {
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var headersDecor: StickyHeaderDecoration
    protected lateinit var dataAdapter: SearchDataAdapter
    protected lateinit var searchType: ESearchType
    protected lateinit var searchPresenter: SearchPresenter
    /**
     * Set only in onAttach, and only when the host context implements SearchEventListener;
     * otherwise onSearchTypeSelected fails on first access.
     */
    protected lateinit var searchView: SearchEventListener

    protected lateinit var headerContainer: View
    protected lateinit var headerTitle: TextView
    protected lateinit var headerClearView: TextView

    private lateinit var emptyView: EmptyView

    /**
     * Set by an item click and consumed in onStart, so an empty no-content search is rerun after
     * returning from whatever the click opened.
     */
    private var needsRefresh: Boolean = false

    /**
     * Keeps the no-result analytics event to once per run of empty results; reset when results
     * appear or the key becomes empty.
     */
    private var emptyReported: Boolean = false
    private var loadingMore: Boolean = false

    private var progressDelegate: DelayedProgressDelegate? = null

    /**
     * Uptime at the last search() call; onSearchResults subtracts it to log how long a contact
     * search took.
     */
    private var searchStartTime: Long = 0L

    open var searchKey = ""
    protected var recentSearch = true

    protected open val searchEnabled: Boolean = false

    /**
     * Binds the static section header. Its clear action calls clearResults, and the title is
     * hidden from accessibility so the container alone announces it.
     */
    private fun setupHeader(rootView: View) {
        headerContainer = rootView.findViewById(R.id.section_header_container)
        headerTitle = rootView.findViewById(R.id.section_title_view)
        headerTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        headerClearView = rootView.findViewById(R.id.section_more_view)
        headerClearView.setText(R.string.clear)
        headerClearView.setOnClickListener {
            clearResults()
        }
        headerContainer.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            // The container reads out the title's current text and is focusable, so the header is
            // announced as one item whatever title updateHeaderTitle last set.
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (info != null) {
                    info.contentDescription = headerTitle.text.toString()
                    info.isFocusable = true
                }
            }
        })
    }

    @SuppressLint("ResourceType")
    private fun setupRecyclerView(rootView: View) {
        // Reads searchPresenter, so initPresenter must already have run; onViewCreated keeps that
        // order.
        dataAdapter = SearchDataAdapter(searchPresenter.getResultData(), this, lifecycle).apply {
            setOnItemClickListener(this@SearchFragment)
            setItemClickListener(this@SearchFragment)
            setPostItemCallback(this@SearchFragment)
            setPostItemListener(this@SearchFragment)
            // Stable ids are turned on only while touch exploration is active, so accessibility
            // focus can follow items across data changes.
            if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
                setHasStableIds(true)
            }
        }
        recyclerView = rootView.findViewById(R.id.item_recyclerview)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(lifecycleActivity)
            isVerticalScrollBarEnabled = false
            adapter = dataAdapter
            setOnTouchListener(onTouchListener)
        }

        // The sticky header decoration reads section data from the same adapter, so it has to be
        // invalidated whenever that data changes.
        headersDecor = StickyHeaderDecoration(dataAdapter).apply {
            recyclerView.addItemDecoration(this)
        }
        recyclerView.addDivider(
            R.dimen.divider_height,
            R.color.colorNeutralL02,
            object : DividerCallbacks.DividerListener {
                override fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean {
                    // Only post rows (view type 3) keep their divider
                    return dataAdapter.getDataItemViewType(position) != 3
                }
            },
            false
        )

        val touchListener = StickyHeaderTouchListener(recyclerView, headersDecor).apply {
            // Tapping a sticky header that is a load-more row switches to that section's search
            // type through the host listener; other header taps only hide the keyboard.
            setOnHeaderClickListener { _, _, headerPosition ->
                hideKeyboard()
                if (searchPresenter.isLoadMoreRow(headerPosition)) {
                    onSearchTypeSelected(searchPresenter.getSectionType(headerPosition))
                }
            }
        }
        recyclerView.addOnItemTouchListener(touchListener)

        dataAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // After a full data change, cached sticky headers are dropped, and an empty list is
            // hidden from accessibility so a screen reader does not stop on an empty view.
            override fun onChanged() {
                headersDecor.invalidateHeaders()
                recyclerView.importantForAccessibility = if (dataAdapter.itemCount == 0) {
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                } else {
                    View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                }
            }
        })
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls; each touch on the
     * list also closes the keyboard.
     */
    private val onTouchListener = View.OnTouchListener { view, event ->
        view?.performClick()
        hideKeyboard()
        false
    }

    /**
     * Runs after onCreate has read the arguments, so the saved key and recent flag take priority
     * over the ones passed in.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            searchKey = it.getString(ARG_SEARCH_KEY, "")
            recentSearch = it.getBoolean(ARG_IS_RECENT_SEARCH, true)
        }
    }

    /**
     * Only a no-content search with an empty key is rerun, with isRecent false, which reloads the
     * default list after returning to the screen.
     */
    private fun refreshEmptySearch() {
        if (searchType == ESearchType.SEARCH_NOCONTENT && TextUtils.isEmpty(searchKey)) {
            search("", false)
        }
    }

    /**
     * The six types treated as contact searches; they get delayed progress and search-time
     * analytics.
     */
    private fun isContactSearchType(): Boolean {
        return searchType in listOf(
            ESearchType.SEARCH_NOCONTENT,
            ESearchType.SEARCH_DIRECTORY,
            ESearchType.SEARCH_PERSONAL,
            ESearchType.SEARCH_GUEST,
            ESearchType.SEARCH_TEAM,
            ESearchType.SEARCH_GROUP
        )
    }

    private fun setupEmptyView() {
        // If the fragment has no container view, this returns before emptyView is assigned.
        emptyView = containerView?.findViewById(R.id.empty_view) ?: return
        emptyView.apply {
            when (searchType) {
                ESearchType.SEARCH_CONTENT -> {
                    setImageResource(R.drawable.empty_search_message)
                }
                else -> {
                    setImageResource(R.drawable.empty_search_contacts)
                }
            }
            setOnClickListener {
                hideKeyboard()
            }
        }
    }

    /**
     * Depends on updateHeaderVisibility having run first, since a GONE header skips this. Example:
     * SEARCH_RECENT with 3 results shows Clear, with 0 hides it.
     */
    private fun updateHeaderClear(type: ESearchType, resultsCount: Int) {
        if (headerContainer.visibility == View.GONE) {
            return
        }
        // Only want to show clear for searches with recents
        when (type) {
            ESearchType.SEARCH_RECENT,
            ESearchType.SEARCH_CONTENT_RECENT -> {
                headerClearView.visibility = if (resultsCount > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            else -> headerClearView.visibility = View.GONE
        }
    }

    /**
     * Only these eight types show a section header; every other type hides it, which also makes
     * the clear and title updates return early.
     */
    private fun updateHeaderVisibility(type: ESearchType) {
        when (type) {
            ESearchType.SEARCH_TEAM,
            ESearchType.SEARCH_GROUP,
            ESearchType.SEARCH_DIRECTORY,
            ESearchType.SEARCH_GUEST,
            ESearchType.SEARCH_PERSONAL,
            ESearchType.SEARCH_VISIBLE_GROUP_EXTENSION,
            ESearchType.SEARCH_RECENT,
            ESearchType.SEARCH_CONTENT_RECENT ->
                headerContainer.visibility = View.VISIBLE
            else -> headerContainer.visibility = View.GONE
        }
    }

    /**
     * Types not listed keep whatever title was last set.
     */
    private fun updateHeaderTitle(type: ESearchType) {
        if (headerContainer.visibility == View.GONE) {
            return
        }
        when (type) {
            ESearchType.SEARCH_TEAM -> headerTitle.setText(R.string.team_message)
            ESearchType.SEARCH_GROUP -> headerTitle.setText(R.string.groups)
            ESearchType.SEARCH_DIRECTORY -> headerTitle.setText(R.string.company_contacts)
            ESearchType.SEARCH_GUEST -> headerTitle.setText(R.string.guest_contacts)
            ESearchType.SEARCH_PERSONAL -> headerTitle.setText(R.string.personal_contacts)
            ESearchType.SEARCH_VISIBLE_GROUP_EXTENSION -> headerTitle.setText(R.string.paging_other)
            ESearchType.SEARCH_RECENT -> headerTitle.setText(R.string.recent_results)
            ESearchType.SEARCH_CONTENT_RECENT -> headerTitle.setText(R.string.recent_searches)
            else -> {}
        }
    }

    protected fun hideKeyboard() {
        KeyboardUtil.hideKeyboardFromWindow(requireActivity(), recyclerView.windowToken)
    }

    override fun hideProgress() {
        progressDelegate?.hide()
    }

    /**
     * Open so subclasses can supply their own presenter; it must set searchPresenter before
     * setupRecyclerView runs.
     */
    open fun initPresenter() {
        searchPresenter = SearchPresenter(requireActivity(), this, searchType)
    }

    protected open fun isLoadingMore(): Boolean {
        return loadingMore
    }

    open fun refreshAdapter() {
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * A no-content search clears recent results, while any other type clears recent searches; the
     * header then gets accessibility focus again after its list has been cleared.
     */
    protected fun clearResults() {
        if (searchType == ESearchType.SEARCH_NOCONTENT) {
            searchPresenter.clearRecentResults()
        } else {
            searchPresenter.clearRecentSearches()
        }

        AccessibilityUtils.sendFocusEvents(headerContainer)
    }

    open fun onSearchTypeSelected(searchType: ESearchType) {
        searchView.onSearchTypeSelected(searchType, searchPresenter.getSearchController())
    }

    /**
     * Top paging is never enabled, because resetAdapterFlags turns it off on each search.
     */
    override fun loadPreviousPage() {
        //do nothing, only support "load More"
    }

    fun resetAdapterFlags() {
        dataAdapter.setTopLoadingEnabled(false)
        dataAdapter.setBottomLoadingEnabled(false)
    }

    override fun onPostActionTriggered(post: IPost?) {
    }

    /**
     * A long press opens the sender's context: a contact profile for a one-to-one group, otherwise
     * the group itself. It is ignored when the post has no group or the group is the user's own.
     */
    override fun onPostLongPressed(post: IPost?) {
        if (post != null) {
            val group = post.group ?: return
            if (group.isSelf) {
                return  // that is our own name
            }
            when (group.groupType) {
                EGroupType.INDIVIDUAL_GROUP -> {
                    ContactNavigator.startContactProfile(
                        context,
                        group.individualGroupPersonId,
                        EContactType.UNKNOWN
                    )
                }
                else -> {
                    GroupActions.openGroup(
                        requireContext(),
                        group.id,
                        group.groupType
                    )
                }
            }
        }
    }

    /**
     * Only message-content searches page further; bottom-loading requests in any other mode are
     * ignored.
     */
    override fun loadNextPage() {
        if (searchType == ESearchType.SEARCH_CONTENT) {
            Logger.info(TAG, "onRefreshFooter Start load more data")
            searchPresenter.loadMoreOnlineResults()
        }
    }

    /**
     * The incoming event is not used; a fresh "Search" event is sent, named after whether this is
     * the message or the people tab.
     */
    override fun publishCrumb(event: TrackingEvent?) {
        val name: String = when (searchType) {
            ESearchType.SEARCH_CONTENT -> "Glip_Mobile_search_MessagesTab"
            else -> "Glip_Mobile_search_PeopleTab"
        }

        super.publishCrumb(TrackingEvent("Search", name))
    }

    /**
     * Contact searches show the spinner only after a delay, so fast results do not flash it;
     * otherwise it appears at once only while loading more.
     */
    protected fun updateProgress() {
        if (isContactSearchType()) {
            progressDelegate?.showDelayed()
        } else if (isLoadingMore()) {
            progressDelegate?.showNow()
        }
    }

    /**
     * Marks the screen for a refresh in onStart, because the click usually leads away from this
     * fragment.
     */
    override fun onItemClick(v: View, position: Int) {
        hideKeyboard()
        searchPresenter.onItemClick(v, position)
        needsRefresh = true
    }

    override fun onSchemeClick(v: View, scheme: String, tag: PostItemPayload) {
        hideKeyboard()
        searchPresenter.onSchemeClick(v, scheme, tag)
    }

    override fun onPostOpened(post: IPost?) {
    }

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_search_fragment, container, false)
    }

    /**
     * The empty view and the list are shown in turn, so exactly one of them is visible after each
     * call.
     */
    open fun setEmptyVisible(visible: Boolean) {
        emptyView.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (visible) {
            emptyView.show()
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Central entry point. An empty key re-arms the no-result report, both paging directions are
     * turned off until results decide the footer, and the start time is taken just before the
     * presenter begins.
     */
    open fun search(key: String, isRecent: Boolean) {
        searchKey = key
        recentSearch = isRecent
        if (searchKey.isNullOrEmpty()) {
            emptyReported = false
        }
        resetAdapterFlags()
        updateProgress()

        searchStartTime = SystemClock.uptimeMillis()
        searchPresenter.performSearch(key, searchType)
    }

    //Lifecycle methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SearchEventListener) {
            this.searchView = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        headersDecor.invalidateHeaders()
    }

    /**
     * The arguments are read before super.onCreate. If no search type was passed, the mode is
     * SEARCH_NOCONTENT.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val searchOrdinal = arguments?.getInt(ARG_SEARCH_TYPE) ?: ESearchType.SEARCH_NOCONTENT.ordinal
        searchKey = arguments?.getString(ARG_SEARCH_KEY) ?: ""
        // An ordinal outside the enum's range throws here; newInstance always stores a valid one.
        searchType = ESearchType.values()[searchOrdinal]
        super.onCreate(savedInstanceState)

        restoreState(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * When both the new text and the presenter's current text are empty, nothing is searched, so
     * clearing an already empty box does no work. Typing counts as a recent search only in
     * SEARCH_CONTENT mode.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return if (TextUtils.isEmpty(newText) && TextUtils.isEmpty(searchPresenter.getSearchText())) {
            true
        } else {
            search(newText, searchType == ESearchType.SEARCH_CONTENT)
            true
        }
    }

    /**
     * A submitted query is never stored as a recent search.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        hideKeyboard()
        search(query, false)
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(ARG_SEARCH_KEY, searchKey)
        outState.putBoolean(ARG_IS_RECENT_SEARCH, recentSearch)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        if (needsRefresh) {
            needsRefresh = false
            refreshEmptySearch()
        }
    }

    /**
     * Order matters: progress and the empty view first, then the presenter, then the adapter that
     * reads its data, then the header that the result callbacks update.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDelegate = DelayedProgressDelegate(
            view.findViewById<View>(R.id.contactSearchLoading),
            viewLifecycleOwner
        )
        setupEmptyView()
            initPresenter()
        setupRecyclerView(view)
        setupHeader(view)
    }

    /**
     * The first search uses the key and recent flag from the arguments or the restored state, so a
     * recreated screen repeats the user's last query.
     */
    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)

        search(searchKey, recentSearch)
    }

    /**
     * Visibility is set first, because the clear and title updates both return early when the
     * header is hidden.
     */
    open fun updateHeaders(type: ESearchType, recentCount: Int) {
        updateHeaderVisibility(type)
        updateHeaderClear(type, recentCount)
        updateHeaderTitle(type)
    }

    /**
     * The in-progress spinner is cleared before the footer is shown or hidden, so a finished page
     * never leaves it spinning.
     */
    open fun updateFooter(visible: Boolean) {
        dataAdapter.setBottomLoadingInProgress(false)
        dataAdapter.setBottomLoadingEnabled(visible)
    }

    /**
     * Called by the presenter once a search finishes. isSearchResult selects the recent-results
     * header for every type; otherwise the header follows the given type.
     */
    open fun onSearchResults(isSearchResult: Boolean, showFooter: Boolean, type: ESearchType, recentCount: Int) {
        if (isContactSearchType()) {
            ContactAnalytics.logSearchTimeConsumption(SystemClock.uptimeMillis() - searchStartTime, "global search")
        }
        if (isSearchResult) {
            updateHeaders(ESearchType.SEARCH_RECENT, recentCount)
        } else {
            updateHeaders(type, recentCount)
        }
        // The footer is shown only for message-content searches, and only when showFooter is true.
        if (type == ESearchType.SEARCH_CONTENT) {
            dataAdapter.setBottomLoadingEnabled(showFooter)
        }
        headersDecor.invalidateHeaders()

        // Example: key "ab" returns no items, so the event is logged; "abc", also empty, logs
        // nothing; "abcd" returns items, so the flag resets and the next empty result logs again.
        if (dataAdapter.itemCount == 0) {
            if (!emptyReported && searchKey.isNotEmpty()) {
                ContactAnalytics.logNoSearchResultScreen(SelectionAction.CONTACT_SEARCH_IN_GLOBAL_SEARCH)
                emptyReported = true
            }
        } else {
            emptyReported = false
        }

        hideProgress()
    }

    companion object {
        private const val TAG = "SearchFragment"

        /**
         * Only the type is passed as an ordinal, so the key starts empty and the mapping depends
         * on the declaration order of ESearchType.
         */
        fun newInstance(searchType: ESearchType): SearchFragment {
            val args = Bundle().apply {
                putInt(ARG_SEARCH_TYPE, searchType.ordinal)
            }
            return SearchFragment().apply {
                arguments = args
            }
        }

        const val ARG_SEARCH_TYPE = "search_type"
        const val ARG_SEARCH_KEY = "search_key"
        const val ARG_IS_RECENT_SEARCH = "is_recent_search"
    }
}
