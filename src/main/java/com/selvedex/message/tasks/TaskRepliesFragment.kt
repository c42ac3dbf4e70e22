/*
 * Shows the replies of one task as a list of posts, with a compose bar for answering in text,
 * attachments, photos or GIFs. The group and task ids come from the arguments that createFragment
 * sets and are read in onCreate. The presenter is built in createLoadMoreHelper and receives those
 * ids the first time the fragment becomes visible. Compose plugins are registered in
 * onViewCreated, and the compose view's callbacks then send through the presenter. Loads, sends
 * and data changes end in scheduleScrollToBottom, which uses ScrollToBottomTask to scroll at once
 * or after a short delay.
 */
package com.selvedex.message.tasks

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.TaskRepliesBinding as TaskRepliesFragmentBinding
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.core.EModelChangeType
import com.selvedex.core.IGiphyData
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.PermissionType
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.compose.ComposeActions
import com.selvedex.message.messages.compose.ComposeAttachmentState
import com.selvedex.message.messages.compose.ComposePluginManager
import com.selvedex.message.messages.compose.input.AtMentionInputHandler
import com.selvedex.message.messages.compose.input.FileInput
import com.selvedex.message.messages.compose.input.GifInput
import com.selvedex.message.messages.compose.input.GroupInput2
import com.selvedex.message.messages.compose.input.KeyboardGifInput
import com.selvedex.message.messages.compose.input.PhotoInput
import com.selvedex.message.messages.compose.input.TakePhotoInput
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.message.messages.preview.PostPreviewAdapter
import com.selvedex.message.messages.preview.PostPreviewFragment
import com.selvedex.message.messages.preview.PostPreviewPresenter
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.uikit.base.fragment.list.ListSort
import com.selvedex.uikit.base.fragment.list.LoadDirection
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import com.selvedex.widgets.recyclerview.ItemClickTouchListener
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import java.io.File

class TaskRepliesFragment : PostPreviewFragment(), TaskListActions, ModelProvider {
    /**
     * Both ids stay 0 when no arguments bundle was set. They are read once in onCreate and only
     * passed on to the presenter and to the task compose plugin.
     */
    private var groupId: Long = 0
    private var modelId: Long = 0
    /**
     * Last seen orientation, compared in onConfigurationChanged so that only a real rotation
     * triggers the scroll to bottom.
     */
    private var orientation = 0
    /**
     * Set after the first presenter initialisation, so later first-visible calls refresh the list
     * instead of initialising again with the ids.
     */
    private var dataLoaded = false
    /**
     * Assigned only in createLoadMoreHelper. Any earlier read by the context menu, the group
     * getters or sending fails, because the lateinit property is not yet set.
     */
    private lateinit var taskRepliesPresenter: TaskRepliesPresenter
    /**
     * Kept so that buildSnackItems uses the same menu built in createContextMenu. While it is
     * still null, an empty list is returned.
     */
    private var conversationMenu: PostValnoVik? = null
    /**
     * Initialised in onViewCreated, which is why shouldAutoLoad checks isInitialized before
     * reading it.
     */
    private lateinit var composeInputManager: ComposePluginManager
    /**
     * Created in setUpRecyclerView, so scroll scheduling must not happen before the view is set
     * up.
     */
    private lateinit var rvScrollingToBottomTask: ScrollToBottomTask

    /**
     * Resolved from the base class on every access, so it, and the compose getters below, only
     * work while the view exists.
     */
    private val binding: TaskRepliesFragmentBinding
        get() = requireViewBinding()

    private val composePostLayout get() = binding.composePostLayout

    private val composePostView get() = composePostLayout.composeView

    override fun shouldShowDivider(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.task_replies_fragment
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Messages", "Task Replies")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            groupId = arguments.getLong(GROUP_ID_KEY)
            modelId = arguments.getLong(MODEL_ID_KEY)
        }
        orientation = ScreenUtils.getOrientation(baseActivity!!)
        setHasOptionsMenu(true)
    }

    override fun createAdapter(): PostPreviewAdapter {
        val adapter = super.createAdapter()
        // Unread markers are turned off for every row of this list.
        adapter.showUnread = false
        return adapter
    }

    override fun createContextMenu(): PostContextMenu? {
        // The menu wraps the presenter, so this must run after createLoadMoreHelper has assigned
        // it.
        conversationMenu = PostValnoVik(requireActivity(), taskRepliesPresenter)
        return conversationMenu
    }

    override fun createChangeDelegate(): ITableDataSourceChangeNotificationDelegate {
        return ModelChangeListener()
    }

    override fun showEmptyView() {
        super.showEmptyView()

        // Hides the list from accessibility services while the empty view is shown;
        // showContentView turns it back on.
        recyclerView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun showContentView() {
        super.showContentView()

        recyclerView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    override fun onEmptyViewCreated(emptyView: EmptyView) {
        emptyView.setOnClickListener(View.OnClickListener { view: View -> onEmptyViewClicked(view) })
    }

    private fun onEmptyViewClicked(view: View) {
        // A tap on the empty view only closes the compose panel when the editor has focus;
        // otherwise it does nothing.
        if (composePostView.isEditorFocused) {
            composePostView.isComposeVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler setup creates rvScrollingToBottomTask, which the compose callbacks use. The
        // plugin manager must also exist before setUpComposeListener hands it to the compose view.
        setUpRecyclerView()
        setUpComposeInputManager()
        setUpComposeListener()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return TaskRepliesFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Both getters read the presenter's group, which can be null, and all permission checks below
     * treat null as having no permission.
     */
    override val group: IGroup?
        get() = group2

    private val group2: IGroup? get() {
        return taskRepliesPresenter.group
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val newOrientation = newConfig.orientation
        if (orientation == newOrientation) {
            return
        }

        orientation = newOrientation
        scrollToBottomOnRotate()
    }

    override fun onPostActionTriggered(post: IPost) {
        val group = group2
        // Resending needs TEAM_POST permission on the group. With no group or no permission, a
        // dialog is shown and nothing is resent.
        if (group == null || !group.hasPermission(PermissionType.TEAM_POST)) {
            DialogUtils.showDialogWithResIds(context, R.string.cannot_send_message, R.string.send_the_message_to_the_team_without_permission_message)
            return
        }

        taskRepliesPresenter.resendPost(post.id)
        // Only the resent post's row is redrawn, at the index the presenter reports for its id.
        postPreviewAdapter.notifyItemChanged(taskRepliesPresenter.getPostIndex(post.id))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            // The compose draft is restored only when saved state exists. onSaveInstanceState
            // writes it through saveState.
            composePostView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        composePostView.saveState(outState)
    }

    override fun createLoadMoreHelper(): PostPreviewPresenter {
        // The same instance serves as the base class's load helper and as the typed presenter used
        // everywhere in this class.
        taskRepliesPresenter = TaskRepliesPresenter(this, context)
        return taskRepliesPresenter
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        // On the first visibility, the presenter is initialised with the ids. On later ones, the
        // finish state is updated, the presenter is refreshed and the whole list is redrawn.
        if (dataLoaded) {
            updateFinishState()
            taskRepliesPresenter.refresh()
            postPreviewAdapter.notifyDataSetChanged()
        } else {
            taskRepliesPresenter.initUiControllerByGroupAndTaskId(groupId, modelId)
            dataLoaded = true
        }
    }

    override fun createPostDataProvider(): MessageActionLogger.MessageSource {
        return MessageActionLogger.MessageSource.TaskReplies
    }

    override fun buildSnackItems(post: IPost, group: IGroup?): List<SnackItem> {
        // The group parameter is ignored; the items come only from the post menu.
        return conversationMenu?.buildSnackItems(post) ?: ArrayList()
    }

    /**
     * A compose plugin that is open forces auto-load on, whatever the base class decides; the base class
     * asks from onCreate, before the view (and its compose plugins) exists.
     */
    override fun shouldAutoLoad(): Boolean {
        return if (::composeInputManager.isInitialized && composeInputManager.hasExpandedPlugin()) {
            true
        } else super.shouldAutoLoad()
    }

    override fun onItemClick(adapterView: View?, position: Int) {
        // While the editor has focus, item taps are ignored. Otherwise the post is taken from the
        // row view's ItemTag and its menu is shown.
        if (composePostView.isEditorFocused) {
            return
        }
        var post: IPost? = null
        val tag = adapterView?.tag
        if (tag is ItemTag) {
            // A tag holding anything other than a post leaves post null, so the tap is ignored.
            post = tag.getObject() as? IPost
        }
        if (post == null) {
            return
        }

        showPostMenu(adapterView!!, post)
        MessageActionLogger.logSingleTapSnackbarTrigger()
    }

    override fun onSchemeClick(view: View, scheme: String, postItemTag: PostItemPayload) {
        // With the editor focused, any scheme tap only closes the compose panel and goes no
        // further.
        if (composePostView.isEditorFocused) {
            composePostView.isComposeVisible = false
            return
        }

        // The scheme prefix chooses the action: resend_id: resends the post held in the payload's
        // extra, post: opens that post's menu, and any other scheme goes to the base class.
        if (scheme.startsWith("resend_id:")) {
            onPostActionTriggered(postItemTag.extra as IPost)
        } else if (scheme.startsWith("post:")) {
            if (composePostView.isEditorFocused) {
                return
            }
            val post = postItemTag.post
            showPostMenu(view, post)
            MessageActionLogger.logSingleTapSnackbarTrigger()
        } else {
            super.onSchemeClick(view, scheme, postItemTag)
        }
    }

    override fun loadMoreData(
        direction: LoadDirection,
        loadSize: Int,
        loadingProgressRemoved: Boolean,
    ) {
        super.loadMoreData(direction, loadSize, loadingProgressRemoved)

        // If the list was at the bottom, it stays there. Otherwise the view is kept on the post
        // the user was reading whenever items arrived.
        if (isListAtBottom()) {
            scheduleScrollToBottom(false)
        } else if (loadSize > 0) {
            val totalCount = postPreviewPresenter.getCount()

            // If the progress row was removed, or everything loaded is the whole list (20 loaded,
            // count 20), the list scrolls to the bottom. Otherwise it shifts by loadSize, for
            // example 20 loaded into a count of 50.
            if (loadingProgressRemoved || loadSize == totalCount) {
                scheduleScrollToBottom(false)
            } else {
                shiftScrollPosition(loadSize)
            }
        }

        refreshLinkPreviewMenus()
    }

    override fun getLoadMoreData(): ListSort {
        return ListSort.ASC
    }

    override fun refreshTasks() {
        // Redraws every row and gives the compose view the presenter's current group.
        postPreviewAdapter.notifyDataSetChanged()
        composePostView.setGroup(group2)
    }

    override fun dismissTasks() {
        // The dialog names the company when the presenter returns a non-empty name. For null or
        // empty, the generic this_company string is used instead.
        val companyName = taskRepliesPresenter.getMobileUploadNotAllowedCompanyName()
        DialogUtils.showDialogWithText(
            context,
            resources.getString(R.string.file_sharing_restricted),
            resources.getString(
                R.string.file_sharing_restricted_message,
                if (TextUtils.isEmpty(companyName)) requireContext().getString(R.string.this_company) else companyName,
                resources.getString(R.string.full_app_name)
            )
        )
    }

    override fun openTaskCreation() {
        // The whole list is redrawn only when TEAM_POST permission differs between the compose
        // view's group and the presenter's. If the compose view has no group (null) and the
        // presenter's group allows posting (true), then null != true, so the list redraws.
        if (composePostView.getGroup()?.hasPermission(PermissionType.TEAM_POST) != group2?.hasPermission(PermissionType.TEAM_POST)) {
            postPreviewAdapter.notifyDataSetChanged()
        }
        composePostView.setGroup(group2)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpRecyclerView() {
        // Change animations are turned off for this list.
        RecyclerViewUtils.setChangeAnimationsEnabled(recyclerView, false)

        rvScrollingToBottomTask = ScrollToBottomTask(recyclerView)
        // A single tap on an item hides the compose panel. Long presses come through the context
        // menu registered below.
        val touchListener = ItemClickTouchListener(context, object : ItemClickTouchListener.GestureCallback {
            override fun onItemTap() {
                composePostView.isComposeVisible = false
            }

            override fun onItemLongPress() {}
        })

        recyclerView?.run {
            addOnItemTouchListener(touchListener)
            // onRecyclerTouch returns false, so the touch is not consumed and the list still
            // handles it normally.
            setOnTouchListener { view: View?, motionEvent: MotionEvent -> onRecyclerTouch(view, motionEvent) }
            registerForContextMenu(this)
        }
    }

    private fun onRecyclerTouch(view: View?, motionEvent: MotionEvent): Boolean {
        composePostView.isComposeVisible = false
        return false
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        view: View,
        contextMenuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, view, contextMenuInfo)

        // Only recycler context menus are intercepted. Their items are cleared and the post's own
        // menu is shown instead. A position without a post leaves the menu empty.
        if (contextMenuInfo is ContextRecyclerView.RecyclerContextMenuInfo) {
            menu.clear()
            val adapter = postPreviewAdapter
            val post = adapter.getPostAt(contextMenuInfo.position)
            if (post != null) {
                showPostMenu(contextMenuInfo.view, post)
                MessageActionLogger.logLongPressSnackbarTrigger()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val activity = requireActivity()
        // The activity toolbar's items are removed while this fragment builds its options menu.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            val activityMenu = toolbar.menu
            activityMenu.clear()
        }
    }

    private fun isListAtBottom(): Boolean {
        return RecyclerViewUtils.isAtBottom(recyclerView)
    }

    /**
     * Scrolls only when the list is already at the bottom, so reading older replies is not
     * interrupted.
     */
    private fun scrollToBottomIfNeeded(isLayoutRequired: Boolean) {
        if (isListAtBottom()) {
            scheduleScrollToBottom(isLayoutRequired)
        }
    }

    private fun scrollToBottomOnRotate() {
        scrollToBottomIfNeeded(true)
    }

    private fun shiftScrollPosition(shiftOffset: Int) {
        val position: RecyclerViewUtils.ScrollPosition? = RecyclerViewUtils.getScrollPosition(recyclerView)
        // Without a scroll position or a visible item (-1), there is nothing to keep in place.
        if (position == null || position.firstVisibleItemPosition == -1) {
            return
        }

        val firstVisibleItemPosition = position.firstVisibleItemPosition
        val firstVisibleOffset = position.firstVisibleItemOffset
        // The same offset is kept on a position moved by the inserted count. With first visible
        // item 3 at offset -12 and 20 items loaded, the list scrolls to position 23 with offset
        // -12.
        RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, (firstVisibleItemPosition + shiftOffset), firstVisibleOffset)
    }

    // Scrolls the list to the bottom, either right away or after a delay.
    private class ScrollToBottomTask(private val recyclerView: RecyclerView?) : Runnable {
        /**
         * Removes any pending delayed scroll and then scrolls right away, because a delay of 0
         * goes straight to performScroll.
         */
        fun cancel() {
            scheduleAfter(0)
        }

        fun scheduleAfter(delay: Long) {
            // Removing the callback first keeps at most one delayed scroll pending; each new
            // request replaces the older one.
            recyclerView?.removeCallbacks(this)
            if (delay > 0) {
                recyclerView?.postDelayed(this, delay)
            } else {
                performScroll()
            }
        }

        private fun performScroll() {
            RecyclerViewUtils.scrollToBottom(recyclerView)
        }

        override fun run() {
            performScroll()
        }
    }

    /**
     * When layoutRequired is true (only on rotation), the scroll waits SCROLL_DELAY_MS. When
     * false, it happens at once.
     */
    private fun scheduleScrollToBottom(layoutRequired: Boolean) {
        if (layoutRequired) {
            rvScrollingToBottomTask.scheduleAfter(SCROLL_DELAY_MS)
        } else {
            rvScrollingToBottomTask.cancel()
        }
    }

    private inner class ModelChangeListener : ChangeNotificationDelegate() {
        /**
         * Recorded in willChangeData before the change and read in didChangeData after it, because
         * new rows can move the list away from the bottom.
         */
        private var wasAtBottom = false

        override fun didChangeData() {
            super.didChangeData()

            if (wasAtBottom) {
                scheduleScrollToBottom(false)
            }
        }

        override fun didChangeModel(listName: Long, modelId: Long, changeType: EModelChangeType, position: Long) {
            super.didChangeModel(listName, modelId, changeType, position)

            // Any change type other than UPDATE refreshes the post layout; plain updates do not.
            if (changeType != EModelChangeType.UPDATE) {
                refreshPostLayout()
            }
        }

        override fun willChangeData() {
            super.willChangeData()
            wasAtBottom = isListAtBottom()
        }
    }

    private val suggestionsRecyclerView: RecyclerView
        get() = binding.suggestionsRecyclerView

    private fun setUpComposeListener() {
        composePostView.setComposeCallbacks(object : ComposeActions {
            override fun getDraftText(): String {
                return getString(R.string.reply_to_this_task)
            }

            override fun onCancelAction() {
                scheduleScrollToBottom(false)
            }

            // Pressing send opens the attachment sheet; the user's choice arrives in
            // onItemSelected.
            override fun onSendAction() {
                showAttachmentSheet()
            }

            override fun setSendingState(sending: Boolean) {
                // On sending, the post layout is refreshed, autoRefresh runs only when the list is
                // scrollable, and the list scrolls down. A false value does nothing.
                if (sending) {
                    refreshPostLayout()
                    if (RecyclerViewUtils.isScrollable(recyclerView)) {
                        autoRefresh()
                    }
                    scheduleScrollToBottom(false)
                }
            }

            override fun hideKeyboard() {
                scheduleScrollToBottom(false)
            }

            override fun applyDraft(composePostData: ComposeAttachmentState): Boolean {
                val postData = composePostData.post
                // Each attachment is sent as a file URI of its local copy path. No attachments
                // gives an empty list.
                val uris = composePostData.attachments?.map { Uri.fromFile(File(it.copyPath)) } ?: emptyList()
                sendReply(postData, uris)
                // Analytics type: no attachments gives "text". Empty text with only images gives
                // "photo", and empty text with only non-image files gives "file". Text with
                // attachments, or mixed images and files, is tracked as a combination.
                if (composePostData.attachments.isNullOrEmpty()) {
                    TaskAnalytics.trackReplyPost("text")
                } else {
                    val isTextEmpty = postData?.first.isNullOrEmpty()
                    val isImagesOnlyPost = composePostData.attachments!!.all { FileSizeUtils.isImageMimeType(it.mimeType) }
                    val isFilesOnlyPost = composePostData.attachments!!.none { FileSizeUtils.isImageMimeType(it.mimeType) }

                    when {
                        isTextEmpty && isImagesOnlyPost -> TaskAnalytics.trackReplyPost("photo")
                        isTextEmpty && isFilesOnlyPost -> TaskAnalytics.trackReplyPost("file")
                        else -> TaskAnalytics.trackCombinationPost(postData, composePostData.attachments!!)
                    }
                }
                return true
            }

            override fun onPostSent() {
                // Do nothing
            }

            override fun onDismiss() {
                // Do nothing
            }
        }, composeInputManager)
    }

    private fun setUpComposeInputManager() {
        // Plugins registered here are opened by their class in onItemSelected. File, photo, camera
        // and keyboard-file inputs add URIs to the compose view's attachmentStash, while picked
        // GIFs are sent at once.
        composeInputManager = ComposePluginManager(requireContext())
        // add @
        composeInputManager.addPlugin(AtMentionInputHandler(this, suggestionsRecyclerView, composePostView, ContactProvider()))

        // add new task
        composeInputManager.addPlugin(GroupInput2(composePostView, modelId))

        // add file
        composeInputManager.addPlugin(FileInput(this, composePostView, object : FileInput.FileSelectListener {
            override fun onFileSelected(uri: Uri): Boolean {
                // The file plugin receives the result of adding the attachment to the stash.
                return composePostView.attachmentStash.addAttachments(listOf(uri))
            }
        }))

        // add photo
        composeInputManager.addPlugin(PhotoInput(this, composePostView, object : PhotoInput.PhotoInputListener {
            override fun onPhotosSelected(photos: List<Uri>) {
                composePostView.attachmentStash.addAttachments(photos)
            }

            override fun onGalleryRequested() {
                // Opening the gallery scrolls the list to the bottom at once.
                scheduleScrollToBottom(false)
            }
        }, createLocalFileSelector()))

        // add take photo
        composeInputManager.addPlugin(TakePhotoInput(this, composePostView, object : TakePhotoInput.TakePhotoCallback {
            override fun onPhotoTaken(photoUri: Uri) {
                val list = arrayListOf<Uri>()
                list.add(photoUri)
                // The taken photo is added to the stash as a single attachment.
                composePostView.attachmentStash.addAttachments(listOf(photoUri))
            }
        }))

        // add gif
        composeInputManager.addPlugin(GifInput(composePostView, object : GifInput.GifInputListener {
            override fun setLoading(loading: Boolean) {
                if (!loading) {
                    // Once GIF loading ends, the presenter's group is applied to the compose view
                    // again.
                    updateGroup(group2)
                }
            }

            override fun onGifSelected(giphyData: IGiphyData) {
                // A picked GIF is sent right away as its own post and tracked as "gif".
                sendGif(giphyData)
                TaskAnalytics.trackReplyPost("gif")
            }

            override val rating: String?
                get() = taskRepliesPresenter.getGiphyRating()
        }))

        // add keyboard gif
        composeInputManager.addPlugin(KeyboardGifInput(composePostView, object : KeyboardGifInput.KeyboardGifListener {
            override fun onFileUri(uri: Uri) {
                // A file URI from the keyboard becomes an attachment, while keyboard GIF data is
                // sent at once.
                composePostView.attachmentStash.addAttachments(listOf(uri))
            }

            override fun onGifData(giphyData: IGiphyData) {
                sendGif(giphyData)
            }
        }))
    }

    private class ContactProvider : AtMentionInputHandler.AtMentionInput {
        /**
         * Mention visibility changes are ignored here.
         */
        override fun setAtMentionVisible(visible: Boolean) {
            // do nothing
        }
    }

    private fun sendReply(postData: Pair<String, ArrayList<Long>>?, uris: List<Uri>) {
        // Null post data sends nothing, but the list still scrolls to the bottom.
        if (postData != null) {
            taskRepliesPresenter.sendFormattedPost(postData, uris)
        }
        scheduleScrollToBottom(false)
    }

    private fun sendGif(mData: IGiphyData) {
        taskRepliesPresenter.sendGiphyPost(mData)
        scheduleScrollToBottom(false)
    }

    private fun updateGroup(group: IGroup?) {
        composePostView.setGroup(group)
        // Scrolls only when the compose view is visible and the list is already at the bottom.
        if (composePostView.visibility == View.VISIBLE && isListAtBottom()) {
            scheduleScrollToBottom(false)
        }
    }

    private fun showAttachmentSheet() {
        // GIFs are offered unless the rating is exactly "no"; a null rating counts as supported,
        // since TextUtils.equals(null, "no") is false. Files depend on mobile upload being
        // allowed.
        val isGiftSupport = TextUtils.equals(taskRepliesPresenter.getGiphyRating(), "no").not()
        val isFileSupport = taskRepliesPresenter.isMobileUploadAllowed()
        RcBottomSheetFragment.Builder(TaskComposeMenu.createMenuItems(isGiftSupport, isFileSupport)).show(childFragmentManager)
    }

    private fun createLocalFileSelector(): AttachmentLimitChecker {
        val defaultLimitation = FileSelectLimitation()
        // The normal image count is unlimited; every other limit keeps the FileSelectLimitation
        // defaults.
        defaultLimitation.maxImgCountInNormal = Int.MAX_VALUE
        return AttachmentLimitChecker(requireContext(), defaultLimitation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result is passed to the compose view.
        composePostView.onActivityResultHandled(requestCode, resultCode, data)
    }

    override fun onItemSelected(id: Int, payload: String) {
        // Ids 1000 to 1004 open the take-photo, photo, file, task and GIF plugins, each logging
        // its tap. Other ids go to the base class.
        when (id) {
            1000 -> {
                composeInputManager.showPluginOf(TakePhotoInput::class.java)
                TaskAnalytics.trackReplyTap("Take a Photo")
            }
            1001 -> {
                composeInputManager.showPluginOf(PhotoInput::class.java)
                TaskAnalytics.trackReplyTap("Share Photos")
            }
            1002 -> {
                composeInputManager.showPluginOf(FileInput::class.java)
                TaskAnalytics.trackReplyTap("Share File")
            }
            1003 -> {
                composeInputManager.showPluginOf(GroupInput2::class.java)
                TaskAnalytics.trackReplyTap("New Task")
            }
            1004 -> {
                composeInputManager.showPluginOf(GifInput::class.java)
                TaskAnalytics.trackReplyTap("Send GIF")
            }
            else -> super.onItemSelected(id, payload)
        }
    }

    companion object {
        /**
         * Used only for scrolls that must wait for layout, which happens on rotation.
         */
        private const val SCROLL_DELAY_MS: Long = 200
        private const val GROUP_ID_KEY = "group_id"
        private const val MODEL_ID_KEY = "model_id"

        /**
         * The keys written here must match those read in onCreate. Without this bundle, both ids
         * stay 0.
         */
        fun createFragment(gid: Long, mid: Long): TaskRepliesFragment {
            val fragment = TaskRepliesFragment()
            val bundle = Bundle()
            bundle.putLong(GROUP_ID_KEY, gid)
            bundle.putLong(MODEL_ID_KEY, mid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
