/*
 * Supplies the forward entry of a post's menu. It is shown only for a post with a positive id that
 * sent successfully, where team posting is allowed. The post must also have no activity type and
 * only forwardable attachments, as checked in allAttachmentsForwardable.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import com.attofficeathand.android.R
import com.selvedex.core.EActivityType
import com.selvedex.core.IItemType
import com.selvedex.core.IPost
import com.selvedex.core.MyProfileInformation

class ForwardAction(post: IPost, context: Context): PostMenuBuilder(post, context) {
    override val iconRes: Int
        get() = R.string.icon_forward_message

    override val id: Int
        get() = ID_FORWARD

    override val text: String
        get() = localizedString(R.string.forward_post)

    override val isVisible: Boolean
        get() {
            return teamPostAllowed && post.id > 0 && sendSucceeded && isForwardable
        }

    private val isForwardable: Boolean
        get() = post.activityType == EActivityType.NONE && allAttachmentsForwardable

    private val allAttachmentsForwardable: Boolean
        get() {
            // The profile flag is read once per call and applies to every file attachment in the
            // loop below.
            val isMobileUploadAllowed = MyProfileInformation.isMobileUploadAllowed()
            val count = post.attachItemCount
            return if (count > 0) {
                for (i in 0 until count) {
                    val type = post.getAttachItemType(i)
                    // Links and integrations always pass, and files pass only when mobile upload
                    // is allowed. Any other type, for example a task, makes the whole post
                    // unforwardable at once. A post with no attachments is forwardable.
                    if (!(type == IItemType.FILE && isMobileUploadAllowed) && type != IItemType.LINK && type != IItemType.INTEGRATION) {
                        return false
                    }
                }
                true
            } else {
                true
            }
        }

    companion object{
        private const val ID_FORWARD = 2
    }
}
