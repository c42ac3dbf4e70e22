/*
 * Fragment-caching pager adapter that can find which page holds a given detail type.
 */
package com.selvedex.message.itemdetail

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter

class DetailRepliesPagerAdapter(
    fm: FragmentManager,
    list: List<DetailRepliesItem>?
) : FragmentCachePagerAdapter<DetailRepliesItem>(fm, list) {


    /**
     * Scans pages in order and returns the first index whose item has the type; with no pages or
     * no match it returns 0.
     */
    fun indexOfType(type: DetailType): Int {
        val itemCount = count
        if (itemCount > 0) {
            var i = 0
            do {
                val currentIndex = i + 1
                if (getItemAt(i)?.type === type) {
                    return i
                } else {
                    i = currentIndex
                }
            } while (i < itemCount)
        }
        return 0
    }
}
