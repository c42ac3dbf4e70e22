/*
 * Supplies the edit entry of a post's menu and overrides its icon size. It appears only for text
 * posts whose attachment type is not code, adaptive card or huddle. The current user must have
 * created the post, its send status must be SUCCESS or FAIL, teamPostAllowed must hold, and the
 * post must not be isFlip2GlipMsg.
 */
package app.post.action

import android.content.Context
import androidx.annotation.DimenRes
import app.post.base.PostMenuBuilder
import app.post.base.PostMenuBuilder.PostContentType
import com.attofficeathand.android.R
import com.selvedex.core.ESendStatus
import com.selvedex.core.IItemType
import com.selvedex.core.IPost

class EditAction(post: IPost, context: Context): PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = R.string.icon_message_draft

    override val id: Int
        get() = ID_EDIT

    override val text: String
        get() = localizedString(R.string.edit_message)

    override val sizeRes: Int
        /**
         * Replaces PostMenuBuilder's icon size with the header font icon size; the annotation
         * marks the value as a dimension resource.
         */
        @DimenRes
        get() = R.dimen.font_icon_header_size

    override val isVisible: Boolean
        get() = contentType == PostContentType.CONTAIN_TEXT &&
                (attachType != IItemType.CODE &&
                        attachType != IItemType.ADAPTIVE_CARD &&
                        attachType != IItemType.HUDDLE &&
                        post.isCreatedByMyself &&
                        (post.sendStatus == ESendStatus.SUCCESS ||
                                post.sendStatus == ESendStatus.FAIL) &&
                        teamPostAllowed) && !post.isFlip2GlipMsg

    companion object{
        private const val ID_EDIT = 9
    }
}
