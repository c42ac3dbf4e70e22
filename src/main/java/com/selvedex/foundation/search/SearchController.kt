/*
 * Drives one search screen by wrapping a search UI controller from ControllerFacade and that
 * controller's view model. It also records the current search text, search type and result cap.
 * performSearch stores the trimmed text and type, decides whether results are capped, and starts
 * the search. When the view model reports new data, refreshDataSource copies its data source into
 * the SearchResultData, applying maxResultCount. The second constructor builds a controller for
 * another search type on top of an existing one, reusing its view model and search text.
 */
package com.selvedex.foundation.search

import android.content.Context
import app.search2.SearchResultData
import com.attofficeathand.android.R
import com.selvedex.core.ESearchType
import com.selvedex.core.IContact
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.core.IQueryGroupByIdCallback
import com.selvedex.core.ISearchUiController
import com.selvedex.core.ISearchViewModel
import com.selvedex.core.ISearchViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import base.BaseView

class SearchController {

    private val context: Context
    private val searchViewModel: ISearchViewModel
    private val searchUiController: ISearchUiController
    private var searchText = ""
    /**
     * Stays -1 until a no-content search sets it from a resource limit; content searches leave the
     * last value in place, and refreshDataSource passes it to updateData either way.
     */
    private var maxResultCount = -1
    private var searchType = ESearchType.SEARCH_NOCONTENT
    private val resultData: SearchResultData

    constructor(
        context: Context,
        delegate: ISearchViewModelDelegate,
        view: BaseView
    ) {
        this.context = context
        searchUiController = ControllerFacade.createSearchUiController(delegate, view)
        searchViewModel = searchUiController.searchViewModel
        resultData = SearchResultData(context)
    }

    /**
     * The new UI controller is built from the origin's and then given the origin's view model for
     * type; searchViewModel is read only after setViewModel so it reflects that assignment.
     */
    constructor(
        context: Context,
        originController: SearchController,
        type: ESearchType,
        delegate: ISearchViewModelDelegate,
        view: BaseView
    ) {
        this.context = context
        this.searchType = type
        searchText = originController.searchText

        resultData = SearchResultData(context)
        searchUiController = ControllerFacade.createSearchUi(
            originController.searchUiController,
            type,
            delegate,
            view
        )
        searchUiController.setViewModel(originController.searchViewModel, type)
        searchViewModel = searchUiController.searchViewModel
    }

    /**
     * Every type other than SEARCH_NOCONTENT counts as content, SEARCH_CONTENT_RECENT included.
     */
    private fun hasContent() = searchType != ESearchType.SEARCH_NOCONTENT

    fun clearRecentResults() {
        searchUiController.clearRecentResults()
    }

    fun clearRecentSearches() {
        searchUiController.clearRecentSearches()
    }

    fun queryGroupById(groupId: Long, post: IPost, callback: IQueryGroupByIdCallback) {
        searchUiController.queryGroupById(groupId, post, callback)
    }

    fun getMaxResultCount() = maxResultCount

    fun isEmptySearch() = searchText.isEmpty() && searchType == ESearchType.SEARCH_NOCONTENT

    /**
     * True only for a non-empty query that produced no rows outside recent-content mode; the
     * presenter passes it to setEmptyVisible.
     */
    fun shouldShowSearchResults() = searchText.isNotEmpty() && resultData.isEmpty() && searchType != ESearchType.SEARCH_CONTENT_RECENT

    fun getRowCount(section: Int) = searchViewModel.dataSource.numberOfRowsInSection(section)

    fun getSearchText() = searchText

    fun getResultData() = resultData

    fun getResultCount() = resultData.getCount()

    fun hasMore() = searchUiController.hasMore()

    fun getSearchType() = searchType

    fun getSectionType(section: Int) = searchViewModel.dataSource.sectionAtIndex(section)

    fun loadMoreOnlineResults() {
        searchUiController.loadMoreOnLineSearch()
    }

    /**
     * The SEARCH_CONTENT check uses the raw key before trimming, so a key of only spaces still
     * reaches tapMessageSearch while searchText becomes empty. Example: "  abc " with
     * SEARCH_NOCONTENT stores "abc", turns the size limit on and takes max_search_result_limit; an
     * empty key takes max_recent_search_result_limit instead.
     */
    fun performSearch(searchKey: String, searchType: ESearchType) {
        if (searchType == ESearchType.SEARCH_CONTENT && searchKey.isNotEmpty()) {
            searchUiController.tapMessageSearch(searchKey)
        }
        searchText = searchKey.trim()
        this.searchType = searchType
        if (hasContent()) {
            resultData.setHasSizeLimit(false)
        } else {
            if (searchText.isEmpty()) {
                resultData.setHasSizeLimit(true)
                maxResultCount = context.resources.getInteger(R.integer.max_recent_search_result_limit)
            } else {
                resultData.setHasSizeLimit(true)
                maxResultCount = context.resources.getInteger(R.integer.max_search_result_limit)
            }
        }
        searchUiController.startSearch(searchText, searchType)
    }

    /**
     * Only groups and contacts supply an id; any other object is reported as 0.
     */
    fun tapItem(obj: Any) {
        val id = when (obj) {
            is IGroup -> obj.id
            is IContact -> obj.id
            else -> 0L
        }
        searchUiController.tapItem(id)
    }

    /**
     * Marks more results as available only for content searches, then rebuilds resultData from the
     * current data source, capped by maxResultCount.
     */
    fun refreshDataSource() {
        resultData.setHasMore(hasContent())
        val dataSource = searchViewModel.dataSource
        resultData.updateData(dataSource, maxResultCount)
    }
}
