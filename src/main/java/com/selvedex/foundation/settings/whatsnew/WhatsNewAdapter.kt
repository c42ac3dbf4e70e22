/*
 * Feeds WhatsNewItem data to a RecyclerView with two row kinds: items passing isValid() get a
 * key-feature row that reports clicks to the listener, and the rest get an expandable row.
 * Expanded state is not stored here but in itemExpandStatusProvider, indexed by position. setItems
 * resets that state and onClick toggles it, then rebinds the row. The adapter registers itself as
 * click listener for expandable rows and acts only on views tagged with their Int position.
 */
package com.selvedex.foundation.settings.whatsnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.WhatsNewItemBinding
import app.binding.WhatsNewKeyItemBinding
import com.attofficeathand.android.R
import app.whatsnew.WhatsNewItem
import app.whatsnew.isValid

class WhatsNewAdapter(
    private val onKeyFeatureClickListener: OnKeyFeatureClickListener,
    private val itemExpandStatusProvider: ItemExpandStatusProvider
) : RecyclerView.Adapter<WhatsNewItemViewHolder>(), View.OnClickListener {

    val data: MutableList<WhatsNewItem> = mutableListOf()

    private var allowExpand = false

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(i: Int): Int {
        return when {
            data[i].isValid() -> VIEW_TYPE_KEY_FEATURE
            else -> VIEW_TYPE_EXPANDABLE_ITEM
        }
    }

    // Expandable items share section 0 while expanding is allowed; all other positions have no section.
    fun getSectionId(i: Int): Long {
        return when {
            // Positions past the end return NO_ID rather than indexing out of range.
            i >= data.size -> RecyclerView.NO_ID
            !data[i].isValid() -> when {
                allowExpand -> 0L
                else -> RecyclerView.NO_ID
            }
            else -> RecyclerView.NO_ID
        }
    }

    override fun onBindViewHolder(holder: WhatsNewItemViewHolder, i: Int) {
        holder.setItemPosition(i)
        holder.bindItem(data[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): WhatsNewItemViewHolder {
        // i is the view type from getItemViewType, and any value other than the key-feature type
        // builds an expandable row.
        return when (i) {
            VIEW_TYPE_KEY_FEATURE -> KeyFeatureViewHolder(
                WhatsNewKeyItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                ),
                onKeyFeatureClickListener
            )
            else -> ExpandableItemViewHolder(
                WhatsNewItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                ),
                this,
                itemExpandStatusProvider
            )
        }
    }

    /**
     * No notify method is called here, so the caller must refresh the list after replacing the
     * data.
     */
    fun setItems(items: List<WhatsNewItem>, allowExpand: Boolean) {
        this.allowExpand = allowExpand
        data.clear()
        // For three items this resets the flags at positions 0, 1 and 2 and leaves other positions
        // alone. An empty list gives the range 0..-1, which runs zero times.
        for (i in 0..items.lastIndex) {
            data.add(items[i])
            itemExpandStatusProvider.setExpanded(i, false)
        }
    }

    override fun onClick(view: View?) {
        // Clicks are ignored when the view is null, has no tag under list_item_position_tag, or
        // has a tag that is not an Int.
        view?.getTag(R.id.list_item_position_tag)?.let { tag ->
            (tag as? Int)?.let { position ->
                val isExpanded = itemExpandStatusProvider.isExpanded(position)
                itemExpandStatusProvider.setExpanded(position, !isExpanded)
                // Only this row is rebound, so its holder can redraw from the toggled state.
                notifyItemChanged(position)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_KEY_FEATURE = 0
        private const val VIEW_TYPE_EXPANDABLE_ITEM = 1

        fun create(
            onKeyFeatureClickListener: OnKeyFeatureClickListener,
            itemExpandStatusProvider: ItemExpandStatusProvider
        ): WhatsNewAdapter {
            return WhatsNewAdapter(onKeyFeatureClickListener, itemExpandStatusProvider)
        }
    }
}
