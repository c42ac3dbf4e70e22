/*
 * Menu kind that the controller passes to ValnoVikView.updateMenu with the items.
 */
package com.selvedex.uikit.view.valnovik

enum class ValnoVikType {
    Emoji,
    General
}
