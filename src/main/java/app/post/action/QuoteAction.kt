/*
 * Supplies the quote entry. It is shown only for text posts with a positive id, where team posting
 * is allowed, whose attachment type is not code, adaptive card or huddle. Like
 * DeleteAllFailedAction, it reads its label with context.getString instead of localizedString.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import app.post.base.PostMenuBuilder.PostContentType
import com.attofficeathand.android.R
import com.selvedex.core.IItemType
import com.selvedex.core.IPost

class QuoteAction(post: IPost, context: Context): PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = R.string.icon_quote

    override val id: Int
        get() = ID_QUOTE

    override val text: String
        get() = context.getString(R.string.quote_message)

    override val isVisible: Boolean
        get() = contentType == PostContentType.CONTAIN_TEXT && (attachType != IItemType.CODE &&
                attachType != IItemType.ADAPTIVE_CARD &&
                attachType != IItemType.HUDDLE &&
                post.id > 0 &&
                teamPostAllowed)

    companion object{
        private const val ID_QUOTE = 7
    }
}
