/*
 * A pager page for one emoji position of a post; its fragment is built from the post id and
 * position, and its tab title is empty.
 */
package com.selvedex.message.messages.conversation.emoji.voter

import android.content.Context
import com.selvedex.widgets.viewpage.PagerItem

class EmojiVoterPageItem(context: Context, private val postId: Long, private val position: Long) : PagerItem(context) {
    override fun getTitle() = "EmojiPageItem${position}"

    override fun createFragment() = EmojiReactionVoterListFragment.newInstance(postId, position.toInt())

    override fun createTitle() = ""
}
