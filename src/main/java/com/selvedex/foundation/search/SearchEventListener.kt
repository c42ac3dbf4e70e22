/*
 * Contract for a search screen: put a keyword into its query field, and react when a search type
 * is picked.
 */
package com.selvedex.foundation.search

import com.selvedex.core.ESearchType
import base.BaseView

interface SearchEventListener : BaseView {
    fun setSearchKeyword(keyword: String)
    fun onSearchTypeSelected(searchType: ESearchType, searchController: SearchController)
}
