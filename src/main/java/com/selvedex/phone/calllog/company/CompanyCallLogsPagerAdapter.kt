/*
 * Feeds a cached fragment pager from one of two fixed page lists, one for normal listing and one
 * for search. The list pages are loaded in init because searchMode starts as false. Setting
 * isSearchMode to a different value swaps the items, and setting the same value does nothing.
 */
package com.selvedex.phone.calllog.company

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter
import com.selvedex.widgets.viewpage.PagerItem

/**
 * Pager Adapter for Call Logs View Pager
 */
class CompanyCallLogsPagerAdapter(
    fragmentManager: FragmentManager,
    private val listPageItems: List<PagerItem>,
    private val searchPageItems: List<PagerItem>,
) : FragmentCachePagerAdapter<PagerItem>(
    fragmentManager
) {

    private var searchMode: Boolean = false

    init {
        updatePageItems()
    }

    override fun getItemId(position: Int): Long {
        // Adding 1 in search mode makes the id for a position differ between list mode and search
        // mode.
        return super.getItemId(position) + if (searchMode) 1L else 0L
    }

    var isSearchMode: Boolean
        get() = searchMode
        set(isSearchMode) {
            if (searchMode != isSearchMode) {
                searchMode = isSearchMode
                updatePageItems()
            }
        }

    private fun updatePageItems() {
        if (searchMode) {
            setItems(searchPageItems)
        } else {
            setItems(listPageItems)
        }
    }
}
