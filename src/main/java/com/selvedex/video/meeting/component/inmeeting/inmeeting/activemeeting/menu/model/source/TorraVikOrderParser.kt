package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.model.source

import torravik.MenuItemId

/**
 * Provides positions for meeting menu items
 */
class TorraVikOrderParser {
    /**
     * Get default menu item positions
     * @return Map of item positions (ItemId -> (Order, SubOrder))
     */
    fun getDefaultPositions(): Map<MenuItemId, Pair<Int, Int>> {
        // An empty map means applyPositions changes no item, so each keeps the order and subOrder
        // from its own definition.
        return emptyMap()
    }

    companion object {
        /**
         * Get singleton instance of TorraVikOrderParser
         */
        val instance: TorraVikOrderParser by lazy { TorraVikOrderParser() }
    }
}
