/*
 * Renders a post's emoji reactions as a wrapping row of checkable chips followed by an add button,
 * and forwards taps to an EmojiReactionItemClickListener. bindPost reuses existing child views by
 * index, inflating only missing ones and hiding surplus ones, so the layout can be rebound for
 * another post without clearing it. Each chip is bound from post.getEmojiReaction(index), and that
 * index is also the reactionId passed to the listener. Clicks play an animation on the tapped icon
 * and pass the listener call to playAnimation as its lambda; with no listener set, nothing is
 * forwarded.
 */
package com.selvedex.message.messages.conversation.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.EmojiReactionBinding2
import com.attofficeathand.android.R
import com.selvedex.core.IEmojiReactionController
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.playAnimation
import com.google.android.flexbox.FlexboxLayout

class EmojiReactionViewLayout(context: Context?, attrs: AttributeSet?) : FlexboxLayout(context, attrs) {
    /**
     * Inflated once with attachToRoot false; bindPost removes it and re-adds it as the last child.
     */
    private val addButton: EmojiReactionView = LayoutInflater.from(context).inflate(
            R.layout.post_emoji_reaction_add_item, this, false) as EmojiReactionView

    var emojiReactionItemClickListener: EmojiReactionItemClickListener? = null

    init {
        with(addButton) {
            contentDescription = context?.getString(R.string.accessibility_add_emoji_reaction)
        }
    }

    fun bindPost(post: IPost, group: IGroup?) {
        if (post.emojiReactionCount > 0) {
            contentDescription = context.resources.getQuantityString(
                R.plurals.accessibility_emoji_footer_reaction,
                post.emojiReactionCount.toInt(),
                post.emojiReactionCount
            )
            // Removing the add button first keeps child indices 0 to count-1 for reaction chips;
            // since it is also an EmojiReactionView, it could otherwise be picked up and rebound
            // as a reaction.
            removeView(addButton)
            for (i in 0 until post.emojiReactionCount) {
                // getChildAt returns null past the last child, which is exactly when a new chip is
                // inflated.
                var itemView = getChildAt(i.toInt()) as EmojiReactionView?
                if (itemView == null) {
                    itemView = inflateReactionView(this)
                    addView(itemView)
                }
                itemView.visibility = VISIBLE
                bindReaction(itemView, i.toLong(), post, group ?: post.group)
            }
            // Example: rebinding from 5 reactions to 3 rebinds children 0 to 2, hides 3 and 4, and
            // then the add button is appended at index 5.
            for (i in post.emojiReactionCount until childCount) {
                getChildAt(i.toInt()).visibility = GONE
            }

            // The add button is only shown while the post is below the reaction limit
            val controller = IEmojiReactionController.create()
            if (post.emojiReactionCount < controller.maxEmojiCountForSinglePost) {
                with (addButton) {
                    // The click listener is replaced on every bind so it captures the current post
                    // and group.
                    setOnClickListener { handleAddClick(this@EmojiReactionViewLayout, post, group, it) }
                }
                addView(addButton)
            }
            visibility = VISIBLE
        } else {
            // With no reactions the whole row is hidden and the add button is not offered.
            contentDescription = ""
            visibility = GONE
        }
    }

    private fun handleAddClick(
        layout: EmojiReactionViewLayout,
        post: IPost,
        group: IGroup?,
        view: View
    ) {
        val iconView = addButton.findViewById<FontIconTextView>(R.id.emojiAddView)
        iconView.playAnimation(R.animator.emoji_activate) {
            // Falls back to the post's own group when the caller passed none.
            layout.emojiReactionItemClickListener?.onAddClick(view, post, group ?: post.group)
        }
    }

    private fun bindReaction(view: EmojiReactionView, reactionId: Long, post: IPost, group: IGroup?) {
        val emojiReaction = post.getEmojiReaction(reactionId)

        with(EmojiReactionBinding2.bind(view)) {
            emojiView.text = emojiReaction.emoji
            emojiView.contentDescription = emojiReaction.emojiLabel

            voteView.text = EmojiCountFormatter.format(emojiReaction.votes)
            // Checked state comes from the user's own vote and drives the chip's checked drawable
            // through EmojiReactionView.
            view.isChecked = emojiReaction.votedByMyself()
            // The plural quantity is the vote count as Int, and the formatted count already shown
            // in voteView is reused as the spoken number.
            view.contentDescription = view.context.resources.getQuantityString(
                if (view.isChecked) R.plurals.accessibility_upvoted_emoji_reaction else R.plurals.accessibility_emoji_reaction,
                emojiReaction.votes.toInt(),
                emojiReaction.emojiLabel,
                voteView.text
            )

            view.setOnClickListener { handleReactionClick(this, this@EmojiReactionViewLayout, reactionId, post, group, it) }
            view.setOnLongClickListener { handleReactionLongClick(this@EmojiReactionViewLayout, reactionId, post, group, it) }
        }
    }

    private fun handleReactionClick(
        binding: EmojiReactionBinding2,
        layout: EmojiReactionViewLayout,
        reactionId: Long,
        post: IPost,
        group: IGroup?,
        view: View
    ) {
        binding.emojiView.playAnimation(R.animator.emoji_activate) {
            layout.emojiReactionItemClickListener?.onReactionClick(reactionId, post, group)
        }
    }

    private fun handleReactionLongClick(
        layout: EmojiReactionViewLayout,
        reactionId: Long,
        post: IPost,
        group: IGroup?,
        view: View
    ): Boolean {
        layout.emojiReactionItemClickListener?.onReactionLongClick(reactionId, post, group)
        // Returning true consumes the long press, so Android does not also deliver a click.
        return true
    }

    private fun inflateReactionView(group: ViewGroup): EmojiReactionView {
        return LayoutInflater.from(group.context).inflate(R.layout.post_emoji_reaction_item, group, false)
            as EmojiReactionView
    }
}
