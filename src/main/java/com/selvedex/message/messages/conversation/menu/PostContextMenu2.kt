/*
 * Builds and handles the long-press menu for one conversation post. buildSnackItems must run
 * first: it stores the post in currentPost and the group in group, creates one builder per action
 * kind, orders them by whether the current user wrote the post, keeps the visible ones and turns
 * them into ValnoVikItem entries. A tap reaches onMenuItemClicked, which dispatches on the numeric
 * id to a private handler acting on currentPost through the presenter, the compose view or
 * platform intents. Ids with no handler fall through to delete dialogs whose texts come from
 * deleteDialogResByItemId, and every tap is logged with the stored group's id.
 */
package com.selvedex.message.messages.conversation.menu

import android.app.Activity
import android.app.AlertDialog
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import app.analytics.ConversationEventTracker
import app.post.action.BookmarkAction
import app.post.action.CopyAction
import app.post.action.DeleteAction
import app.post.action.DeleteAllFailedAction
import app.post.action.EditAction
import app.post.action.EmojiReactionAction
import app.post.action.ForwardAction
import app.post.action.MarkUnreadAction
import app.post.action.PinAction
import app.post.action.QuoteAction
import app.post.action.ReplyToTaskAction
import app.post.action.ResendAllFailedAction
import app.post.base.PostMenuBuilder
import app.post.base.PostMenuId
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.ESendStatus
import com.selvedex.core.IGroup
import com.selvedex.core.IPerson
import com.selvedex.core.IPost
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.share.ShareLauncher
import com.selvedex.message.itemdetail.DetailType
import com.selvedex.message.itemdetail.ItemDetailNavigator
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.message.messages.conversation.postitem.PostItemUtil
import com.selvedex.message.messages.conversation.posts.PostsPresenter
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem

/**
 * view is a nullable var so updateComposeView can swap it later; quotePost and
 * insertMentionsIntoCompose silently skip their view call while it is null.
 */
class PostContextMenu2(
    activity: Activity,
    private val presenter: PostsPresenter,
    private var view: ComposeConversationView?
) :
    PostContextMenu(activity) {

    /**
     * Set only by buildSnackItems; forwardPost does nothing while it is null, and the delete
     * dialogs and tap logging pass it through as is.
     */
    private var group: IGroup? = null

    /**
     * Each field holds either a string id or a plurals id; the delete dialog helpers choose
     * getString or getQuantityString from the item id, not from this class.
     */
    data class DeleteDialogRes(@PluralsRes @StringRes val resTitle: Int, @PluralsRes @StringRes val resConfirmed: Int)

    /**
     * Keys are menu item ids. An id missing here makes both delete dialogs show nothing. Ids 17,
     * 19 and 29 hold plurals ids and must stay in the quantity checks of the two helpers below,
     * and id 27 is routed to deleteAllFailedPosts instead of a single delete.
     */
    private val deleteDialogResByItemId = hashMapOf(
        Pair(12, DeleteDialogRes(R.string.delete_message, R.string.this_message)),
        Pair(24, DeleteDialogRes(R.string.delete_message, R.string.this_message)),
        Pair(14, DeleteDialogRes(R.string.delete_task, R.string.this_task)),
        Pair(15, DeleteDialogRes(R.string.delete_event, R.string.this_event)),
        Pair(16, DeleteDialogRes(R.string.delete_note, R.string.this_note)),
        Pair(17, DeleteDialogRes(R.plurals.delete_attachment_content, R.plurals.this_message_and_attached_item)),
        Pair(18, DeleteDialogRes(R.string.delete_link, R.string.this_link)),
        Pair(19, DeleteDialogRes(R.plurals.delete_attachment_content, R.plurals.this_message_and_attached_item)),
        Pair(20, DeleteDialogRes(R.string.delete_video_chat, R.string.this_video_chat)),
        Pair(21, DeleteDialogRes(R.string.delete_conference, R.string.this_conference)),
        Pair(22, DeleteDialogRes(R.string.delete_voicemail, R.string.this_voice_mail)),
        Pair(13, DeleteDialogRes(R.string.delete_attachments, R.string.this_message_and_all_attached_items)),
        Pair(29, DeleteDialogRes(R.plurals.delete_msg_and_attachment, R.plurals.this_message_and_attached_item)),
        Pair(11, DeleteDialogRes(R.string.delete_message, R.string.this_message)),
        Pair(26, DeleteDialogRes(R.string.delete_message, R.string.this_message)),
        Pair(27, DeleteDialogRes(R.string.delete_all_failed, R.string.all_failed_messages_in_this_conversation)),
        Pair(31, DeleteDialogRes(R.string.delete_huddle_title, R.string.delete_huddle_message))
    )

    /**
     * Builds the forward text from the post, the group type and the presenter sender's model for
     * this post, then launches the share flow with the group id, post id, that text and whether
     * the post carries a file attachment.
     */
    private fun forwardPost() {
        currentPost?.let {
            val groupType = group?.groupType ?: return
            val postModelHolder = presenter.getSender().getModel(it.id)
            val text = PostUtil.buildForwardText(activity, it, groupType, postModelHolder)
            ShareLauncher.launchForward(activity, it.groupId, it.id, text, PostUtil.hasFileAttachment(currentPost))
        }
    }

    /**
     * Reached from menu id 30; it hands the current post to presenter.markPostUnread.
     */
    private fun toggleBookmark() {
        currentPost?.let { presenter.markPostUnread(it) }
    }

    private fun deletePost() {
        // When the permission check fails the method returns before touching the post; the same
        // guard sits in archivePost.
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        currentPost?.let {
            presenter.toggleBookmark(it)
        }
    }

    private fun archivePost() {
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        currentPost?.let {
            presenter.togglePin(it)
        }
    }

    private fun openPostInBrowser() {
        currentPost?.let {
            // Only the first link in the post is used, and it goes through SchemeUtil.toHttpUri
            // before the open intent.
            val linkUrl = PostItemUtil.getFirstLinkUrl(it)
            IntentUtils.openUrl(activity, SchemeUtil.toHttpUri(linkUrl))
        }
    }

    private fun quotePost() {
        currentPost?.let {
            val itemContentModel = presenter.getSender().getModel(it.id)
            // A null quote ends the method without inserting anything; the quote is inserted
            // together with the post's creator as the mention.
            val quote = PostUtil.buildQuoteText(it, itemContentModel, true) ?: return
            val person = it.creator
            view?.insertMention(person, quote)
        }
    }

    /**
     * Gathers each at-mention person by index, plus the team pseudo person when the post mentions
     * the whole team. It hands them to the compose view with the send status and raw edit text,
     * then shows the presenter's scroll target for the post, which dismissMenu hides again.
     */
    private fun insertMentionsIntoCompose() {
        currentPost?.let {
            val people = ArrayList<IPerson>()
            var count = it.atMentionPersonsCount
            for (index in 0 until count) {
                people.add(it.getAtMentionPerson(index))
            }

            if (it.isTeamMention) {
                people.add(it.pseudoPersonForAtTeam)
            }

            view?.addPosts(people, it.sendStatus, it.editRawText)
            presenter.showScrollTarget(it.id)
        }
    }

    private fun openReplyTask() {
        currentPost?.let {
            ItemDetailNavigator.launchDetail(
                activity,
                it.replyTask.id,
                it.groupId,
                DetailType.REPLY
            )
        }
    }

    /**
     * Shared by copyPostText and by the CopyAction built in buildSnackItems, so the menu action
     * and the clipboard get the same text.
     */
    private fun getCopyableText(post: IPost): String {
        return PostItemUtil.getPostText(post, presenter.getSender().getModel(post.id))
    }

    private fun copyPostText() {
        currentPost?.let {
            IntentUtils.copyToClipboard(activity, getCopyableText(it))
            ToastUtils.showToastShort(activity, R.string.text_copied)
        }
    }

    /**
     * Example: id 17 on a post with attachItemCount 3 picks the quantity-3 form of
     * this_message_and_attached_item, which String.format puts into the placeholder of
     * delete_conversation_confirm. Id 12 uses the plain this_message string instead.
     */
    private fun getDeleteConfirmMessage(post: IPost, itemId: Int, res: DeleteDialogRes): String {
        // Attachment deletions use plural resources based on the attachment count
        val type = if (itemId == 17 ||
            itemId == 19 ||
            itemId == 29
        ) {
            activity.resources.getQuantityString(res.resConfirmed, post.attachItemCount)
        } else {
            activity.resources.getString(res.resConfirmed)
        }
        return String.format(activity.getString(R.string.delete_conversation_confirm), type)
    }

    /**
     * The id list here must match the one in getDeleteConfirmMessage, since both read the same
     * DeleteDialogRes entry.
     */
    private fun getDeleteDialogTitle(post: IPost, itemId: Int, res: DeleteDialogRes): String {
        return if (itemId == 17 ||
            itemId == 19 ||
            itemId == 29
        ) {
            activity.resources.getQuantityString(res.resTitle, post.attachItemCount)
        } else {
            activity.resources.getString(res.resTitle)
        }
    }

    /**
     * Shows nothing when itemId has no entry in the map. isFailedPost is read before the dialog
     * opens; a failed post skips the permission check on confirm. Id 27 deletes all failed posts
     * without the message-deleted log, while every other id deletes this post by id and logs it.
     * Cancel logs with the same group and failure flag.
     */
    private fun showDeleteDialog(post: IPost, itemId: Int) {
        val isFailedPost = post.sendStatus == ESendStatus.FAIL
        deleteDialogResByItemId[itemId]?.let { res ->
            AlertDialog.Builder(activity)
                .setTitle(getDeleteDialogTitle(post, itemId, res))
                .setMessage(getDeleteConfirmMessage(post, itemId, res))
                .setPositiveButton(R.string.delete) { _, _ ->
                    if (isFailedPost || AppUtil.checkAppPermissions(activity)) {
                        if (itemId == 27) {
                            presenter.deleteAllFailedPosts()
                        } else {
                            presenter.deletePostById(post.id)
                            MessageActionLogger.logMessageDeleted(group, isFailedPost)
                        }
                    }
                }
                .setNegativeButton(
                    R.string.cancel
                ) { _, _ -> MessageActionLogger.logDeleteCancelled(group, isFailedPost) }
                .show()
        }
    }

    /**
     * Offers three choices: the positive button deletes only in this conversation, the negative
     * one passes true to delete in all conversations, and the neutral one cancels. Each choice
     * logs its DeleteAction. Unlike showDeleteDialog there is no permission check, and the message
     * is always the plurals form for attachItemCount.
     */
    private fun showSharedPostDeleteDialog(post: IPost, itemId: Int) {
        deleteDialogResByItemId[itemId]?.let { res ->
            AlertDialog.Builder(activity)
                .setTitle(getDeleteDialogTitle(post, itemId, res))
                .setMessage(
                    activity.resources.getQuantityString(
                        R.plurals.delete_shared_post_msg,
                        post.attachItemCount
                    )
                )
                .setPositiveButton(R.string.delete_in_this_conversation) { _, _ ->
                    presenter.deletePostById(post.id)
                    MessageActionLogger.logFileDeleteOptions(MessageActionLogger.DeleteAction.DeleteThis)
                }
                .setNegativeButton(
                    R.string.delete_in_all_conversations
                ) { _, _ ->
                    presenter.deletePostById(post.id, true)
                    MessageActionLogger.logFileDeleteOptions(MessageActionLogger.DeleteAction.DeleteAll)
                }
                .setNeutralButton(
                    R.string.cancel
                ) { _, _ -> MessageActionLogger.logFileDeleteOptions(MessageActionLogger.DeleteAction.DeleteCancel) }
                .show()
        }
    }

    /**
     * Confirming calls presenter.resendAllFailedPosts; cancel has no listener and only closes the
     * dialog.
     */
    private fun showResendAllFailedDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.resend_all_failed)
            .setMessage(R.string.resend_all_failed_messages_confirm)
            .setPositiveButton(R.string.resend) { _, _ -> presenter.resendAllFailedPosts() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Replaces the compose view used by quotePost and insertMentionsIntoCompose.
     */
    fun updateComposeView(view: ComposeConversationView) {
        this.view = view
    }

    /**
     * Ids listed in the when go to their handlers; every other id is treated as a delete. Example:
     * id 17 on a post with a shared file in a group where the current user is not a guest opens
     * the shared-post dialog; with a guest or no group it opens the standard delete dialog.
     */
    override fun onMenuItemClicked(itemId: Int) {
        when (itemId) {
            1 -> openReplyTask()
            2 -> forwardPost()
            28 -> showResendAllFailedDialog()
            30 -> toggleBookmark()
            4 -> deletePost()
            5 -> archivePost()
            6 -> openPostInBrowser()
            7 -> quotePost()
            8 -> copyPostText()
            9 -> insertMentionsIntoCompose()
            else -> {
                // Any other id is one of the delete actions
                currentPost?.let {
                    val isFile = PostUtil.hasSharedFile(it)
                    val group = (it.group)
                    if (isFile && (group != null && !group.isCurrentUserGuest)) {
                        showSharedPostDeleteDialog(it, itemId)
                    } else {
                        showDeleteDialog(it, itemId)
                    }
                }
            }
        }
        // Runs after every branch, even when currentPost is null, and sends the stored group's id,
        // which may be null, with the id mapped by PostMenuId.fromId.
        ConversationEventTracker.logPostContextMenuItemTap(group?.id, PostMenuId.fromId(itemId))
    }

    override fun dismissMenu() {
        super.dismissMenu()
        // Hides the scroll target that insertMentionsIntoCompose may have shown.
        presenter.hideScrollTarget()
    }

    fun buildSnackItems(post: IPost, group: IGroup?): List<SnackItem> {
        // Returns an empty list without changing currentPost or group when there is no group or
        // the post is still sending, so click handlers keep the previous post.
        if ((group == null) || (post.sendStatus == ESendStatus.INPROGRESS)) return ArrayList()
        currentPost = post
        this.group = group
        val actions = mutableListOf<PostMenuBuilder>()
        actions.add(ReplyToTaskAction(post, activity).withGroup(group))
        actions.add(ForwardAction(post, activity).withGroup(group))
        actions.add(EmojiReactionAction(post, activity).withGroup(group))
        actions.add(BookmarkAction(post, activity).withGroup(group))
        actions.add(PinAction(post, activity).withGroup(group))
        actions.add(QuoteAction(post, activity).withGroup(group))
        actions.add(MarkUnreadAction(post, activity, presenter).withGroup(group))
        actions.add(CopyAction(post, activity, getCopyableText(post)).withGroup(group))
        actions.add(EditAction(post, activity).withGroup(group))
        actions.add(DeleteAction(post, activity).withGroup(group))
        actions.add(DeleteAllFailedAction(post, activity, presenter).withGroup(group))
        actions.add(ResendAllFailedAction(post, activity, presenter).withGroup(group))

        // Orders builders by their position in the list picked by authorship; see
        // compareMenuItems. Visibility is filtered only after sorting.
        actions.sortWith(Comparator { a, b -> compareMenuItems(post, a, b) })

        val menuItems =
            actions.map { item -> item.buildMenuItem() }.filter { item -> item.isVisible }
        return menuItems.map {
            // key carries the item id and index the menuGroupId from the parent class.
            ValnoVikItem(
                key = it.id,
                index = menuGroupId,
                description = it.text,
                labelRes = it.iconRes,
                iconSize = it.sizeRes,
                enabled = it.isAlert
            )
        }
    }

    companion object {
        private const val TAG = "PostContextMenu"

        /**
         * Order for posts written by the current user. OTHER_ITEM_CLASSES moves
         * EmojiReactionAction to the front and does not list EditAction, so for other users' posts
         * indexOf gives -1 and EditAction sorts before every listed action.
         */
        private val SELF_CREATED_ITEM_CLASSES = listOf(
            ReplyToTaskAction::class.java,
            QuoteAction::class.java,
            ForwardAction::class.java,
            EditAction::class.java,
            CopyAction::class.java,
            MarkUnreadAction::class.java,
            BookmarkAction::class.java,
            PinAction::class.java,
            EmojiReactionAction::class.java,
            DeleteAction::class.java,
            ResendAllFailedAction::class.java,
            DeleteAllFailedAction::class.java,
        )

        private val OTHER_ITEM_CLASSES = listOf(
            EmojiReactionAction::class.java,
            ReplyToTaskAction::class.java,
            QuoteAction::class.java,
            ForwardAction::class.java,
            CopyAction::class.java,
            MarkUnreadAction::class.java,
            BookmarkAction::class.java,
            PinAction::class.java,
            DeleteAction::class.java,
            ResendAllFailedAction::class.java,
            DeleteAllFailedAction::class.java,
        )

        // Snack items shown without a title
        private val HIDDEN_SNACK_IDS = listOf(
            27,
            28
        )

        /**
         * Compares list positions by subtraction; indices are small, so no overflow. Example: on
         * an own post, QuoteAction at 1 and ForwardAction at 2 give -1, so Quote comes first; on
         * another user's post EmojiReactionAction at 0 leads.
         */
        private fun compareMenuItems(post: IPost, a: PostMenuBuilder, b: PostMenuBuilder): Int {
            val itemClasses =
                if (post.isCreatedByMyself) SELF_CREATED_ITEM_CLASSES else OTHER_ITEM_CLASSES
            val aIndex = itemClasses.indexOf(a.javaClass)
            val bIndex = itemClasses.indexOf(b.javaClass)
            return aIndex - bIndex
        }
    }
}
