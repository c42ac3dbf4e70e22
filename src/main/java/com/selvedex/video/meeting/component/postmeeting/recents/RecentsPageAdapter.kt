/*
 * Supplies the recents pager pages from a fixed item list and maps a list state to its page index.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import androidx.fragment.app.FragmentManager
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter

class RecentsPageAdapter(fm: FragmentManager, pageItems: List<RecentsPagerItem>) :
    FragmentCachePagerAdapter<RecentsPagerItem>(fm) {

    /**
     * Returns the first matching page, or 0 when none matches.
     */
    fun indexOfState(recentListState: RecentsListState): Int {
        getItems().forEachIndexed { index, item ->
            if (item.state == recentListState) {
                return index
            }
        }
        return 0
    }

    init {
        setItems(pageItems)
    }
}
