/*
 * Adds section-aware lookups to the list adapter; each one returns -1, null or false when the
 * adapter has no items.
 */
package com.selvedex.foundation.settings.shortcuts

import com.drakeet.multitype.MultiTypeAdapter
import com.selvedex.core.ETabPosition

class ShortcutsTabAdapter : MultiTypeAdapter() {
    fun getPositionForSection(position: Int): Int {
        val items = items ?: return -1
        // Indexes only tab rows in the section of the row at position; e.g. with [header, A, B,
        // header, C], position 2 gives 1, and a header row gives -1.
        return items.filterIsInstance<TabShortcutItem>().filter { it.tabPosition == (items[position] as ShortcutItem).tabPosition }
            .indexOf(items[position])
    }

    fun getTabPositionAt(position: Int): ETabPosition? {
        val items = items ?: return null
        return (items[position] as ShortcutItem).tabPosition
    }

    fun isFollowedBySection(position: Int): Boolean {
        val items = items ?: return false
        return (position + 1 < items.size) && (items[position + 1] is SectionHeaderItem)
    }
}
