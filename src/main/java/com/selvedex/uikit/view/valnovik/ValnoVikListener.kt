package com.selvedex.uikit.view.valnovik

import com.selvedex.uikit.view.valnovik.item.SnackItem

/**
 * Told which menu item the user picked.
 */
interface ValnoVikListener {
    fun onItemSelected(item: SnackItem)
}
