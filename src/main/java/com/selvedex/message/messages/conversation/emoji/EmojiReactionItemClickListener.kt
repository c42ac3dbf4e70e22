/*
 * Callback contract for the reaction footer: an add-button tap with its view, and a tap or long
 * press on a reaction identified by its index.
 */
package com.selvedex.message.messages.conversation.emoji

import android.view.View
import com.selvedex.core.IGroup
import com.selvedex.core.IPost

interface EmojiReactionItemClickListener {
    fun onAddClick(view: View, post: IPost, group: IGroup?)
    fun onReactionClick(reactionId: Long, post: IPost, group: IGroup?)
    fun onReactionLongClick(reactionId: Long, post: IPost, group: IGroup?)
}
