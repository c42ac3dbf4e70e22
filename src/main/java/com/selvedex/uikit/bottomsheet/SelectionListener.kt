package com.selvedex.uikit.bottomsheet

/**
 * Reports a selection by its 0-based position together with its option string.
 */
interface SelectionListener {

    /**
     * Invoked when an item is selected
     *
     * @param position the 0-based position of the selection.
     * @param option returns option of the selection.
     *
     */
    fun onItemSelected(position: Int, option: String)

}
