/*
 * Connects a SearchFragment to a SearchController: it builds the controller, forwards search and
 * clear requests to it, and handles taps on results. The inner SearchDelegate receives view-model
 * callbacks. On a data update it has the controller refresh its SearchResultData, then pushes the
 * new state to the fragment and refreshes the adapter. Taps on post results first look up the
 * post's group and then open the conversation. Other taps are routed through SchemeHandler2 and
 * recorded in HomeTelemetry as either a recent-search tap or a result tap.
 */
package com.selvedex.foundation.search

import android.app.Activity
import android.view.View
import com.selvedex.common.scheme.SchemeHandler
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.core.ESearchState
import com.selvedex.core.ESearchType
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.core.IQueryGroupByIdCallback
import com.selvedex.core.ISearchViewModelDelegate
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.recyclerview.OnItemClickListener

class SearchPresenter : ItemClickListener, OnItemClickListener {
    private val activity: Activity
    private val searchView: SearchFragment
    private val searchType: ESearchType
    private val searchController: SearchController
    private var schemeHandler: SchemeHandler? = null
    /**
     * Initialized in declaration order before any constructor body runs, so it already exists when
     * passed to SearchController; its callbacks read searchController and searchView, which the
     * constructor assigns.
     */
    private val delegate = SearchDelegate()

    constructor(
        activity: Activity,
        searchView: SearchFragment,
        originController: SearchController?,
        searchType: ESearchType
    ) {
        this.activity = activity
        this.searchView = searchView
        this.searchType = searchType
        // With no origin a fresh controller is created; otherwise the new one reuses the origin's
        // view model and search text under searchType.
        searchController =
            if (originController == null) {
                SearchController(activity, delegate, searchView)
            } else {
                SearchController(activity, originController, searchType, delegate, searchView)
            }
    }

    constructor(activity: Activity, searchResultView: SearchFragment, searchType: ESearchType) : this(activity, searchResultView, null, searchType)

    fun clearRecentResults() {
        searchController.clearRecentResults()
    }

    fun clearRecentSearches() {
        searchController.clearRecentSearches()
    }

    fun getSearchText() = searchController.getSearchText()

    fun getSearchController() = searchController

    fun getResultData() = searchController.getResultData()

    fun getSectionType(section: Long) = searchController.getSectionType(section.toInt())

    fun loadMoreOnlineResults() {
        searchController.loadMoreOnlineResults()
    }

    /**
     * Because && binds tighter than ||, this is true for any empty query, or when the section has
     * more rows than the cap and the type fixed at construction is SEARCH_NOCONTENT. Example: cap
     * 3, 5 rows, non-empty text and SEARCH_NOCONTENT give true; the same with SEARCH_CONTENT gives
     * false.
     */
    fun isLoadMoreRow(sectionId: Long) =
        getSearchText().isEmpty() ||
        searchController.getRowCount(sectionId.toInt()) > searchController.getMaxResultCount() && searchType == ESearchType.SEARCH_NOCONTENT

    fun performSearch(text: String, searchType: ESearchType) {
        searchController.performSearch(text, searchType)
    }

    override fun onItemClick(view: View, position: Int) {
        // Rows whose view tag is not an ItemTag are ignored.
        val viewHolderTag = view.tag ?: return
        if (viewHolderTag !is ItemTag) return
        Logger2.log(TAG, "(SearchPresenter.kt:62) onItemClick ViewHolderTag: $viewHolderTag")
        val scheme = viewHolderTag.schemeUrl
        val data = viewHolderTag.`object`
        // Post results need their group looked up first, so navigation and telemetry happen only
        // in the callback; a payload that is not an IPost is dropped.
        if (scheme.startsWith("search_result_post:")) {
            val post = (data as? IPost) ?: return
            searchController.queryGroupById(
                post.groupId,
                post,
                object : IQueryGroupByIdCallback() {
                    override fun onQueryGroupById(group: IGroup?, post: IPost) {
                        val postPayload = PostItemPayload(post)
                        MessageNavigator.openPostConversation(
                            postPayload.post.id,
                            postPayload.post.groupId,
                            activity
                        )
                        HomeTelemetry.trackSearchResultTapped(post)
                    }
                }
            )
        } else {
            // The handler returned by route is kept in schemeHandler. isEmptySearch, read after
            // tapItem, picks the telemetry event: an empty no-content query means the tap was on a
            // recent search.
            schemeHandler = SchemeHandler2.route(activity, scheme, data)
            searchController.tapItem(data)
            if (searchController.isEmptySearch()) {
                HomeTelemetry.trackRecentSearchTapped(data)
            } else {
                HomeTelemetry.trackSearchResultTapped(data)
            }
        }
    }

    override fun onSchemeClick(view: View, scheme: String, postItemTag: PostItemPayload) {
        val post = postItemTag.post
        searchController.queryGroupById(
            post.groupId,
            post,
            object : IQueryGroupByIdCallback() {
                // Telemetry is sent for every scheme once the group query answers, but only post:
                // schemes open the conversation.
                override fun onQueryGroupById(group: IGroup?, post: IPost) {
                    if (scheme.startsWith("post:")) {
                        MessageNavigator.openPostConversation(
                            post.id,
                            post.groupId,
                            activity
                        )
                    }
                    HomeTelemetry.trackSearchResultTapped(post)
                }
            }
        )
    }

    private inner class SearchDelegate : ISearchViewModelDelegate() {
        /**
         * The flag b is passed to the fragment's updateFooter; the code l is only logged.
         */
        override fun onLoadMoreComplete(b: Boolean, l: Long) {
            Logger2.log(
                TAG,
                "(SearchPresenter.kt:148) onLoadMoreComplete HasMore: $b, code: $l"
            )
            searchView.updateFooter(b)
        }

        override fun onContentSearchComplete(b: Boolean) {}
        override fun onContentSearchStateChange(state: ESearchState, l: Long) {}
        /**
         * refreshDataSource runs first so that the counts and hasMore read next describe the new
         * data before the fragment is updated and the adapter redrawn.
         */
        override fun onSearchListDataUpdate() {
            searchController.refreshDataSource()
            searchView.onSearchResults(
                searchController.isEmptySearch(),
                searchController.hasMore(),
                searchController.getSearchType(),
                searchController.getResultCount()
            )
            searchView.setEmptyVisible(searchController.shouldShowSearchResults())
            searchView.refreshAdapter()
        }

        override fun prehandlePostDataWithSearchKey(post: IPost?, s: String?) {

        }
    }

    companion object {
        private const val TAG = "SearchPresenter"
    }
}
