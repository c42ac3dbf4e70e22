package tabs

import app.badge.Badge
import com.selvedex.core.ETabPosition
import com.selvedex.core.TabOrderUtil
import navigation.HomeTab

/**
 * The bottom bar's tabs (PRIMARY) and the More menu's tabs (MORE), in the core's tab order.
 */
class NavigationItemRepository {
    private val mapper = TabMapper()
    private var primary: List<NavigationItem> = load(ETabPosition.NAVI_BAR)
    private var more: List<NavigationItem> = load(ETabPosition.SETTING)

    /**
     * Reloads the tab order; true when it differs from the one held, which is then replaced.
     * Badges of tabs that stay are kept.
     */
    fun hasUpdates(): Boolean {
        val newPrimary = load(ETabPosition.NAVI_BAR)
        val newMore = load(ETabPosition.SETTING)
        if (newPrimary.map { it.tab } == primary.map { it.tab } && newMore.map { it.tab } == more.map { it.tab }) {
            return false
        }
        (newPrimary + newMore).forEach { item -> item.badge = findItem(item.tab)?.badge }
        primary = newPrimary
        more = newMore
        return true
    }

    private fun load(position: ETabPosition): List<NavigationItem> =
        TabUtils.homeTabs(TabOrderUtil.getTabListIn(position)).mapNotNull { mapper.map(it) }

    fun getItems(group: NavigationGroup): List<NavigationItem> =
        if (group == NavigationGroup.PRIMARY) primary else more

    fun getAllItems(): List<NavigationItem> = primary + more

    fun findItem(tab: HomeTab): NavigationItem? = getAllItems().firstOrNull { it.tab == tab }

    fun getDefaultItem(): NavigationItem? = primary.firstOrNull()

    fun isMoreTab(tab: HomeTab): Boolean = more.any { it.tab == tab }

    fun isItemValid(item: NavigationItem): Boolean = getAllItems().contains(item)

    fun setBadge(item: NavigationItem, badge: Badge?) {
        item.badge = badge
    }
}
