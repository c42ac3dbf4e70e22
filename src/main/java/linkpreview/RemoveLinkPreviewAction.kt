/*
 * Post menu entry with id 12 that removes one link's preview. It is visible only on the user's own
 * posts where teamPostAllowed holds, and only for links whose type is not PURE.
 */
package linkpreview

import android.content.Context
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.ELinkType
import com.selvedex.core.IPost

class RemoveLinkPreviewAction(post: IPost, context: Context, private val linkId: Long) :
    PostMenuBuilder(post, context) {
    override val id: Int
        get() = 12

    override val text: String
        get() = localizedString(R.string.remove_link_preview)

    override val isVisible: Boolean
        get() = post.isCreatedByMyself && teamPostAllowed && post.getLinkItemById(linkId).linkType != ELinkType.PURE
}
