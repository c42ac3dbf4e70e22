/*
 * Supplies a spinner with text rows built from a mutable list of caption and selectable pairs,
 * using one dropdown item layout for both the closed spinner and its open list. The add and clear
 * methods notify observers only when the list actually changed. Both view methods either reuse the
 * holder tagged on a recycled view or inflate a new view and tag it with a holder. Dropdown rows
 * are colored and described according to whether their item can be selected, while the closed view
 * only shows the caption.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R

class SpinnerItemAdapter(
    private val context: Context,
    private val items: MutableList<SpinnerData> = mutableListOf()
) : BaseAdapter() {

    data class SpinnerViewHolder(val checkedTextView: CheckedTextView?)

    data class SpinnerData(val caption: String, val isSelectable: Boolean)

    fun addItem(caption: String, isSelectable: Boolean) {
        if (items.add(SpinnerData(caption, isSelectable))) {
            notifyDataSetChanged()
        }
    }

    /**
     * Adding an empty list returns false from addAll, so no notification is sent.
     */
    fun addItems(items: List<SpinnerData>) {
        if (this.items.addAll(items)) {
            notifyDataSetChanged()
        }
    }

    fun clear() {
        if (items.isEmpty()) return
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = items[position]

    /**
     * Uses the position as the row id, so ids change whenever items are inserted before a row.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = items.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder = if (view == null) {
            run {
                view =
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.common_spinner_dropdown_item,
                            FrameLayout(context),
                            false
                        )
                // The holder's text view is null when the inflated root is not a CheckedTextView,
                // and then the row is left unfilled.
                SpinnerViewHolder(view as? CheckedTextView).also {
                    (view as View).tag = it
                }
            }
        } else {
            view.tag as? SpinnerViewHolder
        }

        holder?.run {
            checkedTextView?.run {
                text = getItem(position).caption
                val isSelectable = getItem(position).isSelectable
                setTextColor(
                    if (isSelectable) {
                        ContextCompat.getColor(context, R.color.colorNeutralF06)
                    } else {
                        ContextCompat.getColor(context, R.color.colorDisabledF02)
                    }
                )
                if (!isSelectable) {
                    // Making the row view clickable lets it take taps itself instead of leaving
                    // them to the list's item selection.
                    isClickable = true
                    contentDescription = "${resources.getString(R.string.accessibility_non_selectable)} $text"
                }
            }
        }

        // Not null here, because both branches leave a view assigned.
        return view!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder = if (view == null) {
            run {
                view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.common_spinner_dropdown_item, null)
                SpinnerViewHolder(view as? CheckedTextView).also {
                    (view as View).tag = it
                }
            }
        } else {
            view.tag as? SpinnerViewHolder
        }

        holder?.checkedTextView?.text = getItem(position).caption

        return view!!
    }
}
