/*
 * Lets a row report a tap on its more control by adapter position.
 */
package com.selvedex.foundation.settings.whatsnew.history

interface OnMoreClickedListener {
    fun onMoreClicked(position: Int)
}
