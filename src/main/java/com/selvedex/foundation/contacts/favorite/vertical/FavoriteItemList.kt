/*
 * Maps adapter positions to favorites from a view model. It puts a null header entry at position 0
 * only in normal mode with the header enabled. The favorites are a snapshot taken at construction
 * and on setMode, while delete marks are read live from the view model. Example: three favorites
 * in normal mode with the header give count 4, and getItem(1) is view model row 0; in delete mode
 * the count is 3.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import com.selvedex.core.ICloudFavorite
import com.selvedex.core.ICloudFavoriteViewModel

class FavoriteItemList(private val viewModel: ICloudFavoriteViewModel, private var mode: FavoriteEditMode, private val headerEnabled: Boolean) {
    private val items = ArrayList<ICloudFavorite?>()
    var isHeaderShown: Boolean = false
        private set

    init {
        rebuildItems()
    }

    val count: Int
        get() = items.size

    fun hasSelectedForDelete(): Boolean {
        return viewModel.hasSelectedForDelete()
    }

    fun getItem(position: Int): ICloudFavorite? {
        return items.getOrNull(position)
    }

    fun isMarkedForDelete(position: Int): Boolean {
        return viewModel.isMarkedAsDelete(position)
    }

    fun setMode(mode: FavoriteEditMode) {
        this.mode = mode
        rebuildItems()
    }

    private fun rebuildItems() {
        items.clear()
        val willHeaderShown = mode == FavoriteEditMode.NORMAL_MODE && headerEnabled
        if (willHeaderShown) {
            // A null entry stands for the header row
            items += null
        }
        isHeaderShown = willHeaderShown
        for (i in 0..<viewModel.totalCount) {
            items += viewModel.cellForRowAtIndex(i)
        }
    }
}
