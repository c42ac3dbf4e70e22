/*
 * Shows menu items in a RecyclerView using two view types: the item whose itemId is RECORD gets a
 * holder that also shows a duration, and every other item gets the plain holder. setItems replaces
 * the whole array and rebinds every row, while updateItem finds a row by itemId and sends the new
 * item as a payload so only that row is bound again. Binding picks the icon from the enabled
 * state, shows or hides the beta tag, reads the title colour from a style attribute and limits the
 * title width so that short titles with several words wrap. The measuring paint and the focus
 * counter belong to the adapter, so all holders share them.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.more

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.utils.AccessibilityUtils
import torravik.TorraVikItem
import torravik.MenuItemId

class MoreMenuAdapter : ItemClickAdapter<MoreMenuAdapter.MenuItemViewHolder>() {

    private var items = arrayOf<TorraVikItem>()
    private val measurePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * A single counter is shared by every record holder. It resets to zero whenever a duration
     * update arrives while the row is not accessibility-focused.
     */
    private var focusCount: Long = 0 // Used to announce for accessibility events in record item when focused.

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The view type is chosen from itemId, not from position, so a RECORD item gets the record
        // layout wherever it sits in the array.
        return if (items[position].itemId == MenuItemId.RECORD) VIEW_TYPE_RECORD else VIEW_TYPE_ITEM
    }

    fun getItem(position: Int): TorraVikItem = items[position]

    override fun onBindViewHolder(viewHolder: MenuItemViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.bind(items[position])
    }

    override fun onBindViewHolder(
        holder: MenuItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full rebind. Otherwise only the first payload is used, and only when
        // it is a TorraVikItem; any other payload leaves the view unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (payloads[0] as? TorraVikItem)?.let {
                holder.bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val view: View
        // Both layouts get the same button accessibility delegate; only the layout and the holder
        // class differ.
        return if (viewType == VIEW_TYPE_RECORD) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.more_menu_record_item, parent, false)
            AccessibilityUtils.setButtonAccessibilityDelegate(view)
            RecordItemViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.more_menu_item, parent, false)
            AccessibilityUtils.setButtonAccessibilityDelegate(view)
            MenuItemViewHolder(view)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: Array<TorraVikItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun updateItem(payload: TorraVikItem) {
        // Rows are matched by itemId. A payload whose id is not in the array is dropped. The
        // stored array itself is left unchanged.
        val position = items.indexOfFirst { it.itemId == payload.itemId }
        if (position != -1) {
            // The payload goes to the three-argument onBindViewHolder, which binds it instead of
            // items[position].
            notifyItemChanged(position, payload)
        }
    }

    open inner class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iconImageView)
        private val betaTagView: ImageView = itemView.findViewById(R.id.betaTagImgView)
        open val titleView: TextView = itemView.findViewById(R.id.titleTextView)
        val container: ConstraintLayout = itemView.findViewById(R.id.more_menu_container)

        open fun bind(item: TorraVikItem) {
            itemView.id = item.accessibilityId
            itemView.isEnabled = item.isEnabled

            // A disableResId of -1 means there is no disabled icon, so a disabled item then keeps
            // its normal resId.
            if (item.isEnabled || item.disableResId == -1) {
                iconView.setImageResource(item.resId)
            } else {
                iconView.setImageResource(item.disableResId)
            }

            betaTagView.visibility = if (item.isBetaVersion) View.VISIBLE else View.GONE

            bindTitle(item.titleId)
            applyTextColor(item.attrRes)
        }

        private fun applyTextColor(attrResId: Int) {
            var textColorResId = R.color.colorNeutralF06
            // An attrRes of -1 means the item has no style, and the colour stays colorNeutralF06.
            if (attrResId != -1) {
                val ta = itemView.context.obtainStyledAttributes(attrResId, R.styleable.TorraVikItemView)
                // Index 2 of TorraVikItemView holds the title text color
                if (ta.hasValue(2)) {
                    textColorResId = ta.getResourceId(2, R.color.colorNeutralF06)
                }
                // A TypedArray from obtainStyledAttributes must be recycled once it has been read.
                ta.recycle()
            }
            titleView.setTextColor(ContextCompat.getColorStateList(itemView.context, textColorResId))
        }

        private fun bindTitle(titleResId: Int) {
            val text = iconView.context.getString(titleResId)
            layoutTitle(text)
        }

        private fun layoutTitle(title: String) {
            // The paint copies the title's text size so that the measured width follows the size
            // the title is drawn at.
            measurePaint.textSize = titleView.textSize
            val titleWidth = measurePaint.measureText(title)
            // Any space counts, including a leading or trailing one. For example, "Record " splits
            // into two parts.
            val hasSplitChar = title.split(" ").size > 1
            // This relies on the container's layoutParams.width being a fixed pixel size. For
            // example, with a width of 100: a title measuring up to 124 that contains a space gets
            // maxWidth 80 and wraps; any other title gets maxWidth 100.
            if (titleWidth <= (container.layoutParams.width * OVERFLOW_WIDTH_RATIO) && hasSplitChar) {
                titleView.maxWidth = (container.layoutParams.width * SPLIT_WIDTH_RATIO).toInt()
            } else {
                titleView.maxWidth = container.layoutParams.width
            }
            titleView.text = title
            // bind always sets the description back to the bare title. The record holder then
            // appends the duration, so the appended text does not pile up over repeated updates.
            container.contentDescription = title
        }
    }

    inner class RecordItemViewHolder (itemView: View):  MenuItemViewHolder(itemView) {
        private val durationView: TextView = itemView.findViewById(R.id.durationTextView)

        private fun announceIfFocused() {
            if (itemView.isAccessibilityFocused) {
                // With ANNOUNCE_INTERVAL set to 6, a focused row is announced on the 6th, 12th and
                // later duration updates.
                focusCount++
                if (focusCount % ANNOUNCE_INTERVAL == 0L) { // Only announce on every ANNOUNCE_INTERVAL-th update while focused.
                    // The announcement runs after the current bind returns and reads the
                    // description as it is at that time.
                    itemView.post {
                        itemView.announceForAccessibility(container.contentDescription)
                    }
                }
            } else {
                focusCount = 0L
            }
        }

        private fun showDuration(durationMs: Long?) {
            if (durationMs != null) {
                durationView.visibility = View.VISIBLE
                durationView.text = DurationFormatter.formatDuration(durationMs)
                durationView.contentDescription = AccessibilityUtils.getDurationDescription(durationView.context, durationView.text.toString())
                durationView.setTextColor(titleView.currentTextColor)
                // This overrides the narrower width that layoutTitle may have set, so the title
                // stays on one line next to the duration.
                titleView.maxWidth = container.layoutParams.width
                titleView.isSingleLine = true
                // This appends to the description that layoutTitle set earlier in the same bind,
                // giving the title followed by the spoken duration.
                container.contentDescription = container.contentDescription.toString() + " " + durationView.contentDescription
                announceIfFocused()
            } else {
                durationView.visibility = View.GONE
                // maxWidth is not restored here; it stays as layoutTitle set it during this bind.
                titleView.isSingleLine = false
            }
        }

        override fun bind(item: TorraVikItem) {
            super.bind(item)
            // A missing keyTags map, a missing key or a value that is not a Long all become null,
            // which hides the duration.
            showDuration(item.keyTags?.get(R.id.tag_duration_suffix) as? Long)
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_RECORD = 1
        private const val SPLIT_WIDTH_RATIO = 0.8f
        private const val OVERFLOW_WIDTH_RATIO = 1.24f
        private const val ANNOUNCE_INTERVAL = 6L
    }
}
