/*
 * Shows a list of MenuItem2 entries as rows that each hold an icon glyph and a title. setItems
 * replaces the list only when it differs in content or order, and selectItem moves the single
 * enabled mark from one row to another. Clicks go to the click listener, and each finished bind
 * goes to the change listener. The three styling fields are read during bind, so changing them
 * affects only rows that are bound afterwards.
 */
package com.selvedex.widgets.bottomnavigationmorelayout.list

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.NavigationItemBinding
import app.menu2.MenuItem2

class NavigationItemsAdapter(
    private val clickListener: OnNavigationItemsClickListener,
    private val changeListener: NavigationItemsChangeListener
) : RecyclerView.Adapter<NavigationItemsAdapter.NavigationItemViewHolder>() {

    /**
     * The adapter owns this list; setItems copies the caller's entries into it rather than keeping
     * the caller's list.
     */
    private val items = mutableListOf<MenuItem2>()
    /**
     * Stays at NO_POSITION (-1) until the first selectItem call, so on that first call getOrNull
     * finds no previous item to clear.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Zero leaves the inflated layout's background alone; any other value is applied in bind.
     */
    var backgroundResId = 0
    var textAppearanceResId = 0
    var textColor: ColorStateList? = null

    /**
     * The compare is based on order, so reordered navigation items count as changed
     */
    private fun isSameItems(items: List<MenuItem2>): Boolean {
        if (this.items.size != items.size) {
            return false
        }
        // Two empty lists count as the same, so passing an empty list to an empty adapter triggers
        // no refresh.
        if (this.items.isEmpty()) {
            return true
        }
        // Entries are compared by MenuItem2 equality at each index, so [A, B] against [B, A] fails
        // at index 0.
        this.items.forEachIndexed { index, item ->
            if (item != items[index]) {
                return false
            }
        }
        return true
    }

    override fun getItemCount() = items.size

    /**
     * Returns -1 when no item has the id; if ids repeat, the first match wins.
     */
    private fun findPositionById(id: Int): Int {
        return items.indexOfFirst {
            it.id == id
        }
    }

    fun findItemById(id: Int): MenuItem2? {
        return items.find {
            it.id == id
        }
    }

    /**
     * Lets a caller that changed an item's fields redraw just that row, and returns whether the id
     * was found.
     */
    fun notifyItemChangedById(id: Int): Boolean {
        val position = findPositionById(id)
        if (position >= 0) {
            notifyItemChanged(position)
            return true
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationItemViewHolder {
        val itemBinding = NavigationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The profile menu's row layout, with the shape above its label in the bar's narrow cells.
        itemBinding.root.orientation = LinearLayout.VERTICAL
        itemBinding.root.gravity = Gravity.CENTER
        return NavigationItemViewHolder(itemBinding)
    }

    /**
     * The listener runs after bind, so it sees the filled-in view and can override what bind set.
     */
    override fun onBindViewHolder(holder: NavigationItemViewHolder, position: Int) {
        items[position].let {
            holder.bind(position, it)
            changeListener.onItemBound(holder.itemView, it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<MenuItem2>) {
        if (isSameItems(newItems)) {
            return
        }
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * An unknown id is ignored. Example: with position 2 selected, selecting the id at 4 disables
     * and redraws row 2, then enables row 4 and redraws it.
     */
    fun selectItem(itemId: Int) {
        val position = findPositionById(itemId)
        if (position >= 0) {
            items.getOrNull(selectedPosition)?.let { previousItem ->
                previousItem.enabled = false
                notifyItemChanged(selectedPosition)
            }
            items[position].enabled = true
            selectedPosition = position
            notifyItemChanged(selectedPosition)
        }
    }

    inner class NavigationItemViewHolder(private val binding: NavigationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, item: MenuItem2) {
            with(binding.root) {
                // The click listener is replaced on every bind, because recycled holders show
                // different items.
                setOnClickListener {
                    clickListener.onItemClick(item)
                }
                if (backgroundResId != 0) {
                    setBackgroundResource(backgroundResId)
                }
            }

            with(binding.fontIconView) {
                setText(item.icon)
                setTextColor(textColor)
            }

            with(binding.titleView) {
                if (textAppearanceResId != 0) {
                    setTextAppearance(textAppearanceResId)
                }
                text = item.title
                setTextColor(textColor)
            }
            // Selected state lets a ColorStateList in textColor pick its selected colour for the
            // current item.
            binding.fontIconView.isSelected = item.enabled
            binding.titleView.isSelected = item.enabled
        }
    }
}
