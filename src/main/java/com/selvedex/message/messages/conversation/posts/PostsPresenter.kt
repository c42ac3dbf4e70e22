/*
 * Drives a conversation's post list by forwarding user actions to an IPostUiController and routing
 * its results to PostsView. The controller is built in init and rebuilt by reinitialize. Its
 * view-model delegate and the per-action callback objects all report back into postView. refresh
 * picks how the controller is initialised. Only after the ready callback reports SUCCESS does
 * isReady let paging and read-through marking run. Sending goes through sendPost2 with an
 * XSendPostModel, and file sends first go through the upload controller. Typing events pass
 * through a PendingPostHandler that owns the timed removal of names.
 */
package com.selvedex.message.messages.conversation.posts

import android.content.Context
import android.net.Uri
import android.util.Pair
import com.selvedex.core.CoreUtil
import com.selvedex.core.EDataDirection
import com.selvedex.core.ELoadModelStatus
import com.selvedex.core.EPostDeleteStatus
import com.selvedex.core.IBookmarkPostCallback
import com.selvedex.core.ICreateConferenceCallback
import com.selvedex.core.IDeletePostCallback
import com.selvedex.core.IEditPostCallback
import com.selvedex.core.IGiphyData
import com.selvedex.core.IItemConference
import com.selvedex.core.IItemMeeting
import com.selvedex.core.IItemRcVideo
import com.selvedex.core.IItemType
import com.selvedex.core.IPinPostCallback
import com.selvedex.core.IPost
import com.selvedex.core.IPostControllerReadyCallback
import com.selvedex.core.IPostUiController
import com.selvedex.core.IPostViewModel
import com.selvedex.core.IPostViewModelDelegate
import com.selvedex.core.IQueryRcCallUriCallback
import com.selvedex.core.IRemoveLinkPreviewCallback
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.RcActionType
import com.selvedex.core.UploadFileModel
import com.selvedex.core.XSendPostModel
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.createPostUiController
import com.selvedex.foundation.app.platform.guardTableDataSourceChangeNotificationDelegate
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.message.messages.content.formator.VideoCellFormat
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.message.messages.preview.toDataDirection
import com.selvedex.message.messages.preview.toListDirection
import com.selvedex.message.messages.MessagesUtil
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.base.fragment.list.ListLoadMorePresenter
import com.selvedex.uikit.base.fragment.list.LoadDirection
import com.selvedex.uikit.base.fragment.list.LoadMoreListView
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.rcrtc.RCRTCCallState
import app.analytics.ConversationEventTracker
import app.content.ItemContentModelManager
import search.content.ItemContentBuilder
import app.meeting.VideoFeatureAccess
import app.fentenor.ResultListener
import rtc.listener.RtcCallStateListener
import app.toggle.ToggleFlags
import app.upload.GroupFileUploadController

/**
 * The list base class calls tryLoad, load and refresh. Callers must pair registerCallStateListener
 * with unregisterCallStateListener, and must call destroy when done so the controller and pending
 * handler are released.
 */
class PostsPresenter(
    loadMoreListView: LoadMoreListView,
    private val postView: PostsView,
    private val delegate: ITableDataSourceChangeNotificationDelegate,
    context: Context?,
    private val postsPolicy: ToggleFlags
) : ListLoadMorePresenter(loadMoreListView, context) {
    /**
     * groupId, sectionId, personId and itemId use 0 to mean unset. refresh tests them against 0L
     * to choose how the controller is initialised.
     */
    private var groupId: Long = 0
    private var sectionId: Long = 0
    private var personId: Long = 0
    /**
     * This becomes true only when the controller-ready callback reports SUCCESS. Until then load
     * and markReadThrough return without doing anything.
     */
    private var isReady = false

    private var itemId: Long = 0
    /**
     * The draft is shown at most once per setInitialState. The flag clears only after a non-null
     * draft was delivered to the view.
     */
    private var shouldLoadDraft = true

    private val deletePostCallback = DeletePostCallback()
    private val editPostCallback = EditPostCallback()
    private val removeLinkPreviewCallback = RemoveLinkPreviewCallback()
    private val bookmarkPostCallback = BookmarkPostCallback()
    private val pinPostCallback = PinPostCallback()
    private val queryRcCallUriCallback = QueryRcCallUriCallback()
    /**
     * This field is nullable so that destroy can drop it. After that, typing events reach it
     * through ?. and are ignored.
     */
    private var handler: PendingPostHandler? = null
    private val postViewModelDelegate: IPostViewModelDelegate
    private val controllerReadyCallback: IPostControllerReadyCallback
    private val conferenceCallback: ICreateConferenceCallback
    private val rcVideoCallback: ResultListener
    private val meetingCallback: ResultListener
    /**
     * This is a var because reinitialize replaces it. Any getter that reads through it, such as
     * getPostViewModel, sees the controller that is current at call time.
     */
    private var postUiController: IPostUiController
    private val sender: ItemContentModelManager
    private val fileUploader: GroupFileUploadController
    private val callStateListener: RtcCallStateListener

    init {
        postViewModelDelegate = object : IPostViewModelDelegate() {
            override fun onLoadMoreDataComplete(
                direction: EDataDirection,
                position: Int,
                hasMore: Boolean,
                delay: Long
            ) {
                // Data-loaded notifications from the core carry a delay, so they go to the delayed
                // variant of the base class's load-more handling. The core data direction is
                // mapped to the list's direction first.
                onLoadMoreDelayed(direction.toListDirection(), position, hasMore, delay)
            }

            override fun onNewMessageIndicatorChanged(oldValue: Long, newValue: Long) {
                postView.onRefreshEnd()
            }

            override fun onIndividualPersonRegisteredStatusUpdate(isRegistered: Boolean) {
                postView.setLoadMoreVisible(isRegistered)
            }

            override fun onMakeCallTo(phoneNumber: String?, pictureUrl: String?, name: String?) {
                // Do nothing in PostsPresenter
            }

            // Each post handed over for prehandling is cached in the sender. Posts with an RC
            // video attachment are cached in a converted form (see processPostAttachments).
            override fun onPrehandleData(mode: IPost, displayName: String, headshotUrl: String) {
                processPostAttachments(mode)
            }

            override fun onIndividualPersonCanReinviteStatusUpdate(isVisible: Boolean) {
                // Do nothing
            }

            override fun onGroupRCActionResult(result: HashMap<RcActionType, Boolean>?) {
                postView.updateActions(result)
            }

            override fun onPostsDataUpdate(direction: EDataDirection, position: Int, hasMore: Boolean) {
                onLoadMore(direction.toListDirection(), position, hasMore)
            }

            override fun onTypingMessage(personName: String?, isTyping: Boolean) {
                // Starting to type adds the name at once. Stopping removes it and then schedules
                // it with TYPING_TIMEOUT_MS (10,500 ms). The handler reports each resulting name
                // list through the PendingListener below.
                if (isTyping) {
                    // Show Typing
                    handler?.addPending(personName)
                } else {
                    // Hide Typing
                    handler?.removePending(personName)
                    handler?.schedulePending(
                        personName,
                        TYPING_TIMEOUT_MS
                    )
                }
            }

            override fun onGuestCountsUpdate(guestCounts: Long) {
                // This is reported only when visual-for-guests is enabled. The Long count is
                // narrowed with toInt, so it stays exact only up to Int.MAX_VALUE.
                if (CoreUtil.isVisualForGuestsEnabled()) {
                    postView.onGroupChanged(
                        guestCounts.toInt(), getPostViewModel().group, postUiController.isVisualForGuestHasClosed(groupId)
                    )
                }
            }

            override fun onGroupUpdate() {
                postView.onGroupStateChanged(getPostViewModel().group, getPostViewModel().groupState)
            }
        }
        val callback: PendingPostHandler.PendingListener = object : PendingPostHandler.PendingListener {
            override fun onUpdated(typingList: List<String>) {
                applyPostList(typingList)
            }
        }
        handler = PendingPostHandler(callback)
        controllerReadyCallback = object : IPostControllerReadyCallback() {
            override fun onReady(status: ELoadModelStatus) {
                // The loading state is updated for every status, success or not. Only SUCCESS
                // marks the presenter ready, shows the group and tries to load the draft. Any
                // other status is passed to the view as is.
                postView.setLoadingState(postUiController.canUseHuddle())
                if (status == ELoadModelStatus.SUCCESS) {
                    isReady = true
                    postView.onGroupLoaded(postUiController.getGroup())
                    loadDraft()
                } else {
                    postView.onLoadStatus(status)
                }
            }
        }
        conferenceCallback = object : ICreateConferenceCallback() {
            override fun onConference(success: Boolean, conference: IItemConference?) {
                postView.onConferenceUpdated(success, conference)
            }
        }
        rcVideoCallback = object : ResultListener {
            override fun onResult(success: Boolean, errorCode: String) {
                postView.onPostError(success, errorCode)
            }
        }
        meetingCallback = object : ResultListener {
            override fun onResult(success: Boolean, errorCode: String) {
                postView.onSendError(success, errorCode)
            }
        }
        // The controller is created before setupDataSourceDelegate runs at the end of init,
        // because that call reads the controller's view model.
        postUiController = createPostUiController(postViewModelDelegate, loadMoreListView)
        // A null context throws here, even though the constructor parameter is nullable.
        sender = ItemContentModelManager(ItemContentBuilder(context!!))
        fileUploader = GroupFileUploadController(context)

        callStateListener = object : RtcCallStateListener {
            override fun onCallStateChanged(uuid: String?, state: RCRTCCallState?, reason: HashMap<String, String>?) {
                val call = VoipServiceManager.getInstance().findCallByUuid(uuid)
                if (call != null) {
                    // The range is inclusive, so codes 400 to 599 qualify: 486 does, 399 and 600
                    // do not. Even then a refresh starts only when the call is a parked-call
                    // pickup. Calls whose uuid is not found are ignored.
                    if (call.terminateReasonCode in 400L..599L) {
                        if (VoipCallsManager.getInstance().isPickupParkedCall(call)) {
                            postView.onRefreshStart()
                        }
                    }
                }
            }
        }

        setupDataSourceDelegate()
    }

    /**
     * This must run again for every new controller. Each controller brings its own view model and
     * needs index conversion enabled and the guarded change delegate attached. reinitialize does
     * this after recreating the controller.
     */
    private fun setupDataSourceDelegate() {
        getPostViewModel().setShouldConvertIndex(true)
        val dataDelegate: ITableDataSourceChangeNotificationDelegate? = guardTableDataSourceChangeNotificationDelegate(delegate, loadMoreListView)
        postUiController.setDataSourceChangeNotificationDelegate(dataDelegate)
    }

    /**
     * Nothing happens if the view cannot show the indicator. An empty list triggers
     * onScrollToBottom. A non-empty list is passed to onDraftsChanged, for example ["Ann"] after
     * one person starts typing.
     */
    private fun applyPostList(typingList: List<String>) {
        if (!postView.canShowTypingIndicator()) {
            return
        }
        if (typingList.isEmpty()) {
            postView.onScrollToBottom()
        } else {
            postView.onDraftsChanged(typingList)
        }
    }

    private fun loadDraft() {
        if (shouldLoadDraft) {
            // If getDraft returns null, the apply block is skipped and shouldLoadDraft stays true.
            // A later successful ready callback then tries again.
            postUiController.getDraft(postUiController.getGroup())?.apply {
                postView.onDraftLoaded(this)
                shouldLoadDraft = false
            }
        }
    }

    /**
     * A null content becomes "" and a null mention list becomes a new empty ArrayList. The result
     * is always non-null for the send and edit methods that take this Pair.
     */
    fun formatPostResult(content: String?, usedMentionsPersonId: ArrayList<Long>?): Pair<String, ArrayList<Long>> {
        return Pair(content ?: "", usedMentionsPersonId ?: ArrayList())
    }

    /**
     * The file list is passed on as an ArrayList, and the giphy slot gets the empty giphy data so
     * the model only carries text, mentions and files.
     */
    fun buildSendPostModel(content: String?, usedMentionsPersonId: ArrayList<Long>?, uploadFileList: List<UploadFileModel>?): XSendPostModel {
        return XSendPostModel(content ?: "", usedMentionsPersonId ?: ArrayList(),
            uploadFileList as ArrayList<UploadFileModel>, PostUtil.createEmptyGiphyData());
    }

    fun deleteAllFailedPosts() {
        postUiController.deleteAllFailedPost(CallbackWrappers.wrapDeletePost(deletePostCallback, postView))
    }

    /**
     * Progress is shown before the request. The wrapped callback reports the delete status and
     * locker name back through postView.onPostDeleted.
     */
    fun deletePostById(postId: Long, fromMainView: Boolean = false) {
        postView.showProgress()
        postUiController.deletePost(postId, fromMainView, CallbackWrappers.wrapDeletePost(deletePostCallback, postView))
    }

    /**
     * The Pair's first value is the text and its second the mentioned person ids, in the shape
     * produced by formatPostResult.
     */
    fun editPostContent(postId: Long, formattedResult: Pair<String, ArrayList<Long>>) {
        postUiController.editPost(
            postId,
            formattedResult.first,
            CallbackWrappers.wrapEditPost(editPostCallback, postView),
            postUiController.getGroup(),
            formattedResult.second
        )
    }

    fun showScrollTarget(postId: Long) {
        postView.onPostRead(true, postId)
    }

    fun hideScrollTarget() {
        postView.onPostRead(false, sectionId)
    }

    fun isPostsPolicyAllowed(): Boolean {
        return postsPolicy.isCollapsed()
    }

    fun getInitialPostPosition(): Long {
        return getPostViewModel().initialPostPos
    }

    fun getSender(): ItemContentModelManager {
        return sender
    }

    fun getPostUiController(): IPostUiController {
        return postUiController
    }

    fun getPostView(): PostsView {
        return postView
    }

    fun getPostViewModel(): IPostViewModel {
        return postUiController.postViewModel
    }

    /**
     * Every post is scanned in view-model order, and each post's attachments in their own order.
     * Only FILE attachments that are images and not deactivated are kept. For example, two posts
     * each holding one image and one PDF yield two items. isPinned mirrors isFileShared and
     * isSelected mirrors isCreatedByMyself.
     */
    fun getImageMediaItems(context: Context): ArrayList<MediaItem> {
        val imageList = ArrayList<MediaItem>()
        val count = getPostViewModel().count
        if (count > 0) {
            for (i in 0 until count) {
                val itemIndex: IPost = getPostViewModel().getItemIndex(i, false)
                val itemCount = itemIndex.attachItemCount
                if (itemCount > 0) {
                    for (j in 0 until itemCount) {
                        if (itemIndex.getAttachItemType(j) == IItemType.FILE) {
                            val fileItem = itemIndex.getFileItem(j)
                            if (fileItem.isImage && !fileItem.deactivated) {
                                val mediaItem = MessagesUtil.toMediaItem(fileItem, context)
                                mediaItem.isPinned = fileItem.isFileShared
                                mediaItem.isSelected = fileItem.isCreatedByMyself
                                imageList.add(mediaItem)
                            }
                        }
                    }
                }
            }
        }
        return imageList
    }

    fun getUnreadPostIndex(): Long {
        return getPostViewModel().unreadIndex
    }

    fun getGiphyRating(): String {
        return postUiController.giphyRating
    }

    fun isMobileUploadAllowed(): Boolean {
        return postUiController.isMobileUploadAllowed
    }

    /**
     * This only stores state and triggers no loading. refresh or reinitialize must follow for the
     * values to take effect.
     */
    fun setInitialState(groupId: Long, sectionId: Long, personId: Long, itemId: Long, shouldLoadDraft: Boolean) {
        this.groupId = groupId
        this.sectionId = sectionId
        this.personId = personId
        this.shouldLoadDraft = shouldLoadDraft
        this.itemId = itemId
    }

    fun canShareFromMobileExtension() = postUiController.isMobileShareExtensionAllowed

    /**
     * The order matters. The old controller is destroyed before its replacement exists, and the
     * delegate is attached before refresh. That way the ready callback of the new init lands on a
     * controller that is already wired.
     */
    fun reinitialize(groupId: Long, sectionId: Long, personId: Long, itemId: Long, shouldLoadDraft: Boolean) {
        postUiController.onDestroy()
        postUiController = createPostUiController(
            postViewModelDelegate,
            loadMoreListView
        )
        setupDataSourceDelegate()
        setInitialState(groupId, sectionId, personId, itemId, shouldLoadDraft)
        refresh()
    }

    /**
     * Nothing is sent while the controller is not ready or when the group has no unread posts.
     */
    fun markReadThrough() {
        if (!isReady) {
            return
        }
        val groupState = getPostViewModel().groupState
        if (groupState.unreadCount() > 0) {
            postUiController.updateReadThrough(groupState)
        }
    }

    fun markPostUnread(post: IPost) {
        postUiController.markUnreadFromPost(post)
    }

    fun getShareExtensionBlockedCompanyName(): String = postUiController.mobileShareExtensionNotAllowedCompanyName()

    /**
     * Pending handler messages are cleared with a null token, which in the Handler API removes
     * every callback and message. Afterwards the handler is dropped, so late typing events become
     * no-ops.
     */
    fun destroy() {
        postUiController.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Only the first RC_VIDEO attachment counts. For attachments [FILE, RC_VIDEO, RC_VIDEO], index
     * 1 is converted into video data with the current group, cached, and the method returns. A
     * post without RC video is cached as is.
     */
    fun processPostAttachments(mode: IPost) {
        val itemCount = mode.attachItemCount
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                val itemType: IItemType = mode.getAttachItemType(i)
                if (itemType != IItemType.RC_VIDEO) {
                    continue
                }
                val attachItem = PostUtil.getAttachItem(mode, itemType, i) as IItemRcVideo
                val newVideoData = VideoCellFormat.newVideoData(attachItem, mode, getPostViewModel().group)
                sender.cacheModel(newVideoData)
                return
            }
        }
        sender.cacheModel(mode)
    }

    fun togglePin(post: IPost) {
        // The pin state sent is the inverse of the post's current isPinned, so each call flips it.
        postUiController.pinPost(post.id, post.groupId, !post.isPinned, CallbackWrappers.wrapPinPost(pinPostCallback, postView))
    }

    /**
     * Paging is ignored until ready. Otherwise it asks the controller for more data in the mapped
     * direction and logs a load-more event with the direction's name.
     */
    override fun load(direction: LoadDirection) {
        if (!isReady) {
            return
        }
        postUiController.loadMoreDatas(direction.toDataDirection())
        ConversationEventTracker.logLoadMore(groupId, direction.name)
    }

    fun startRcCallFromUri() {
        postUiController.queryUriToStartRCCall(queryRcCallUriCallback)
    }

    fun registerCallStateListener() {
        VoipCallsManager.getInstance().addCallStateListener(callStateListener)
    }

    /**
     * The base class asks this before loading. The answer comes from the current view model for
     * that direction.
     */
    override fun tryLoad(direction: LoadDirection): Boolean {
        return getPostViewModel().hasMoreData(direction.toDataDirection())
    }

    fun dismissLinkPreview(postId: Long, linkId: Long) {
        postUiController.removeLinkPreview(postId, linkId, CallbackWrappers.wrapRemoveLinkPreview(removeLinkPreviewCallback, postView))
    }

    fun resendAllFailedPosts() {
        postUiController.resendAllFailedPost()
    }

    /**
     * The branches are tried in order: itemId, then groupId, then personId, and the first non-zero
     * one wins. takeIf is applied to sectionId, but only the condition matters. For example,
     * itemId 0, groupId 7 and personId 3 initialise by group 7. If all three are 0, the last call
     * still initialises by group 0.
     */
    override fun refresh() {
        sectionId.takeIf { itemId != 0L }?.also {
            postUiController.initControllerByItemId(itemId, groupId,
                CallbackWrappers.wrapPostControllerReady(controllerReadyCallback, loadMoreListView))
            return@refresh
        }
        sectionId.takeIf { groupId != 0L }?.also {
            postUiController.initControllerByGroupId(groupId, sectionId,
                CallbackWrappers.wrapPostControllerReady(controllerReadyCallback, loadMoreListView))
            return@refresh
        }
        sectionId.takeIf { personId != 0L }?.also {
            postUiController.initControllerByPersonId(personId,
                CallbackWrappers.wrapPostControllerReady(controllerReadyCallback, loadMoreListView))
            return@refresh
        }
        postUiController.initControllerByGroupId(groupId, sectionId,
            CallbackWrappers.wrapPostControllerReady(controllerReadyCallback, loadMoreListView))
    }

    fun resendPostById(postId: Long) {
        postUiController.resendPost(postId)
    }

    /**
     * A giphy post carries no text, mentions or files and is sent with isToUs false.
     */
    fun sendGiphyPost(giphyData: IGiphyData) {
        val sendPostModel = XSendPostModel("", ArrayList(), ArrayList(), giphyData)
        postUiController.sendPost2(groupId, sendPostModel, false)
    }

    fun sendPostModel(postModel: XSendPostModel, isToUs: Boolean) {
        postUiController.sendPost2(groupId, postModel, isToUs)
    }

    fun sendTextPost(content: String?, usedMentionsPersonId: ArrayList<Long>?) {
        val sendPostModel = XSendPostModel(content ?: "", usedMentionsPersonId ?: ArrayList(), ArrayList(), PostUtil.createEmptyGiphyData())
        postUiController.sendPost2(groupId, sendPostModel, false)
    }

    /**
     * With no URIs this sends plain text. Otherwise the upload controller runs first and the post
     * is sent only from onUploadFilesReady with the returned files. A skipped upload sends nothing
     * and just refreshes the view.
     */
    fun sendPostWithFiles(formattedResult: Pair<String, ArrayList<Long>>, uris: List<Uri>) {
        if (uris.isEmpty()) {
            sendTextPost(formattedResult.first, formattedResult.second)
            return
        }

        fileUploader.uploadFiles(uris, object : GroupFileUploadController.UploadCallback {
            override fun onUploadFilesReady(fileList: List<UploadFileModel>?) {
                sendPostModel(buildSendPostModel(formattedResult.first, formattedResult.second, fileList), false)
            }

            override fun onUploadSkipped() {
                postView.onDataChanged()
            }
        })
    }

    /**
     * This works like sendPostWithFiles, except the upload targets the current group and is told
     * whether mobile share-extension sharing is allowed.
     */
    fun sendPostWithContentFiles(formattedResult: Pair<String, ArrayList<Long>>, contentFileUris: List<Uri>) {
        if (contentFileUris.isEmpty()) {
            sendTextPost(formattedResult.first, formattedResult.second)
            return
        }

        fileUploader.uploadFilesToGroup(contentFileUris, getPostViewModel().group, canShareFromMobileExtension(), object : GroupFileUploadController.UploadCallback {
            override fun onUploadFilesReady(uploadFileModels: List<UploadFileModel>?) {
                sendPostModel(buildSendPostModel(formattedResult.first, formattedResult.second, uploadFileModels), false)
            }

            override fun onUploadSkipped() {
                postView.onDataChanged()
            }
        })
    }

    /**
     * sayHi must hold at least two entries: index 0 is the greeting text and index 1 the person id
     * to mention. For ["Hi", "42"], the text "Hi" is sent with mention [42]. If the id fails to
     * parse, or sending throws, the error is logged and the empty state stays.
     */
    fun sendSayHiPost() {
        val sayHiData = postUiController.sayHi
        if (sayHiData != null && sayHiData.size >= 2) {
            val hiString = sayHiData[0]
            try {
                val peopleIdPart = sayHiData[1]
                val peopleId = java.lang.Long.parseLong(peopleIdPart)
                val usedMentionsPersonId = ArrayList<Long>().apply { add(peopleId) }
                sendTextPost(hiString, usedMentionsPersonId)
                postView.setEmptyState(false)
            } catch (e: Throwable) {
                Logger2.error(TAG, "(PostsPresenter.kt:512) sendSayHiPost Error in sayHiData", e)
            }
        } else {
            Logger2.warn(TAG, "(PostsPresenter.kt:500) sendSayHiPost Invalid sayHiData")
        }
    }

    fun shouldShowMarkUnread(): Boolean {
        return postUiController.shouldShowMarkUnreadFromPost()
    }

    fun shouldShowUnreadIndicator(): Boolean {
        return getPostViewModel().shouldShowUnReadIndicator()
    }

    fun onInputTextChanged() {
        postUiController.inputTextFieldChange()
    }

    fun onInputTextStopEditing() {
        postUiController.inputTextFieldStopEditing()
    }

    fun unregisterCallStateListener() {
        VoipCallsManager.getInstance().removeCallStateListener(callStateListener)
    }

    fun setGroupId(groupId: Long) {
        this.groupId = groupId
    }

    fun toggleBookmark(post: IPost) {
        // The bookmark state sent is the inverse of the post's current isBookmarked, so each call
        // flips it.
        postUiController.bookmarkPost(post.id, !post.isBookmarked, CallbackWrappers.wrapBookmarkPost(bookmarkPostCallback, postView))
    }

    fun handleMeetingItem(itemMeeting: IItemMeeting) {
        // If no video router is available, the call does nothing. Otherwise the meeting state
        // result arrives in meetingCallback, which passes it to postView.onSendError.
        VideoFeatureAccess.getRouter()?.requestMeetingState(itemMeeting.itemId, meetingCallback)
    }

    fun handleRcVideoItem(itemRcVideo: IItemRcVideo) {
        VideoFeatureAccess.getRouter()?.fetchMeetingDetails(itemRcVideo.meetingId, postView, rcVideoCallback)
    }

    fun closeVisualForGuestView() {
        postUiController.closeVisualForGuest(groupId)
    }

    /**
     * The callback classes below are inner classes so they can reach postView. Each is created
     * once per presenter and wrapped with postView on every request.
     */
    private inner class DeletePostCallback : IDeletePostCallback() {
        override fun onDeletePost(status: EPostDeleteStatus, lockerDisplayName: String) {
            postView.onPostDeleted(status, lockerDisplayName)
        }
    }

    private inner class EditPostCallback : IEditPostCallback() {
        override fun onEditPost(success: Boolean) {
            postView.setTypingVisible(success)
        }
    }

    private inner class RemoveLinkPreviewCallback : IRemoveLinkPreviewCallback() {
        override fun onRemoveLinkPreview(success: Boolean, postId: Long, linkId: Long) {
            postView.onPostRangeChanged(success, postId, linkId)
        }
    }

    private inner class BookmarkPostCallback : IBookmarkPostCallback() {
        override fun onBookmarkPost(success: Boolean, postId: Long, addBookmark: Boolean) {
            postView.onPostUpdated(success, postId, addBookmark)
        }
    }

    private inner class PinPostCallback : IPinPostCallback() {
        override fun onPostPinned(success: Int, postId: Long, addPin: Boolean) {
            postView.onPostPositionChanged(success, postId, addPin)
        }
    }

    private inner class QueryRcCallUriCallback : IQueryRcCallUriCallback() {
        override fun onRCCallUriQueried(uri: String?) {
            postView.showToast(uri)
        }
    }

    companion object {
        private const val TAG: String = "PostsPresenter"

        /**
         * Names from a stopped-typing event are scheduled with this delay, 10.5 seconds.
         */
        private const val TYPING_TIMEOUT_MS = 10_500L
    }
}
