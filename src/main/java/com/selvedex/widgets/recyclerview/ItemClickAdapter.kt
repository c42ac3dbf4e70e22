/*
 * Reports item clicks together with their adapter position: onBindViewHolder tags each item view
 * with its bound position and sets this adapter as its click listener, and onClick reads the tag
 * back and passes it to the registered OnItemClickListener.
 */
package com.selvedex.widgets.recyclerview

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import app.resources4.ViewIds

/**
 * With benefits of onItemClickListener like:
 * onViewHolder.itemView.tag = position
 * onClick(v: View)
 */
@SuppressWarnings("PMD.AbstractMethodOrInterfaceMethodMustUseJavadocRule")
abstract class ItemClickAdapter<VH : RecyclerView.ViewHolder>() : RecyclerView.Adapter<VH>(),
    View.OnClickListener {

    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int) {
        val itemView = holder.itemView
        itemView.setTag(ViewIds.itemPosition, position)
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // When no listener is set, clicks are ignored.
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(v, v.getTag(ViewIds.itemPosition) as Int)
        }
    }
}
