/*
 * Callback interface that reports a selected position by its index.
 */
package com.selvedex.foundation.contacts.favorite.vertical

interface FavoriteIndexListener {
    fun onIndexSelected(position: Int)
}
