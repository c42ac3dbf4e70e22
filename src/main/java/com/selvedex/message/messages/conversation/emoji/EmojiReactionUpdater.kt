/*
 * Turns a reaction selection on a post into a controller update and, for selections only, an
 * analytics log entry. The update goes out only when AppUtil.checkAppPermissions(context) returns
 * true, while the log call does not depend on that check.
 */
package com.selvedex.message.messages.conversation.emoji

import android.content.Context
import com.selvedex.core.IEmojiReactionController
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.foundation.app.AppUtil
import com.selvedex.message.messages.MessageActionLogger

class EmojiReactionUpdater(private val context: Context, private val messageSource: MessageActionLogger.MessageSource) {
    private val controller: IEmojiReactionController = IEmojiReactionController.create()

    fun toggleReaction(post: IPost, group: IGroup?, selected: Boolean, emojiCode: String, emojiShortName: String, emojiWhere: MessageActionLogger.EmojiWhere) {
        if (AppUtil.checkAppPermissions(context)) {
            // The fifth argument is true only when this updater was built for the Conversation
            // message source.
            controller.updateEmojiReaction(post.groupId, post.id, emojiCode, selected, messageSource == MessageActionLogger.MessageSource.Conversation, null)
        }

        if (selected) {
            MessageActionLogger.logEmojiReactionSent(
                messageSource,
                emojiWhere,
                emojiShortName,
                group
            )
        }
    }
}
