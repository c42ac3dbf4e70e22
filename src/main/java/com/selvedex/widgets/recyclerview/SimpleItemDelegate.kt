/*
 * Contract for creating a view holder, giving an item id and binding the holder by position.
 */
package com.selvedex.widgets.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface SimpleItemDelegate<VH : RecyclerView.ViewHolder> {

    fun createViewHolder(parent: ViewGroup): VH

    fun getItemId(position: Int): Long

    fun bindViewHolder(holder: VH, position: Int)
}
