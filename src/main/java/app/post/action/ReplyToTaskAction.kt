/*
 * Post menu entry for replying to a task. It is shown only when team posting is allowed and the
 * post carries a reply task.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.IPost

class ReplyToTaskAction(post: IPost, context: Context) : PostMenuBuilder(post, context) {

    override val text: String
        get() = localizedString(R.string.reply_to_task)

    override val isVisible: Boolean
        get() = teamPostAllowed && post.replyTask != null

    override val iconRes: Int
        get() = R.string.icon_reply

    override val id: Int
        get() = 1
}
