package com.selvedex.uikit.view.valnovik

/**
 * The menu's own buttons: "more" runs the menu's action, "close" cancels it.
 */
interface ValnoVikCallback {
    fun handleAction()

    fun onCancel()

    fun onMoreClicked() = handleAction()

    fun onCloseClicked() = onCancel()
}
