/*
 * Turns a reaction vote count into its display text, unchanged.
 */
package com.selvedex.message.messages.conversation.emoji

object EmojiCountFormatter {
    @JvmStatic
    fun format(votes: Long): String = votes.toString()
}
