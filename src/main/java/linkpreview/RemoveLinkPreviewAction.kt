package linkpreview

import android.content.Context
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.ELinkType
import com.selvedex.core.IPost

class RemoveLinkPreviewAction(post: IPost, context: Context, private val linkId: Long) :
    PostMenuBuilder(post, context) {
    override fun getId(): Int {
        return 12
    }

    override fun getText(): String {
        return localizedString(R.string.remove_link_preview)
    }

    override fun isVisible(): Boolean {
        // Offered only on my own posts, where team posting is allowed, and for links that are not
        // PURE.
        return post.isCreatedByMyself && isTeamPostAllowed && post.getLinkItemById(linkId).linkType != ELinkType.PURE
    }
}
