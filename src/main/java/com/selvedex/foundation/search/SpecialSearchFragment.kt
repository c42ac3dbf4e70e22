/*
 * Shows the results for a single search type and chooses the presenter by that type. For
 * SEARCH_CONTENT, an empty keyword or a search with afterKeywordSet true is answered with
 * SEARCH_CONTENT_RECENT results, and any other search goes to the base class. ActivityTracker gets
 * START when a base search begins and STOP when results arrive.
 */
package com.selvedex.foundation.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.selvedex.core.ESearchType
import com.selvedex.foundation.app.ActivityTracker
import com.selvedex.foundation.home.HomeTelemetry

class SpecialSearchFragment : SearchFragment() {
    /**
     * Held only in this field, not in the arguments bundle.
     */
    private var searchController: SearchController? = null

    companion object {
        fun createFragment(
            searchKey: String,
            searchType: ESearchType,
            searchController: SearchController? = null
        ): SpecialSearchFragment {
            val frag = SpecialSearchFragment()
            val data = Bundle()
            // The type is stored by its ordinal and the key as a string.
            data.putInt("search_type", searchType.ordinal)
            data.putString("search_key", searchKey)
            frag.arguments = data
            frag.searchController = searchController
            return frag
        }
    }

    override val searchEnabled: Boolean = true

    override fun initPresenter() {
        val presenter =
            if (searchType == ESearchType.SEARCH_CONTENT) {
                SearchPresenter(
                    requireActivity(), this, searchType
                )
            } else {
                SearchPresenter(
                    requireActivity(),
                    this,
                    searchController,
                    searchType
                )
            }
        searchPresenter = presenter
    }

    override fun search(keyword: String, afterKeywordSet: Boolean) {
        // Recorded before branching, so the recent-results path also sets it.
        recentSearch = afterKeywordSet
        if (searchType == ESearchType.SEARCH_CONTENT) {
            if (afterKeywordSet ||
                TextUtils.isEmpty(keyword)
            ) {
                // Performs a recent search instead.
                resetAdapterFlags()
                searchPresenter.performSearch(keyword, ESearchType.SEARCH_CONTENT_RECENT)
                // Returns before the START tracking below.
                return
            }
        }
        super.search(keyword, afterKeywordSet)
        ActivityTracker.track(ActivityTracker.Destination.START)
    }

    override fun onItemClick(view: View, viewType: Int) {
        val tag = view.tag
        if (tag is String) {
            // A String tag holds a keyword to put into the search view.
            searchView.setSearchKeyword(tag)
            HomeTelemetry.trackRecentSearchTapped(tag)
        } else {
            // Any other tag, including null, goes to the base handling.
            super.onItemClick(view, viewType)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops headersDecor after the base setup, leaving the list without it.
        recyclerView.removeItemDecoration(headersDecor)
        recyclerView.isVerticalScrollBarEnabled = true
    }

    override fun onSearchResults(
        hasData: Boolean,
        isSearching: Boolean,
        searchType: ESearchType,
        errorCode: Int
    ) {
        super.onSearchResults(hasData, isSearching, searchType, errorCode)
        // Pairs with the START tracked in search.
        ActivityTracker.track(ActivityTracker.Destination.STOP)
    }
}
