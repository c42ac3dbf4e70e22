/*
 * Decides whether a post's menu offers Copy; the icon, id and label are fixed. Visibility branches
 * on the post's content type from PostMenuBuilder. Text posts qualify unless their attachment type
 * is code or huddle. Activity-only posts need the non-empty activity text passed to the
 * constructor. Attachment-only posts qualify for a fixed set of item types, and RC messages there
 * must also be inbound with a non-blank voicemail transcript.
 */
package app.post.action

import android.content.Context
import android.text.TextUtils
import app.post.base.PostMenuBuilder
import app.post.base.PostMenuBuilder.PostContentType
import com.attofficeathand.android.R
import com.selvedex.core.EMessageDirection
import com.selvedex.core.IItemType
import com.selvedex.core.IPost

class CopyAction(post: IPost, context: Context, private val activityText: String?) : PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = R.string.icon_copy

    override val id: Int
        get() = ID_COPY

    override val text: String
        get() = localizedString(R.string.copy)

    override val isVisible: Boolean
        get() = when (contentType) {
            PostContentType.CONTAIN_TEXT -> {
                attachType != IItemType.CODE && attachType != IItemType.HUDDLE
            }

            PostContentType.ACTIVITY_ONLY -> {
                activityText.isNullOrEmpty().not()
            }

            PostContentType.SINGLE_TYPE_ATTACHMENT_ONLY -> {
                when (attachType) {
                    IItemType.INTEGRATION,
                    IItemType.MESSAGE_ATTACHMENT,
                    IItemType.CONFERENCE,
                    IItemType.MEETING,
                    IItemType.RC_VIDEOS_INVITATION,
                    IItemType.RC_VIDEO -> true
                    // Both checks read the first RC message item, so, for example, an outbound
                    // voicemail that has a transcript still hides Copy.
                    IItemType.RC_MESSAGE -> {
                        isInboundRcMessage && hasVoicemailTranscript
                    }
                    else -> false
                }
            }
            else -> false
        }

    /**
     * When there is no first RC message item, the safe call yields null, which is not INBOUND, so
     * this is false.
     */
    private val isInboundRcMessage: Boolean
        get() {
            val item = post?.getRcMessageItem(0)
            return item?.messageDirection() == EMessageDirection.INBOUND
        }

    private val hasVoicemailTranscript: Boolean
        get() {
            val item = post?.getRcMessageItem(0)
            val vmTranscription = item?.vmTranscription() ?: return false
            // Trimming first means a transcript made only of spaces counts as empty and hides
            // Copy.
            return TextUtils.isEmpty(vmTranscription.trim().toString()).not()
        }

    companion object {
        private const val ID_COPY = 8
    }
}
