package com.selvedex.common.utils

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Joins a tab row to its pager: the tabs take the pager's page titles and follow its page.
 */
object ViewPagerTabLinker {
    @JvmStatic
    fun bindTabsToPager(viewPager: ViewPager?, tabLayout: TabLayout?) {
        if (viewPager == null || tabLayout == null) return
        tabLayout.setupWithViewPager(viewPager)
    }

    @JvmStatic
    fun link(viewPager: ViewPager?, tabLayout: TabLayout?) = bindTabsToPager(viewPager, tabLayout)
}
