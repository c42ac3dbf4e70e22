/*
 * Looks up home pages and their cached fragments by position or tab, and treats the last position
 * as the More page.
 */
package com.selvedex.foundation.home.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selvedex.foundation.home.more.HomeMoreContentPageFragment
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter

/**
 * A pager adapter of the home pages.
 */
class HomePagerAdapter(fragmentManager: FragmentManager, homePageItems: List<HomePageItem>) : FragmentCachePagerAdapter<HomePageItem>(fragmentManager, homePageItems) {
    private val lastPosition
        get() = getItems().size - 1

    private val currentHomePage
        get() = getHomePageAt(lastPosition)

    /**
     * Assumes the last page's fragment is a HomeMoreContentPageFragment. Returns null when there
     * are no items or when getFragmentFor finds no fragment.
     */
    val moreFragment: HomeMoreContentPageFragment?
        get() {
            val homePage = currentHomePage ?: return null
            return getFragmentFor(homePage) as HomeMoreContentPageFragment?
        }

    fun getHomePageAt(position: Int): HomePageInfo? {
        return getItemAt(position)?.homePage ?: return null
    }

    fun getFragmentFor(page: HomePageInfo): Fragment? {
        val index = indexOf(page)
        if (index == -1) {
            return null
        }

        return getExistingFragment(index)
    }

    /**
     * Matches by tab and falls back to the last position when no item has that tab; with five
     * items and no match, the result is 4. Only an empty list yields -1, because lastPosition is
     * then -1.
     */
    fun indexOf(page: HomePageInfo): Int {
        var index = getItems().indexOfFirst {
            it.homePage.tab == page.tab
        }
        if (index == -1) {
            index = lastPosition
        }

        return index
    }
}
