/*
 * Binds one child row of an expandable contact list, showing an email or phone entry from a
 * ContactSelectionItem with an optional summary line and a check mark. The parent adapter gets
 * holders from onCreateViewHolder, which inflates the row layout, then calls bindChild with the
 * group and child positions. bindChild passes clicks, with those positions and the item, on to
 * onItemClickListener when one is set.
 */
package com.selvedex.foundation.contacts.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CheckedItemBinding2
import com.attofficeathand.android.R
import expandable.adapter.ExpandableChildBinder

class ContactSelectionChildEmailDelegate :
    ExpandableChildBinder<ContactSelectionItem, ContactSelectionChildEmailDelegate.ChildViewHolder>() {
    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: CheckedItemBinding2 = CheckedItemBinding2.bind(itemView)
    }

    /**
     * Has to be set before rows are bound: a row bound while this is null gets no new click
     * handler, so a recycled view keeps whatever handler an earlier bind gave it.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun bindChild(
        holder: ChildViewHolder,
        groupPosition: Int,
        childPosition: Int,
        item: ContactSelectionItem
    ) {
        val binding = holder.binding
        val itemView = holder.itemView
        binding.mainText.text = item.contactData
        val summaryText = item.displayTitle
        when {
            // isNullOrEmpty catches both a null title and an empty one; GONE drops the line from
            // layout so the main text takes its space.
            summaryText.isNullOrEmpty() -> {
                binding.summaryText.visibility = View.GONE
            }

            else -> {
                binding.summaryText.visibility = View.VISIBLE
                binding.summaryText.text = summaryText
            }
        }
        // The selected state and the check mark both follow isSelected; INVISIBLE keeps the mark's
        // space so the text does not shift.
        itemView.isSelected = item.isSelected
        binding.checkedView.visibility = when {
            item.isSelected -> View.VISIBLE
            else -> View.INVISIBLE
        }

        onItemClickListener?.let { listener ->
            itemView.setOnClickListener {
                listener.onItemClick(
                    groupPosition,
                    childPosition,
                    item
                )
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ChildViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.contact_selection_child_item, parent, false)
        return ChildViewHolder(itemView)
    }

    fun interface OnItemClickListener {
        fun onItemClick(groupPosition: Int, childPosition: Int, item: ContactSelectionItem)
    }

    companion object {
        private const val TAG: String = "ContactSelectionChildEmailViewHolderDelegate"
    }
}
