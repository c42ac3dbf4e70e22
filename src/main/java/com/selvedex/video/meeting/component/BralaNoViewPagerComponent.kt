/*
 * Builds the chat pager and its tabs from the configuration's page items, and keeps unread counts
 * per chat type. Each setupViewPager call makes a new adapter, relinks the tabs and rewrites the
 * badge of each tab that has a stored count. Chat types arrive as core describe types and are
 * mapped to BralaNoType before any position lookup. Positions come from the adapter, so selecting,
 * badging and saving do nothing until setupViewPager has run.
 */
package com.selvedex.video.meeting.component

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoType
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoViewPagerAdapter
import com.selvedex.widgets.viewpage.SmartViewPager
import meetingconfig.BralaNoViewPagerConfiguration

/**
 * Chat tabs and pages of the in-meeting chat screen; the pages come from the configuration.
 */
class BralaNoViewPagerComponent(
    private val configuration: BralaNoViewPagerConfiguration,
    private val context: Context,
    private val tabLayout: TabLayout,
    private val viewPager: SmartViewPager
) {
    private var adapter: BralaNoViewPagerAdapter? = null
    /**
     * Outlives adapter rebuilds. A count stored for a type that has no page now is kept and shows
     * as soon as a rebuilt adapter has that page.
     */
    private val unreadCounts = mutableMapOf<BralaNoType, Int>()

    /**
     * Null until setupViewPager has set an adapter.
     */
    private val currentType: BralaNoType?
        get() = adapter?.getItemAt(viewPager.currentItem)?.getChatType()

    fun setupViewPager(fragmentManager: FragmentManager) {
        adapter = BralaNoViewPagerAdapter(fragmentManager, configuration.getChatPageItems(context))
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        // setupWithViewPager recreates the tabs from the page titles, which drops earlier badge
        // text, so each stored count is written again.
        unreadCounts.keys.forEach { refreshTab(it) }
    }

    /** The pages depend on the breakout rooms state: they are built again, keeping the selected chat. */
    fun updateSelectedTab(fragmentManager: FragmentManager, enabled: Boolean) {
        // Read before the rebuild, because setupViewPager replaces the adapter that currentType
        // looks up.
        val selected = currentType
        setupViewPager(fragmentManager)
        selected?.let { select(it) }
    }

    fun updateUnreadCount(count: Int, describeType: EInBralaNoDescribeType) {
        val type = BralaNoType.fromDescribeType(describeType)
        unreadCounts[type] = count
        refreshTab(type)
    }

    fun selectChatType(describeType: EInBralaNoDescribeType) {
        select(BralaNoType.fromDescribeType(describeType))
    }

    fun isCurrentChatType(type: BralaNoType): Boolean = currentType == type

    fun saveCurrentChatType(outState: Bundle, key: String) {
        // Stores the core describe type's enum name, not the BralaNoType. Nothing is stored when
        // there is no current type.
        currentType?.let { outState.putString(key, BralaNoType.toDescribeType(it).name) }
    }

    fun notifyCurrentFragment(menuVisible: Boolean) {
        adapter?.getExistingFragment(viewPager.currentItem)?.setMenuVisibility(menuVisible)
    }

    private fun select(type: BralaNoType) {
        // An unknown type, or no adapter yet, leaves the current page as it is.
        val position = adapter?.findPositionOf(type) ?: -1
        if (position >= 0) {
            viewPager.currentItem = position
        }
    }

    private fun refreshTab(type: BralaNoType) {
        val position = adapter?.findPositionOf(type) ?: -1
        if (position < 0) return
        val tab = tabLayout.getTabAt(position)
        val title = adapter?.getPageTitle(position) ?: return
        val count = unreadCounts[type] ?: 0
        // For example, a count of 3 on a page titled Everyone gives "Everyone (3)". A zero or
        // missing count shows the bare title.
        tab?.text = if (count > 0) "$title ($count)" else title
    }
}
