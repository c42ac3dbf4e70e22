/*
 * Supplies a delete-all-failed menu entry marked as an alert. It is shown only on a post whose
 * send failed, and only when the presenter's post view model reports isFailedCountGreaterThanOne.
 * Its label is read with context.getString rather than localizedString.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.ESendStatus
import com.selvedex.core.IPost
import com.selvedex.message.messages.conversation.posts.PostsPresenter

class DeleteAllFailedAction(post: IPost, context: Context, private val presenter: PostsPresenter): PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = R.string.icon_remove

    override val id: Int
        get() = ID_DELETE_ALL_FAILED

    override val text: String
        get() = context.getString(R.string.delete_all_failed)

    override val isVisible: Boolean
        get() = post.sendStatus == ESendStatus.FAIL && presenter.getPostViewModel().isFailedCountGreaterThanOne

    override val isAlert: Boolean
        get() = true

    companion object{
        private const val ID_DELETE_ALL_FAILED = 27
    }
}
