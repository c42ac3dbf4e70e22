/*
 * Passes the given search tab page items to FragmentCachePagerAdapter once, during construction,
 * through setItems.
 */
package com.selvedex.foundation.search.tab

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter
import search.tabs.SearchTabPageAdapter

class SearchPagerAdapter(fm: FragmentManager, pageItems: List<SearchTabPageAdapter>) :
    FragmentCachePagerAdapter<SearchTabPageAdapter>(fm) {
    init {
        setItems(pageItems)
    }
}
