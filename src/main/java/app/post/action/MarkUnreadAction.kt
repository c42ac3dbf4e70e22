/*
 * Supplies a mark-unread-from-here entry. It is shown for server posts when the presenter's
 * shouldShowMarkUnread allows it and the post's index in the view model's data is not 0, so the
 * post at index 0 never offers it.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.IPost
import com.selvedex.message.messages.conversation.posts.PostsPresenter

class MarkUnreadAction(post: IPost, context: Context, private val presenter: PostsPresenter): PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = R.string.icon_unread_anchor

    override val id: Int
        get() = ID_MARK_UNREAD

    override val text: String
        get() = localizedString(R.string.mark_unread_from_here)

    override val isVisible: Boolean
        get() = presenter.getPostViewModel().getPostIndexInData(post.id) != 0 &&
                presenter.shouldShowMarkUnread() &&
                post.isServerPost

    companion object {
        private const val ID_MARK_UNREAD = 30
    }
}
