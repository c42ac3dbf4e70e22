/*
 * Post menu entry that resends every failed post, using the presenter's view model to count the
 * failures.
 */
package app.post.action

import android.content.Context
import androidx.annotation.DimenRes
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.ESendStatus
import com.selvedex.core.IPost
import com.selvedex.message.messages.conversation.posts.PostsPresenter

class ResendAllFailedAction(post: IPost, context: Context, private val presenter: PostsPresenter) : PostMenuBuilder(post, context) {

    override val text: String
        get() = context.getString(R.string.resend_all_failed)

    override val isVisible: Boolean
        get() = post.sendStatus == ESendStatus.FAIL && presenter.getPostViewModel().isFailedCountGreaterThanOne

    override val iconRes: Int
        get() = R.string.icon_retry

    override val id: Int
        get() = 28

    @get:DimenRes
    override val sizeRes: Int
        get() = R.dimen.font_icon_header_size

    override val isAlert: Boolean
        get() = true
}
