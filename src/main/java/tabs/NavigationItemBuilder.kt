/*
 * Returns TabMapper's item for the tab, or falls back to an item with no resources.
 */
package tabs

import navigation.HomeTab

class NavigationItemBuilder {
    fun withTab(tab: HomeTab): NavigationItem = TabMapper().map(tab) ?: NavigationItem(tab)
}
