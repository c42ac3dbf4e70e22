/*
 * Splits a participant count into ViewPager pages of GalleryViewFragment, so the page count is
 * ceil(itemCount / pageSize). setItemCount and setPageSize both recompute it and notify the pager
 * only on a real change. Created fragments are kept by position so that setActivePage can turn
 * video receiving on for one page and off for every other.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import kotlin.math.ceil

/**
 * Adapter used to new gallery view host fragment.
 */
class GalleryFragmentAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Filled only in getItem; when the pager asks for a position again, the new fragment replaces
     * the old entry.
     */
    private val fragments = mutableMapOf<Int, GalleryViewFragment>()
    private var itemCount = 0
    private var pageCount = 0
    private var pageSize = 4

    override fun getCount(): Int {
        return pageCount
    }

    override fun getItem(position: Int): Fragment {
        val fragment = GalleryViewFragment.newInstance(position)
        fragments[position] = fragment
        return fragment
    }

    override fun getItemPosition(fragment: Any): Int {
        fragment.takeIf { it is GalleryViewFragment }?.let {
            // Pages whose index is now past the last page, for example index 2 after the count
            // drops to 2, are reported gone so the pager removes them.
            if ((it as GalleryViewFragment).pageIndex > pageCount - 1) {
                // This will force framework to re-create the desired page.
                return POSITION_NONE
            }
        }
        return super.getItemPosition(fragment)
    }

    fun setActivePage(pageIndex: Int) {
        fragments.forEach {
            it.value.setReceivingVideo(it.key == pageIndex)
        }
    }

    fun setPageCount(count: Int) {
        if (pageCount != count) {
            pageCount = count
            notifyDataSetChanged()
        }
    }

    fun setItemCount(count: Int) {
        if (itemCount != count) {
            itemCount = count
            if (pageSize > 0) {
                // Example: 9 participants with pageSize 4 gives ceil(2.25) = 3 pages; a size of
                // zero or less skips the recompute.
                setPageCount(ceil((itemCount.toDouble() / pageSize)).toInt())
            }
        }
    }

    fun setPageSize(size: Int) {
        if (pageSize != size) {
            pageSize = size
            if (size > 0) {
                setPageCount(ceil((itemCount.toDouble() / pageSize)).toInt())
            }
        }
    }

    fun getPageCount() = pageCount
}
