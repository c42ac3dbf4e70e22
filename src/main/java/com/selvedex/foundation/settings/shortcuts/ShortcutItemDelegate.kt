/*
 * Renders one reorderable tab row: the view holder fills the name, the icon text and the drag
 * handle, and a touch-down on the handle passes that holder to the delegate's drag start listener.
 * Because the holder is an inner class, it reads the listener when the touch happens, so a
 * listener set after binding still works. Until setDragStartListener is called the listener is
 * null and touches on the handle start nothing.
 */
package com.selvedex.foundation.settings.shortcuts

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import multitype.core.InflatingViewDelegate
import app.binding.NameItemBinding

class ShortcutItemDelegate : InflatingViewDelegate<TabShortcutItem, ShortcutItemDelegate.ShortcutItemViewHolder>() {

    private var dragStartListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    fun getDragStartListener(): ((RecyclerView.ViewHolder) -> Unit)? {
        return dragStartListener
    }

    fun setDragStartListener(startDragListener: (RecyclerView.ViewHolder) -> Unit) {
        dragStartListener = startDragListener
    }

    override fun bindViewHolder(holder: ShortcutItemViewHolder, position: Int, item: TabShortcutItem) {
        holder.bindItem(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShortcutItemViewHolder {
        return ShortcutItemViewHolder(
            inflater.inflate(R.layout.tab_section_item_view, parent, false)
        )
    }

    inner class ShortcutItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: NameItemBinding
            get() = NameItemBinding.bind(itemView)

        @SuppressLint("ClickableViewAccessibility")
        fun bindItem(itemData: TabShortcutItem) {
            val context = itemView.context
            binding.nameView.setText(itemData.item.titleRes)
            binding.iconView.setText(itemData.item.labelRes)
            binding.dragView.apply {
                // Fills the drag format string with the tab title, so a screen reader names the
                // tab this handle moves.
                contentDescription = String.format(context.getString(R.string.accessibility_item_drag_focus), context.getString(itemData.item.titleRes))
                setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        getDragStartListener()?.invoke(this@ShortcutItemViewHolder)
                    }
                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still runs after the drag is started.
                    false
                }
            }
        }
    }
}
