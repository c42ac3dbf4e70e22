/*
 * Supplies the emoji row's more cell: a fixed icon layout with no item data bound, measured and
 * inflated the same way as the emoji cells. A click plays the click animation on the icon, then
 * reports the position and the SnackEmojiMore to clickListener.
 */
package com.selvedex.uikit.view.valnovik.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.view.valnovik.ValnoVikDelegate
import com.selvedex.uikit.view.valnovik.item.SnackEmojiMore
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.playAnimation
import multitype.core.ItemViewDelegate

class EmojiMoreDelegate : ItemViewDelegate<SnackEmojiMore, EmojiMoreDelegate.ViewHolder>(),
    ValnoVikDelegate {
    var clickListener: EmojiMoreClickListener? = null

    override fun measureWidth(context: Context): Int {
        val view = createView(context)
        view.measure(0, 0)
        return view.measuredWidth
    }

    /**
     * Same inflation as the emoji cell but with the snake_emoji_more layout; a null parent yields
     * an unattached view used only for measuring.
     */
    private fun createView(context: Context, parent: ViewGroup? = null): View {
        return LayoutInflater.from(context).inflate(
            R.layout.snake_emoji_more,
            parent,
            false
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(createView(context, parent))
    }

    override fun bindViewHolder(holder: ViewHolder, position: Int, item: SnackEmojiMore) {
        // clickListener is read when the animation callback runs, not at bind time, so replacing
        // it later takes effect without rebinding.
        holder.itemView.setOnClickListener {
            holder.iconView.playAnimation(R.anim.snack_item_click) {
                clickListener?.onItemClick(position, item)
            }
        }
    }

    interface EmojiMoreClickListener {
        fun onItemClick(position: Int, item: SnackEmojiMore)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: FontIconButton = itemView.findViewById(R.id.icon)
    }
}
