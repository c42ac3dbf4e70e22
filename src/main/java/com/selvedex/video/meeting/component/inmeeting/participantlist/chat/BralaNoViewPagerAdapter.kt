/*
 * Pager adapter over the chat page items that adds a lookup of a page by its chat type.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter

class BralaNoViewPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val bralaNoPageItems: List<BralaNoPageItem>
) : FragmentCachePagerAdapter<BralaNoPageItem>(fragmentManager, bralaNoPageItems) {

    /**
     * Returns the index of the first matching page, or -1 when no page has that type.
     */
    fun findPositionOf(bralaNoType: BralaNoType): Int =
        bralaNoPageItems.indexOfFirst { it.getChatType() == bralaNoType }
}
