/*
 * Builds one post menu entry. Subclasses supply the id, text and visibility, and the base class
 * works out permission, send and content facts from the post. buildMenuItem calls refreshState
 * before it reads any subclass getter, so those getters can use the refreshed fields. A post
 * classed NONE gives an invisible placeholder item. withGroup replaces the group that came from
 * the post for later builds.
 */
package app.post.base

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.attofficeathand.android.R
import com.selvedex.core.EActivityType
import com.selvedex.core.ESendStatus
import com.selvedex.core.IGroup
import com.selvedex.core.IItemFile
import com.selvedex.core.IItemType
import com.selvedex.core.IPost
import com.selvedex.core.PermissionType
import com.selvedex.message.messages.MessagesUtil

abstract class PostMenuBuilder(val post: IPost, val context: Context) {
    /**
     * Starts as the post's own group. When it is null, teamPostAllowed and editable stay false.
     */
    private var group: IGroup? = post.group
    /**
     * These fields are set only in refreshState, so they keep their defaults until buildMenuItem
     * has run.
     */
    var sendSucceeded: Boolean = false
        private set
    var editable: Boolean = false
        private set
    var teamPostAllowed: Boolean = false
        private set
    var contentType: PostContentType = PostContentType.NONE
        private set
    var attachType: IItemType = IItemType.UNKNOWN
        private set

    abstract val id: Int

    open val isAlert: Boolean
        get() = false

    @get:DimenRes
    open val sizeRes: Int
        get() = R.dimen.font_icon_display_size

    open val iconRes: Int
        get() = 0

    abstract val text: String

    abstract val isVisible: Boolean

    enum class PostContentType {
        CONTAIN_TEXT, // Post cotains text while text not is empty
        ACTIVITY_ONLY, // Post only has activity
        MULTI_TYPE_ATTACHMENT_ONLY, // Post only has multiple different types of attachment
        SINGLE_TYPE_ATTACHMENT_ONLY, // Post only has one or more attachments of one type, or a single attachment
        NONE // Post has no content and thus should not be displayed.
    }

    fun buildMenuItem(): PostMenuItem {
        refreshState()
        return if (contentType == PostContentType.NONE) {
            // Id -1 with empty text and no visibility marks an entry with nothing to show.
            PostMenuItem(-1, "", false)
        } else {
            PostMenuItem(id, text, isVisible, iconRes, sizeRes, isAlert)
        }
    }

    private fun refreshState() {
        teamPostAllowed = group?.hasPermission(PermissionType.TEAM_POST) ?: false
        editable = group?.let {
            // Editable here means the post can be pinned in this group.
            MessagesUtil.canPinPost(post, it)
        } ?: false
        sendSucceeded = post.sendStatus == ESendStatus.SUCCESS
        // Only index 0 is read here. Mixed types are checked separately by
        // isUniformAttachmentType.
        attachType = post.getAttachItemType(0)
        determineContentType()
    }

    private fun determineContentType() {
        contentType = when {
            // Text takes priority over everything else. Whitespace-only text such as "  " falls
            // through to the next checks.
            !post.rawText.isNullOrEmpty() && post.rawText.trim().isNotEmpty() -> PostContentType.CONTAIN_TEXT
            post.activity?.isNotEmpty() == true -> PostContentType.ACTIVITY_ONLY
            post.activityType == EActivityType.REPLY -> PostContentType.ACTIVITY_ONLY
            // A single attachment whose type is UNKNOWN counts as no content.
            post.attachItemCount == 1 -> PostContentType.SINGLE_TYPE_ATTACHMENT_ONLY.takeIf {
                attachType != IItemType.UNKNOWN
            } ?: PostContentType.NONE
            post.attachItemCount > 1 -> when {
                !isUniformAttachmentType() -> PostContentType.MULTI_TYPE_ATTACHMENT_ONLY
                attachType != IItemType.UNKNOWN -> PostContentType.SINGLE_TYPE_ATTACHMENT_ONLY
                else -> PostContentType.NONE
            }
            else -> PostContentType.NONE
        }
    }

    private fun isUniformAttachmentType(): Boolean {
        // RC_SMS items are skipped. For example, [RC_SMS, FILE, FILE] counts as uniform FILE, and
        // the first type that differs returns false.
        var type: IItemType? = null
        var i = 0
        while (i < post.attachItemCount) {
            post.getAttachItemType(i).takeIf { it != IItemType.RC_SMS }?.let {
                if (type != null && type != it) {
                    return false
                }
                type = it
            }
            i++
        }
        // A null type means every item was RC_SMS. An all-FILE set still counts as mixed when
        // image and non-image files appear together.
        return type == null || type != IItemType.FILE || !hasMixedFileKinds()
    }

    /**
     * Compares the isImage flag of each FILE item with that of the previous FILE item and ignores
     * items of other types.
     */
    private fun hasMixedFileKinds(): Boolean {
        val fileCount = post.attachItemCount
        if (fileCount > 0) {
            var lastFileItem: IItemFile? = null
            var i = 0
            while (i < fileCount) {
                if (post.getAttachItemType(i) == IItemType.FILE) {
                    val curFileItem = post.getFileItem(i)
                    if (lastFileItem != null && lastFileItem.isImage != curFileItem.isImage) {
                        return true
                    } else {
                        lastFileItem = curFileItem
                    }
                }
                i++
            }
        }
        return false
    }

    fun localizedString(@StringRes textId: Int): String {
        return context.resources.getString(textId)
    }

    fun pluralText(@PluralsRes textId: Int, count: Int): String {
        return context.resources.getQuantityString(textId, count)
    }

    fun withGroup(group: IGroup): PostMenuBuilder {
        this.group = group
        return this
    }
}
