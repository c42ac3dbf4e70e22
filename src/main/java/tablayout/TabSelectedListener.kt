package tablayout

import com.google.android.material.tabs.TabLayout

/**
 * A tab listener that does nothing, for callers that need only some of its callbacks.
 */
open class TabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
