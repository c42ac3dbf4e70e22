/*
 * Binds the layout-switch menu entries to rows of a RecyclerView. Each row is built from an
 * inflated item binding and receives its icon, title, click action, checked styling and spoken
 * description from one SwitchLayoutPopupMenuItem. The caller supplies the list and the click
 * callback, and may replace items, which getItemCount and onBindViewHolder then read.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import app.binding.RcvSwitchLayoutMenuItemBinding

class SwitchLayoutMenuAdapter(
    var items: List<SwitchLayoutPopupMenuItem>,
    val itemClickListener: (SwitchLayoutPopupMenuItem) -> Unit
) : RecyclerView.Adapter<SwitchLayoutMenuAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The row is inflated without attaching to the parent because the RecyclerView adds it to
        // the list itself.
        val binding = RcvSwitchLayoutMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    inner class ItemViewHolder(private val binding: RcvSwitchLayoutMenuItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // This is set once per holder, since holders are reused across rows.
            AccessibilityUtils.setButtonAccessibilityDelegate(binding.container)
        }

        private fun updateContentDescription(mode: VideoLayoutMode) {
            // For NOT_CHANGE, the row keeps whatever description it already had.
            if (mode == VideoLayoutMode.NOT_CHANGE) {
                return
            }

            binding.container.contentDescription = when (mode) {
                VideoLayoutMode.FILM_STRIP -> ResourceUtils.getString2(itemView.context, R.string.accessibility_film_strip)
                VideoLayoutMode.ACTIVE_SPEAKER -> ResourceUtils.getString2(itemView.context, R.string.accessibility_active_speaker)
                VideoLayoutMode.GALLERY -> ResourceUtils.getString2(itemView.context, R.string.accessibility_gallery)
                else -> ""
            }
        }

        fun bind(item: SwitchLayoutPopupMenuItem) {
            binding.iconView.setImageResource(item.iconResId)
            binding.titleTextView.setText(item.titleResId)
            // The listener is replaced on each bind, so a recycled row reports the item it
            // currently shows.
            binding.container.setOnClickListener { itemClickListener(item) }

            // A checked item gets a solid colour, and the others use the menu background drawable.
            binding.container.setBackgroundResource(
                if (item.isChecked) R.color.colorNeutralB06
                else R.drawable.bg_switch_layout_menu_background
            )
            // The selected state mirrors isChecked so that state-based styling can follow the
            // checked entry.
            binding.container.isSelected = item.isChecked

            updateContentDescription(item.mode)
        }
    }
}
