/*
 * Supplies the bookmark entry of a post's menu. Its icon and label switch with the post's current
 * bookmarked state, and it is shown only when sendSucceeded from PostMenuBuilder holds.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.IPost

class BookmarkAction(post: IPost, context: Context): PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = if (post.isBookmarked) R.string.icon_bookmark else R.string.icon_un_bookmark

    override val id: Int
        get() = ID_BOOKMARK

    override val text: String
        get() = if (post.isBookmarked) localizedString(R.string.remove_bookmark) else localizedString(
            R.string.bookmark
        )

    override val isVisible : Boolean
        get() = sendSucceeded

    companion object{
        private const val ID_BOOKMARK = 4
    }

}
