/*
 * Supplies the pin entry, whose icon and label switch with the post's pinned state. Visibility
 * first rejects some attachment kinds. It then requires teamPostAllowed, sendSucceeded and
 * editable from PostMenuBuilder.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import app.post.base.PostMenuBuilder.PostContentType
import com.attofficeathand.android.R
import com.selvedex.core.IItemType
import com.selvedex.core.IPost

class PinAction(post: IPost, context: Context): PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = if (post.isPinned) R.string.icon_pin else R.string.icon_un_pin

    override val id: Int
        get() = ID_PIN

    override val text: String
        get() = if (post.isPinned) localizedString(R.string.unpin) else localizedString(R.string.pin)

    override val isVisible: Boolean
        get() {
            // Single-type attachment posts of conference, meeting, RC video, message attachment,
            // RC call or video invitation type never show Pin. Text posts with a huddle attachment
            // are also rejected. Every other case reaches the shared check at the end.
            if (contentType == PostContentType.SINGLE_TYPE_ATTACHMENT_ONLY) {
                when (attachType) {
                    IItemType.CONFERENCE,
                    IItemType.MEETING,
                    IItemType.RC_VIDEO,
                    IItemType.MESSAGE_ATTACHMENT,
                    IItemType.RC_CALL,
                    IItemType.RC_VIDEOS_INVITATION -> return false
                    else -> {}
                }
            } else {
                if (contentType == PostContentType.CONTAIN_TEXT) {
                    if (attachType == IItemType.HUDDLE) {
                        return false
                    }
                }
            }
            return teamPostAllowed && sendSucceeded && editable
        }

    companion object{
        private const val ID_PIN = 5
    }
}
