/*
 * Lets implementers handle only tab selection, because unselect and reselect default to doing
 * nothing.
 */
package tabs

import com.google.android.material.tabs.TabLayout

interface TabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
