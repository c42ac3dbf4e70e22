/*
 * Binds each Emoji to a grid cell that shows its emojiCode. Only items with both a non-empty
 * shortName and a non-empty emojiCode are exposed to accessibility services. A click on such an
 * item plays an activation animation on the cell's text before the listener is notified. Every
 * item gets a click listener, but a click on any other item does nothing.
 */
package com.selvedex.foundation.emoji.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.Emoji
import com.selvedex.widgets.utils.playAnimation
import multitype.core.ItemViewDelegate

class EmojiAdapter : ItemViewDelegate<Emoji, EmojiAdapter.EmojiViewHolder>() {
  /**
   * When this is null, a qualifying click still plays the animation but notifies no one.
   */
  var listener: OnEmojiClickListener? = null

  override fun bindViewHolder(holder: EmojiViewHolder, position: Int, item: Emoji) {
    holder.textView.text = item.emojiCode
    holder.itemView.apply {
      if (item.isPlaceholder()) {
        // Expose emojis with a short name and a code to accessibility services.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        contentDescription = item.label
      } else {
        // Hide blank filler items from accessibility services.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
      }
      // Set again on every bind, so a recycled holder's click always refers to the item it shows
      // now.
      setOnClickListener { handleClick(item, holder, it) }
    }
  }

  private fun handleClick(item: Emoji, holder: EmojiViewHolder, view: View) {
    if (item.isPlaceholder()) {
      holder.textView.run {
        // The listener is called from the callback lambda passed to playAnimation, not directly
        // from the click.
        playAnimation(R.animator.emoji_activate) {
          listener?.onEmojiClick(item)
        }
      }
    }
  }

  override fun onCreateViewHolder(context: Context, parent: ViewGroup): EmojiViewHolder {
    // attachToRoot is false because RecyclerView adds the view itself, and parent only supplies
    // the layout params.
    val itemView = LayoutInflater.from(context).inflate(R.layout.emoji_picker_item, parent, false)
    return EmojiViewHolder(itemView)
  }

  /**
   * True only when both strings are non-null and non-empty, so an item with shortName "" returns
   * false.
   */
  private fun Emoji.isPlaceholder(): Boolean {
    return shortName.isNullOrEmpty().not() && emojiCode.isNullOrEmpty().not()
  }

  class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.emoji)
  }
}
