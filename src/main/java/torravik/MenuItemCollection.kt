/*
 * Holds a fixed array of menu items and gives filtered, sorted views of it by placement, plus a
 * lookup and setters that change the first item with a given id. Each view is rebuilt on every
 * call, so it reflects later changes to the items.
 */
package torravik

import androidx.annotation.StringRes

class MenuItemCollection(private val menuItems: Array<TorraVikItem>) {
    private var expanded = false

    /**
     * When minimized, only BOTTOM items show; otherwise TOP and BOTTOM items show, sorted by order
     * ascending, with ties kept in array order.
     */
    fun getDisplayItems(isMinimized: Boolean): Array<TorraVikItem> {
        val list = menuItems.filter { if (isMinimized) it.viewPosition == MenuPosition.BOTTOM else it.viewPosition in arrayOf(MenuPosition.TOP, MenuPosition.BOTTOM) }
        return list.sortedWith(Comparator { item1, item2 -> Integer.compare(item1.order, item2.order) }).toTypedArray()
    }

    fun findItem(id: MenuItemId): TorraVikItem? {
        for (item in menuItems) {
            if (item.itemId == id) {
                return item
            }
        }
        return null
    }

    val moreItems: Array<TorraVikItem>
        get() {
            val list = menuItems.filter { it.viewPosition == MenuPosition.MORE }
            return list.sortedWith(Comparator { item1, item2 -> Integer.compare(item1.order, item2.order) }).toTypedArray()
        }

    val visibleMoreItems: Array<TorraVikItem>
        get() = moreItems.filter { it.isVisible }.toTypedArray()

    var isExpanded: Boolean
        get() = expanded
        set(value) {
            if (expanded != value) {
                expanded = value
            }
        }

    /**
     * Unlike the other views, these are sorted by subOrder.
     */
    val topItems: Array<TorraVikItem>
        get() {
            val list = menuItems.filter { it.viewPosition == MenuPosition.TOP }
            return list.sortedWith(Comparator { item1, item2 -> Integer.compare(item1.subOrder, item2.subOrder) }).toTypedArray()
        }

    fun setDescription(id: MenuItemId, description: String) {
        menuItems.firstOrNull { it.itemId == id }?.contentDescription = description
    }

    fun setTitle(id: MenuItemId, @StringRes title: Int) {
        menuItems.firstOrNull { it.itemId == id }?.titleId = title
    }

    /**
     * Changes the item's isVisible flag; an unknown id changes nothing.
     */
    fun setSelected(id: MenuItemId, selected: Boolean) {
        menuItems.firstOrNull { it.itemId == id }?.isVisible = selected
    }
}
