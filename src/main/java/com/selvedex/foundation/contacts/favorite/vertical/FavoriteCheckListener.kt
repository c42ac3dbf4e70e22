/*
 * Callback that reports a checkbox view, its row position and its new checked state.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import android.view.View

fun interface FavoriteCheckListener {
    fun onCheckChanged(buttonView: View, position: Int, check: Boolean)
}
