/*
 * Binds ListItem rows into CheckedTextViews built in code. In single-choice mode it shows a radio
 * mark on the row at selectedIndex, and it passes each tap, with the row's current adapter
 * position, to the listener.
 */
package com.selvedex.uikit.base.dialogfragment

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of [ListItem]s, with the selected one checked when [singleChoice]; a tap goes to
 * [itemClickListener].
 */
class ListItemAdapter(private val singleChoice: Boolean) : RecyclerView.Adapter<ListItemAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var items: List<ListItem> = emptyList()
        set(value) {
            field = value
            // Replacing the list redraws every row; selectedIndex is not reset and still counts
            // against the new list.
            notifyDataSetChanged()
        }

    /**
     * -1 checks no row. Setting it does not notify the adapter, so the caller must notify for the
     * check marks to move.
     */
    var selectedIndex = -1

    var itemClickListener: OnItemClickListener? = null

    class ViewHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    fun getItem(position: Int): ListItem = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = CheckedTextView(parent.context)
        // 16dp converted to pixels; at density 2.0 that is 32 px on every side.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (singleChoice) {
            view.setCheckMarkDrawable(android.R.drawable.btn_radio)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.caption
        holder.textView.isChecked = singleChoice && position == selectedIndex
        holder.textView.isEnabled = item.isEnabled
        if (item.colorRes != 0) {
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.context, item.colorRes))
        }
        // The position is read at tap time, not at bind time, so a row that has moved since
        // binding reports where it is now.
        holder.textView.setOnClickListener { itemClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
    }
}
