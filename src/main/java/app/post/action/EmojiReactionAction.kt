/*
 * Post menu entry for adding an emoji reaction. Whether it is shown depends on the post's content
 * type, its send result and its reaction count.
 */
package app.post.action

import android.content.Context
import androidx.annotation.DimenRes
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.IEmojiReactionController
import com.selvedex.core.IItemType
import com.selvedex.core.IPost

class EmojiReactionAction(post: IPost, context: Context) : PostMenuBuilder(post, context) {

    override val text: String
        get() = context.getString(R.string.reaction)

    override val isVisible: Boolean
        get() {
            // no reactions on a post that only holds an RC message or RC call attachment
            if (contentType == PostMenuBuilder.PostContentType.SINGLE_TYPE_ATTACHMENT_ONLY && (attachType == IItemType.RC_MESSAGE || attachType == IItemType.RC_CALL)
            ) {
                return false
            }
            // A new controller is created on each read of isVisible.
            val emojiReactionController = IEmojiReactionController.create()
            // The comparison is strict: with a limit of 20 and a post that already has 20
            // reactions, the entry is hidden.
            val canAddMore =
                post.emojiReactionCount < emojiReactionController.maxEmojiCountForSinglePost
            return sendSucceeded && canAddMore
        }

    override val iconRes: Int
        get() = R.string.icon_emoji_reaction

    override val id: Int
        get() = 3

    @get:DimenRes
    override val sizeRes: Int
        get() = R.dimen.font_icon_header_size
}
