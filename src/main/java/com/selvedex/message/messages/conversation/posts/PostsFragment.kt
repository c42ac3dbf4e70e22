/*
 * Lists one conversation's posts in a RecyclerView whose adapter reads counts and items straight
 * from PostsPresenter's post view model, while ChangeDelegate turns the core's change notices into
 * row updates and scrolling. postPresenter is assigned only in createLoadMoreHelper from the
 * fragment arguments, and everything else (sends, edits, GIFs, attachment drafts, resends, read
 * marks) is handed to it. The compose view comes either from setConversationView or from the
 * host's PostsCallbacks. pauseUpdates stops list notifications until resumeUpdates redraws every
 * row. A long press on a post opens an action sheet whose picks come back through
 * onSnackItemSelected and onItemSelected.
 */
package com.selvedex.message.messages.conversation.posts

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.toggle.ToggleFlagsImpl
import app.ui.helpers.notifyModelChanged
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeRouter
import com.selvedex.core.ELoadModelStatus
import com.selvedex.core.EModelChangeType
import com.selvedex.core.EPostDeleteStatus
import com.selvedex.core.ESendStatus
import com.selvedex.core.Emoji
import com.selvedex.core.IDraftRecord
import com.selvedex.core.IGiphyData
import com.selvedex.core.IGroup
import com.selvedex.core.IGroupState
import com.selvedex.core.IItemConference
import com.selvedex.core.IItemFile
import com.selvedex.core.IPost
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.PermissionType
import com.selvedex.core.RcActionType
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.loader.MediaSource
import com.selvedex.foundation.gallery.loader.NumericIdSource
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.MessagesUtil
import com.selvedex.message.messages.compose.ComposeAttachmentState
import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.compose.ComposeEventHandler
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.conversation.menu.PostContextMenu2
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.message.messages.conversation.postitem.PostItemViewCache
import com.selvedex.message.messages.conversation.postitem.PostItemViewHolder
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.base.fragment.list.BaseLoadMoreFragment
import com.selvedex.uikit.base.fragment.list.ListLoadMorePresenter
import com.selvedex.uikit.base.fragment.list.ListSort
import com.selvedex.uikit.view.EmptyView
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.tokenautocomplete.Contact
import java.io.File

/**
 * The posts of one conversation, oldest first, over the compose view of the host activity. Sends,
 * drafts and edits go through PostsPresenter; the host is told the title once the group loads.
 */
open class PostsFragment : BaseLoadMoreFragment(), PostsView, ComposeEventHandler, ItemClickListener, PostSnackView, SelectionListener {

    /**
     * What the host activity gives the posts screen: its title and its compose view.
     */
    interface PostsCallbacks {
        /**
         * Called from onGroupLoaded with the group's display name, or an empty string when it has
         * none.
         */
        fun updateTitle(title: String, group: IGroup)

        fun isComposeEnabled(): Boolean

        /**
         * May return null, but composeHost asserts non-null on it whenever no view was stored
         * before.
         */
        fun getComposeInputView(): ComposeConversationView?
    }

    /**
     * Assigned in createLoadMoreHelper; reading it earlier throws, which is why the adapter checks
     * isInitialized first.
     */
    lateinit var postPresenter: PostsPresenter

    private val postsAdapter = PostsAdapter()
    /**
     * Null when the hosting context does not implement PostsCallbacks, and again after onDetach.
     */
    private var callbacks: PostsCallbacks? = null
    /**
     * Once set, setupViews keeps it; only setConversationView replaces it.
     */
    private var conversationView: ComposeConversationView? = null
    /**
     * Null until onGroupLoaded runs; isPostable is false and the gallery source id is -1 until
     * then.
     */
    private var group: IGroup? = null
    /**
     * While true, ChangeDelegate forwards no changes to the list and no typing indicator is
     * allowed.
     */
    private var updatesPaused = false
    /**
     * Mirrors the last setSendingState call and is what isUploading reports.
     */
    private var sending = false
    /**
     * Zero means no edit is in progress; only menu key 9 sets it, and saveEditedPost,
     * cancelEditing and setEditMode(false) clear it.
     */
    private var editingPostId = 0L
    private val postActions by lazy { PostValnoVikDelegate(childFragmentManager, this, MessageActionLogger.MessageSource.Conversation) }
    /**
     * Built on first use, so it keeps the conversationView of that moment even if
     * setConversationView later supplies another.
     */
    private val postMenu by lazy { PostContextMenu2(requireActivity(), postPresenter, conversationView) }

    /**
     * The stored view wins; otherwise the host is asked again on every read.
     */
    val composeHost: ComposeHost
        get() = conversationView ?: callbacks!!.getComposeInputView()!!

    /**
     * Parsed again on each call, so the arguments rewritten in onGroupLoaded are seen by later
     * reads; missing arguments parse as an empty Bundle.
     */
    fun getPostsParams(): PostDetailArguments = PostDetailArguments(arguments ?: Bundle())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host without the interface leaves callbacks null instead of throwing.
        callbacks = context as? PostsCallbacks
    }

    override fun onDetach() {
        callbacks = null
        super.onDetach()
    }

    override fun createLoadMoreHelper(): ListLoadMorePresenter {
        // The presenter gets this fragment as its view and ChangeDelegate for core change notices,
        // then is seeded with the ids from the arguments.
        postPresenter = PostsPresenter(this, this, ChangeDelegate(), context, ToggleFlagsImpl())
        val params = getPostsParams()
        // The trailing true is the same flag loadPosts passes when it keeps the editor contents.
        postPresenter.setInitialState(params.groupId, params.postId, params.personId, params.itemId, true)
        return postPresenter
    }

    override fun getLoadMoreData(): ListSort = ListSort.ASC

    override fun getLayoutResId(): Int = R.layout.posts_fragment

    override fun createAdapter(): RecyclerView.Adapter<*> = postsAdapter

    override fun setupViews() {
        // Does not overwrite a view already handed over through setConversationView.
        conversationView = conversationView ?: callbacks?.getComposeInputView()
    }

    override fun showContentView() {
        emptyView()?.visibility = View.GONE
    }

    override fun showEmptyView() {
        emptyView()?.visibility = View.VISIBLE
    }

    /**
     * Looked up on each call; null while the fragment has no view.
     */
    private fun emptyView(): EmptyView? = view?.findViewById(R.id.empty_view)

    override fun onDestroy() {
        postPresenter.destroy()
        super.onDestroy()
    }

    /**
     * Reloads the conversation of groupId with the current arguments; clearInput empties the
     * editor first.
     */
    fun loadPosts(groupId: Long, clearInput: Boolean) {
        // Clearing the editor is tied to the last flag below: clearInput false passes true, as the
        // initial load does.
        if (clearInput) {
            conversationView?.resetEditor()
        }
        val params = getPostsParams()
        postPresenter.reinitialize(groupId, params.postId, params.personId, params.itemId, !clearInput)
    }

    /**
     * The new-message screen picked its recipients: the conversation of the arguments' group loads.
     */
    fun activateNewMessage() {
        // Same reload as loadPosts with the editor kept, so the presenter is reinitialized with
        // true as its last flag.
        loadPosts(getPostsParams().groupId, false)
    }

    fun setActive(active: Boolean) {
        if (active) resumeUpdates() else pauseUpdates()
    }

    fun pauseUpdates() {
        updatesPaused = true
    }

    fun resumeUpdates() {
        updatesPaused = false
        // Changes that arrived while paused were not forwarded, so every row is rebound at once.
        postsAdapter.notifyDataSetChanged()
    }

    open fun onQueryChanged(isQueryActivated: Boolean, query: String?) {}

    private fun scrollToBottom() {
        recyclerView?.let { RecyclerViewUtils.scrollToBottom(it) }
    }

    // PostsView

    override fun onRefreshStart() {
        autoRefresh()
    }

    override fun onRefreshEnd() {
        finishRefresh(true)
    }

    override fun setLoadMoreVisible(visible: Boolean) {}

    override fun updateActions(result: HashMap<RcActionType, Boolean>?) {}

    override fun onGroupChanged(guestCount: Int, group: IGroup?, guestViewClosed: Boolean) {
        // Only a non-null group is handled; it goes through onGroupLoaded, so the title, compose
        // group and read mark refresh on each change.
        group?.let { onGroupLoaded(it) }
    }

    override fun onGroupStateChanged(group: IGroup?, groupState: IGroupState?) {
        postsAdapter.notifyDataSetChanged()
    }

    override fun setLoadingState(canUseHuddle: Boolean) {
        // The flag is ignored; any loading-state report just hides the progress indicator.
        hideProgress()
    }

    /**
     * The host shows the group's name; the compose view posts into the group.
     */
    override fun onGroupLoaded(group: IGroup) {
        this.group = group
        conversationView?.setGroup(group)
        callbacks?.updateTitle(group.displayName ?: "", group)
        // Runs on every group load, including loads repeated through onGroupChanged.
        postPresenter.markReadThrough()
        // A new message's text, kept while its conversation was made, goes out once there (once).
        val params = getPostsParams()
        if (params.isAutoSend && params.preEnteredMessage.isNotBlank()) {
            // The arguments are rewritten before sending, so a later onGroupLoaded re-reads
            // isAutoSend as false and does not send the text twice.
            arguments = params.setAutoSend(false).toBundle()
            postPresenter.sendTextPost(params.preEnteredMessage, ArrayList())
            conversationView?.resetEditor()
        }
    }

    override fun onLoadStatus(status: ELoadModelStatus) {
        // Shown for every status; setEmptyState later switches to the content when posts exist.
        showEmptyView()
    }

    override fun onConferenceUpdated(success: Boolean, conference: IItemConference?) {}

    override fun onPostError(success: Boolean, errorCode: String) {
        // Only failures are reported; errorCode is not shown.
        if (!success) showSendFailed()
    }

    override fun onSendError(success: Boolean, errorCode: String) {
        if (!success) showSendFailed()
    }

    private fun showSendFailed() {
        context?.let { Toast.makeText(it, R.string.accessibility_message_send_failed, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Typing indicators need the fragment attached and updates not paused.
     */
    override fun canShowTypingIndicator(): Boolean = !updatesPaused && isAdded

    override fun onScrollToBottom() {
        // Scrolls only if the list already shows its end, so someone reading older posts is not
        // moved.
        if (RecyclerViewUtils.isAtBottom(recyclerView)) scrollToBottom()
    }

    override fun onDraftsChanged(typingList: List<String>) {}

    override fun onDraftLoaded(draft: IDraftRecord) {
        conversationView?.setDraft(draft)
    }

    override fun onPostRead(visible: Boolean, postId: Long) {
        if (visible) {
            val index = postPresenter.getPostViewModel().getPostIndexInData(postId)
            // A negative index means the post is not in the loaded data, and nothing scrolls.
            if (index >= 0) recyclerView?.scrollToPosition(index)
        }
    }

    override fun onDataChanged() {
        super.onDataChanged()
    }

    override fun setEmptyState(empty: Boolean) {
        if (empty) showEmptyView() else showContentView()
    }

    override fun onPostDeleted(status: EPostDeleteStatus, lockerDisplayName: String) {
        hideProgress()
    }

    override fun setTypingVisible(success: Boolean) {
        if (!success) showSendFailed()
    }

    override fun onPostRangeChanged(success: Boolean, postId: Long, linkId: Long) {
        postsAdapter.notifyDataSetChanged()
    }

    override fun onPostUpdated(success: Boolean, postId: Long, bookmarked: Boolean) {
        postsAdapter.notifyDataSetChanged()
    }

    override fun onPostPositionChanged(result: Int, postId: Long, pinned: Boolean) {
        postsAdapter.notifyDataSetChanged()
    }

    override fun showToast(uri: String?) {
        // Null or empty text shows no toast.
        if (!uri.isNullOrEmpty()) context?.let { Toast.makeText(it, uri, Toast.LENGTH_SHORT).show() }
    }

    // ComposeEventHandler

    override fun setConversationView(conversationView: ComposeConversationView) {
        this.conversationView = conversationView
        // Pushing an already loaded group into the new view makes the order of this call and
        // onGroupLoaded irrelevant.
        group?.let { conversationView.setGroup(it) }
    }

    override val atMentionContacts: List<Contact>
        get() = emptyList()

    override fun setAtMentionVisible(visible: Boolean) {}

    override fun onGalleryRequested() {
        scrollToBottom()
    }

    override fun onCancelAction() {
        scrollToBottom()
    }

    override fun onContactsInserted() {}

    /**
     * Saves the text of the post that setEditMode(true) started editing.
     */
    override fun saveEditedPost(post: Pair<String, ArrayList<Long>>?, status: ESendStatus) {
        // Saves only when menu key 9 recorded a post id; the id is cleared either way, so a second
        // save without a new edit does nothing.
        if (post != null && editingPostId != 0L) {
            postPresenter.editPostContent(editingPostId, post)
        }
        editingPostId = 0L
    }

    override fun cancelEditing() {
        editingPostId = 0L
    }

    override fun setEditMode(editing: Boolean) {
        // Entering edit mode does not pick a post; only onSnackItemSelected with key 9 does.
        if (!editing) editingPostId = 0L
    }

    override fun onFileSelected(uri: Uri): Boolean = composeHost.attachmentStash.addAttachments(listOf(uri))

    /**
     * True when the compose post's text part is non-empty.
     */
    override fun hasDraft(): Boolean = !composeHost.composePost?.first.isNullOrEmpty()

    override fun hasContent(): Boolean = hasDraft() || composeHost.attachmentStash.hasAttachments()

    override fun onPostSent() {
        scrollToBottom()
    }

    override fun onGifSelected(gif: IGiphyData) {
        postPresenter.sendGiphyPost(gif)
        scrollToBottom()
    }

    override fun onPhotosSelected(uris: List<Uri>) {
        composeHost.attachmentStash.addAttachments(uris)
    }

    override fun onPhotoTaken(uri: Uri) {
        composeHost.attachmentStash.addAttachments(listOf(uri))
    }

    override fun setLoading(showLoading: Boolean) {
        if (showLoading) showProgress() else hideProgress()
    }

    override val rating: String
        get() = postPresenter.getGiphyRating()

    override fun hideKeyboard() {}

    /**
     * False until a group has loaded, then whatever the group says about TEAM_POST permission.
     */
    override fun isPostable(): Boolean = group?.hasPermission(PermissionType.TEAM_POST) ?: false

    override fun isUploading(): Boolean = sending

    override fun getDraftText(): String? = null

    override fun setSendingState(isSending: Boolean) {
        sending = isSending
        // The list moves to its end as a send begins, but not when it ends.
        if (isSending) scrollToBottom()
    }

    override fun onSendAction() {}

    /**
     * The text and the copied attachment files go out as one post.
     */
    override fun applyDraft(attachmentState: ComposeAttachmentState): Boolean {
        // Without a post nothing is sent and false is returned.
        val post = attachmentState.post ?: return false
        // Each attachment's copyPath becomes a file Uri, so two attachments give two Uris; no
        // attachment list gives an empty one.
        val uris = attachmentState.attachments?.map { Uri.fromFile(File(it.copyPath)) } ?: emptyList()
        postPresenter.sendPostWithFiles(post, uris)
        scrollToBottom()
        return true
    }

    // ItemClickListener

    override fun onSchemeClick(view: View, tag: String, payload: PostItemPayload) {
        // Tag prefixes pick the action: a resend retries the payload's post, an image opens the
        // preview, and anything else is routed as a scheme with the payload's extra.
        if (tag.startsWith("resend_id:")) {
            postPresenter.resendPostById(payload.post.id)
        } else if (tag.startsWith("img:")) {
            // A picture of a post opens the media preview on that picture, as the post previews do.
            val source: MediaSource = NumericIdSource(group?.id ?: -1L)
            // For an image tag the payload's extra must be an IItemFile; the preview holds just
            // that one item and opens at index 0.
            source.mediaItems = arrayListOf(MessagesUtil.toMediaItem(payload.extra as IItemFile, context))
            GalleryLauncher.startMediaPreview(lifecycleActivity, source, 0, view)
        } else {
            activity?.let { SchemeRouter.route(it, tag, payload.extra) }
        }
    }

    // PostSnackView: a long press on a post opens its menu

    override fun buildSnackItems(post: IPost, group: IGroup?): List<SnackItem> = postMenu.buildSnackItems(post, group)

    override fun onSnackItemSelected(key: Int, post: IPost, group: IGroup?) {
        // Edit message (menu id 9) edits this post: the composer's Save hands its new text to saveEditedPost.
        if (key == 9) editingPostId = post.id
        // Every key, including 9, is then handled by the post menu.
        postMenu.onMenuItemClicked(key)
    }

    override fun onEmojiReacted(emoji: Emoji, post: IPost, group: IGroup?, emojiWhere: MessageActionLogger.EmojiWhere) {}

    /** The menu's More sheet hands its pick back under the sheet's tag. */
    override fun onItemSelected(itemId: Int, tag: String) {
        // Picks under any other tag are ignored.
        if (tag == "snack_menu") postActions.onBottomSheetItemClicked(itemId)
    }

    private inner class PostsAdapter : RecyclerView.Adapter<PostItemViewHolder>() {
        private val viewCache = PostItemViewCache()

        /**
         * Zero until the presenter exists, so the list can be attached before createLoadMoreHelper
         * runs.
         */
        override fun getItemCount(): Int =
            if (::postPresenter.isInitialized) postPresenter.getPostViewModel().count else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostItemViewHolder =
            PostItemViewHolder(LayoutInflater.from(parent.context).inflate(PostItemViewHolder.LAYOUT, parent, false))

        override fun onBindViewHolder(holder: PostItemViewHolder, position: Int) {
            // Items are read from the presenter's view model at bind time; the adapter keeps no
            // copy.
            val post = postPresenter.getPostViewModel().getItemIndex(position, false)
            val models = postPresenter.getSender()
            // A post without a built model has its attachments processed first, and the model is
            // looked up again afterwards for the bind.
            if (models.getModel(post.id) == null) {
                postPresenter.processPostAttachments(post)
            }
            holder.setGroup(group)
            holder.bind(post, models.getModel(post.id), viewCache, this@PostsFragment, null, this@PostsFragment)
            // Returning true consumes the long press so no other handler also reacts.
            holder.itemView.setOnLongClickListener { postActions.showValnoVik(it, post, group); true }
        }
    }

    /**
     * Core changes reach the list only while updates are not paused.
     */
    private inner class ChangeDelegate : ITableDataSourceChangeNotificationDelegate() {
        // Whether the list showed its end before the change: a post that lands then (one just sent, its upload done) is brought into view.
        private var wasAtBottom = false

        override fun willChangeData() {
            // Measured before the data changes, so a newly inserted last row cannot make the list
            // look scrolled away from its end.
            wasAtBottom = RecyclerViewUtils.isAtBottom(recyclerView)
        }

        override fun didChangeModel(id: Long, atIndex: Long, type: EModelChangeType, fromIndex: Long) {
            // An updated post (an edit) has its content built again.
            if (type == EModelChangeType.UPDATE) postPresenter.processPostAttachments(postPresenter.getPostViewModel().getItemIndex(atIndex.toInt(), false))
            // The core's Long indices are narrowed to Int for the RecyclerView notification.
            if (!updatesPaused) recyclerView?.notifyModelChanged(type, fromIndex.toInt(), atIndex.toInt())
            // Only inserts scroll, and only when the end was in view before the change.
            if (!updatesPaused && type == EModelChangeType.INSERT && wasAtBottom) scrollToBottom()
        }

        override fun didChangeData() {
            // A whole-data change is dropped while paused and made up for by resumeUpdates.
            if (!updatesPaused) postsAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(params: PostDetailArguments): PostsFragment {
            // The arguments bundle carries all the ids that createLoadMoreHelper and
            // getPostsParams read later.
            val fragment = PostsFragment()
            fragment.arguments = params.toBundle()
            return fragment
        }
    }
}
