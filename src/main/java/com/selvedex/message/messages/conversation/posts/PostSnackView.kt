package com.selvedex.message.messages.conversation.posts

import com.selvedex.core.Emoji
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.view.valnovik.item.SnackItem

/**
 * View for displaying snack item menu
 */
interface PostSnackView {
    /**
     * Build a list of snack item based on post and group
     * @param post The post which will be rendered in recycler list
     * @param group The group which the post belongs to
     */
    fun buildSnackItems(post: IPost, group: IGroup?): List<SnackItem>

    /**
     * Callback that is fired when user has selected a SnackItem
     * @param key Key for the selected SnackItem. Will use 'key' in SnackItem
     * @param post The post which will be rendered in recycler list
     * @param group The group which the post belongs to, can be null
     */
    fun onSnackItemSelected(key: Int, post: IPost, group: IGroup?)

    /**
     * Callback that is fired when use has selected one emoji
     * @param emoji The emoji which user has selected
     * @param post The post which user is reacting to
     * @param group The group which the post belongs to
     * @param emojiWhere Where the emoji picker is opened from
     */
    fun onEmojiReacted(emoji: Emoji, post: IPost, group: IGroup?, emojiWhere: MessageActionLogger.EmojiWhere)
}
