/*
 * A single-method callback that EmojiAdapter invokes for a qualifying emoji click.
 */
package com.selvedex.foundation.emoji.picker

import com.selvedex.core.Emoji

fun interface OnEmojiClickListener {
  fun onEmojiClick(emoji: Emoji)
}
