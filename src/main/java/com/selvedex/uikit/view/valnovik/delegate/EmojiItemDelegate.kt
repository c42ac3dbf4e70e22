/*
 * Binds SnackEmojiItem entries to emoji text cells in a multitype list, and can report the natural
 * width of one cell before any list exists. Each click plays the click animation on the text. The
 * callback then passes the bound position and item to clickListener.
 */
package com.selvedex.uikit.view.valnovik.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.view.valnovik.ValnoVikDelegate
import com.selvedex.uikit.view.valnovik.item.SnackEmojiItem
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.playAnimation
import multitype.core.ItemViewDelegate

class EmojiItemDelegate : ItemViewDelegate<SnackEmojiItem, EmojiItemDelegate.ViewHolder>(),
    ValnoVikDelegate {
    var clickListener: EmojiItemClickListener? = null

    override fun measureWidth(context: Context): Int {
        val view = createView(context)
        // A measure spec of 0 is UNSPECIFIED with size 0, so the detached view reports its
        // unconstrained wrap-content width.
        view.measure(0, 0)
        return view.measuredWidth
    }

    /**
     * attachToRoot is false, so the view is never added to parent; with a null parent, as from
     * measureWidth, no layout params come from a parent.
     */
    private fun createView(context: Context, parent: ViewGroup? = null): View {
        return LayoutInflater.from(context).inflate(
            R.layout.snake_emoji_item,
            parent,
            false
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(createView(context, parent))
    }

    override fun bindViewHolder(holder: ViewHolder, position: Int, item: SnackEmojiItem) {
        holder.textView.apply {
            text = item.text
            contentDescription = item.description
        }
        holder.itemView.setOnClickListener {
            holder.textView.playAnimation(R.anim.snack_item_click) {
                clickListener?.onItemClick(position, item)
            }
        }
    }

    interface EmojiItemClickListener {
        fun onItemClick(position: Int, item: SnackEmojiItem)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: EmojiAppCompatTextView = itemView.findViewById(R.id.icon)

        /**
         * Applied once per holder, when it is created, so each emoji cell is announced as a
         * button.
         */
        init {
            AccessibilityUtils.setButtonAccessibilityDelegate(textView)
        }
    }
}
