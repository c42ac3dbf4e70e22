package com.selvedex.widgets.fab

/** A page whose list keeps room at its bottom for the floating action button. */
interface FabPaddingListener {
    fun updateBottomPadding(paddingBottom: Int)

    fun clearBottomPadding()
}
