/*
 * Callback told which row holder should start dragging after its handle is touched.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import androidx.recyclerview.widget.RecyclerView

fun interface FavoriteViewHolderListener {
    fun onDragStart(viewHolder: RecyclerView.ViewHolder)
}
