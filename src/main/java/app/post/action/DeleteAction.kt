/*
 * Builds the delete entry of a post's menu, where the id picks one of many delete variants and the
 * label follows from that id. The id depends on the content type and attachment type from
 * PostMenuBuilder. Text, activity and mixed-attachment posts choose among code, huddle, task,
 * attachment, failed-message and plain-post deletes. Other content types map each single
 * attachment type to its own id. The text getter reads id again, so the two must stay in step.
 * isVisible limits the entry by attachment type, authorship and teamPostAllowed, and isAlert is
 * fixed to true.
 */
package app.post.action

import android.content.Context
import app.post.base.PostMenuBuilder
import app.post.base.PostMenuBuilder.PostContentType
import com.attofficeathand.android.R
import com.selvedex.core.ELinkType
import com.selvedex.core.EMessageDirection
import com.selvedex.core.ESendStatus
import com.selvedex.core.IItemType
import com.selvedex.core.IPost

class DeleteAction(post: IPost, context: Context): PostMenuBuilder(post, context) {

    override val iconRes: Int
        get() = R.string.icon_remove

    override val id: Int
        get() = when (contentType) {
            PostContentType.CONTAIN_TEXT,
            PostContentType.ACTIVITY_ONLY,
            PostContentType.MULTI_TYPE_ATTACHMENT_ONLY -> {
                when {
                    // Reached when at least one attachment is not a link, or is a link that needs
                    // a preview or is of PURE type. A post whose attachments are all other links
                    // falls through to the send-status checks below.
                    post.attachItemCount > 0 && hasPreviewlessLink() -> {
                        when {
                            // Code, huddle and task attachment types take their own ids before the
                            // generic attachment ids. The final fallback picks the with-post
                            // variant only for a text post that is not isFlip2GlipMsg.
                            attachType == IItemType.CODE -> ID_DELETE
                            attachType == IItemType.HUDDLE -> ID_DELETE_HUDDLE
                            attachType == IItemType.TASK -> ID_DELETE_TASK
                            else -> if (contentType == PostContentType.CONTAIN_TEXT && !post.isFlip2GlipMsg) ID_DELETE_ATTACHMENTS_WITH_POST
                                    else ID_DELETE_ATTACHMENTS
                        }
                    }
                    // A failed send with no qualifying attachment gets ID_DELETE_MESSAGE, which
                    // text labels the same as ID_DELETE_POST.
                    post.sendStatus == ESendStatus.FAIL -> ID_DELETE_MESSAGE
                    else -> ID_DELETE_POST
                }
            }

            else -> {
                // For the remaining content types, each single attachment type has its own id.
                // Unlisted types give INVALID_ID, which text turns into an empty label.
                when (attachType) {
                    IItemType.RC_MESSAGE -> ID_DELETE_VOICEMAIL
                    IItemType.TASK -> ID_DELETE_TASK
                    IItemType.EVENT -> ID_DELETE_EVENT
                    IItemType.PAGE -> ID_DELETE_NOTE
                    IItemType.LINK -> ID_DELETE_LINK
                    // Files split into image and non-image ids by inspecting only the first file
                    // item.
                    IItemType.FILE -> getFileDeleteTypeId()
                    IItemType.RC_VIDEO,
                    IItemType.MEETING -> ID_DELETE_VIDEO_CHAT
                    IItemType.RC_VIDEOS_INVITATION -> ID_DELETE_VIDEOS_INVITATION
                    IItemType.CONFERENCE -> ID_DELETE_CONFERENCE
                    IItemType.INTEGRATION -> ID_DELETE_POST
                    IItemType.CODE -> ID_DELETE
                    else -> INVALID_ID
                }
            }
        }

    override val text: String
        get() = when (id) {
            ID_DELETE -> localizedString(R.string.delete)
            ID_DELETE_POST -> localizedString(R.string.delete_message)
            ID_DELETE_MESSAGE -> localizedString(R.string.delete_message)
            ID_DELETE_VIDEOS_INVITATION -> localizedString(R.string.delete_message)
            // The plural quantity is the attachment count, so 1 attachment and 3 attachments
            // select different plural forms of the same resource.
            ID_DELETE_ATTACHMENTS_WITH_POST -> pluralText(
                R.plurals.delete_msg_and_attachment,
                post.attachItemCount
            )
            ID_DELETE_ATTACHMENTS -> localizedString(R.string.delete_attachments)
            ID_DELETE_TASK -> localizedString(R.string.delete_task)
            ID_DELETE_EVENT -> localizedString(R.string.delete_event)
            ID_DELETE_NOTE -> localizedString(R.string.delete_note)
            ID_DELETE_LINK -> localizedString(R.string.delete_link)
            // Images and other files share one plural resource, also keyed by the attachment
            // count.
            ID_DELETE_IMAGE,
            ID_DELETE_ATTACHMENTS_FILES -> pluralText(
                R.plurals.delete_attachment_content,
                post.attachItemCount
            )
            ID_DELETE_VIDEO_CHAT -> localizedString(R.string.delete_video_chat)
            ID_DELETE_VOICEMAIL -> localizedString(R.string.delete_voicemail)
            ID_DELETE_CONFERENCE -> localizedString(R.string.delete_conference)
            ID_DELETE_HUDDLE -> localizedString(R.string.delete_huddle_title)
            else -> ""
        }

    override val isVisible: Boolean
        get() = if (contentType == PostContentType.SINGLE_TYPE_ATTACHMENT_ONLY) {
            when (attachType) {
                IItemType.RC_CALL -> false
                IItemType.RC_MESSAGE -> {
                    isInboundRcMessage()
                }
                IItemType.MESSAGE_ATTACHMENT -> false
                IItemType.TASK,
                IItemType.EVENT,
                IItemType.FILE,
                IItemType.PAGE,
                IItemType.LINK,
                IItemType.MEETING,
                IItemType.CONFERENCE,
                IItemType.INTEGRATION,
                IItemType.RC_VIDEO,
                IItemType.RC_VIDEOS_INVITATION,
                IItemType.CODE -> {
                    post.isCreatedByMyself && teamPostAllowed
                }
                else -> false
            }
        } else {
            // All other content types follow the same author and team-post rule, except that a
            // huddle attachment type always hides the entry.
            if (attachType != IItemType.HUDDLE) {
                post.isCreatedByMyself && teamPostAllowed
            } else {
                false
            }
        }

    /**
     * Fixed to true for every delete variant, unlike most actions in this package, which don't
     * override it.
     */
    override val isAlert: Boolean
        get() = true

    /**
     * A missing first RC message item yields null from the safe call, which does not equal
     * INBOUND, so the result is false.
     */
    private fun isInboundRcMessage(): Boolean {
        val item = post?.getRcMessageItem(0)
        return item?.messageDirection() == EMessageDirection.INBOUND
    }

    /**
     * Returns true as soon as any attachment counts. For example, attachments [FILE, plain LINK]
     * count 1 and give true, while two links that need no preview and are not PURE give false.
     */
    private fun hasPreviewlessLink(): Boolean {
        var count = 0
        if (post.attachItemCount > 0) {
            for (i in 0 until post.attachItemCount) {
                if (post.getAttachItemType(i) != IItemType.LINK) {
                    count++
                } else {
                    val item = post.getLinkItem(i)
                    if (item.isNeedPreview || item.linkType == ELinkType.PURE) {
                        count++
                    }
                }
            }
        }
        return count > 0
    }

    /**
     * Only the first file item is checked, so a multi-file post whose first file is an image gets
     * ID_DELETE_IMAGE.
     */
    private fun getFileDeleteTypeId(): Int {
        val item = post.getFileItem(0)
        return if (item.isImage) ID_DELETE_IMAGE else ID_DELETE_ATTACHMENTS_FILES
    }

    /**
     * These values are not declared in numeric order. None of them overlaps the ids used by the
     * other actions in this package (2, 4, 5, 7, 8, 9, 27 and 30).
     */
    companion object{
        private const val INVALID_ID = -1
        private const val ID_DELETE = 11
        private const val ID_DELETE_POST = 12
        private const val ID_DELETE_MESSAGE = 24
        private const val ID_DELETE_VIDEOS_INVITATION = 26
        private const val ID_DELETE_ATTACHMENTS = 13
        private const val ID_DELETE_ATTACHMENTS_WITH_POST = 29
        private const val ID_DELETE_TASK = 14
        private const val ID_DELETE_EVENT = 15
        private const val ID_DELETE_NOTE = 16
        private const val ID_DELETE_IMAGE = 19
        private const val ID_DELETE_ATTACHMENTS_FILES = 17
        private const val ID_DELETE_LINK = 18
        private const val ID_DELETE_VIDEO_CHAT = 20
        private const val ID_DELETE_VOICEMAIL = 22
        private const val ID_DELETE_CONFERENCE = 21
        private const val ID_DELETE_HUDDLE = 31
    }
}
