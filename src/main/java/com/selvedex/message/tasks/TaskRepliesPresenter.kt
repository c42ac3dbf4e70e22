/*
 * Connects a task-reply list screen to a controller made by ControllerFacade. List paging calls
 * (load, tryLoad, getCount, getItem, getPostIndex) are answered from the controller's view model.
 * The anonymous delegate turns controller events back into view refreshes and paging updates.
 * Text, Giphy and formatted sends each build an XSendPostModel and pass it to replyTask, and
 * attached files are uploaded before the post is built. Replies are first loaded when the
 * controller signals onUiControllerReady.
 */
package com.selvedex.message.tasks

import android.content.Context
import android.net.Uri
import android.util.Pair
import com.selvedex.core.EDataDirection
import com.selvedex.core.IBookmarkPostCallback
import com.selvedex.core.IGiphyData
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.ITaskRepliesUiController
import com.selvedex.core.ITaskRepliesViewModel
import com.selvedex.core.ITaskRepliesViewModelDelegate
import com.selvedex.core.UploadFileModel
import com.selvedex.core.XSendPostModel
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.message.messages.preview.PostPreviewPresenter
import com.selvedex.message.messages.preview.toDataDirection
import com.selvedex.message.messages.preview.toListDirection
import com.selvedex.uikit.base.fragment.list.LoadDirection
import app.upload.GroupFileUploadController

/**
 * Presenter used to reply a task.
 */
class TaskRepliesPresenter(
    taskRepliesView: TaskListActions,
    context: Context?
) : PostPreviewPresenter(taskRepliesView, context) {

    var taskRepliesView: TaskListActions = taskRepliesView
        private set
    private val taskRepliesUiController: ITaskRepliesUiController
    /**
     * Taken from the controller in the init block rather than built here, so it reflects the
     * controller's data.
     */
    private var taskRepliesViewModel: ITaskRepliesViewModel

    private val bookmarkCallback: IBookmarkPostCallback = BookmarkCallback()

    val group: IGroup?
        get() = taskRepliesViewModel.group

    /**
     * Declared above the init block because property initializers and init blocks run in textual
     * order; placed below init, it would still be null when passed to createTaskRepliesUi.
     */
    private val viewModelDelegate = object : ITaskRepliesViewModelDelegate() {
        override fun onUiControllerReady() {
            // Refreshes the view first, then asks the controller to fetch replies, so a ready
            // controller triggers the first load.
            taskRepliesView.refreshTasks()
            taskRepliesUiController.loadTaskReplies()
        }

        override fun onPostsDataUpdate(direction: EDataDirection?, index: Int, hasMore: Boolean) {
            // Expects a non-null direction; it is mapped to the list's direction and handed to the
            // base presenter's paging update at the given index.
            this@TaskRepliesPresenter.onLoadMore(direction!!.toListDirection(), index, hasMore)
        }

        override fun onLoadMoreDataComplete(
            direction: EDataDirection?,
            start: Int,
            hasMore: Boolean,
            delayTime: Long
        ) {
            // Like onPostsDataUpdate, but the base presenter applies the update after delayTime.
            this@TaskRepliesPresenter.onLoadMoreDelayed(
                direction!!.toListDirection(),
                start,
                hasMore,
                delayTime
            )
        }

        override fun onGroupUpdate() {
            taskRepliesView.openTaskCreation()
        }

        // Only the post is used, and it is cached in the base presenter; idEs and user are
        // ignored.
        override fun onPrehandleData(post: IPost, idEs: String?, user: String?) {
            this@TaskRepliesPresenter.cachePost(post)
        }
    }

    init {
        // The presenter never changes the view model itself; all list queries below read whatever
        // state the controller keeps in it.
        taskRepliesUiController =
            ControllerFacade.createTaskRepliesUi(viewModelDelegate, taskRepliesView)
        taskRepliesViewModel = taskRepliesUiController.getTaskRepliesViewModel()
    }

    /**
     * Initialized after the init block and used only when a formatted post has files to upload.
     */
    private val attachmentUploader = GroupFileUploadController(context)

    fun initUiControllerByGroupAndTaskId(groupId: Long, taskId: Long) {
        taskRepliesUiController.initUiControllerByGroupAndTaskId(groupId, taskId)
    }

    override fun getPostIndex(postId: Long): Int {
        return taskRepliesViewModel.getPostIndexInData(postId)
    }

    override fun load(direction: LoadDirection) {
        taskRepliesUiController.loadMoreData(direction.toDataDirection())
    }

    /**
     * isReversed is passed through so the view model can pick the post counting from either end.
     */
    override fun getItem(position: Int, isReversed: Boolean): Any {
        val post = taskRepliesViewModel.getPostAtIndex(position, isReversed)
        return post
    }

    override fun refresh() {}

    override fun tryLoad(direction: LoadDirection): Boolean {
        // The list may page in a direction only while the view model reports more data there.
        return taskRepliesViewModel.hasMoreData(direction.toDataDirection())
    }

    override fun getCount(): Int {
        return taskRepliesViewModel.count
    }

    fun getMobileUploadNotAllowedCompanyName(): String {
        return taskRepliesUiController.mobileUploadNotAllowedCompanyName()
    }

    fun isMobileUploadAllowed(): Boolean {
        return taskRepliesUiController.isMobileUploadAllowed()
    }

    fun resendPost(postId: Long) {
        taskRepliesUiController.resendPost(postId)
    }

    override fun setChangeNotificationDelegate(delegate: ITableDataSourceChangeNotificationDelegate) {
        taskRepliesUiController.setDataSourceChangeNotificationDelegate(delegate)
    }

    /**
     * A Giphy post carries empty text, no mentioned members and no files.
     */
    fun sendGiphyPost(giphyData: IGiphyData) {
        replyTask(
            buildSendPostModel("", arrayListOf(), arrayListOf(), giphyData),
            false
        )
    }

    /**
     * Uses an empty Giphy placeholder, so only the text and members are sent.
     */
    fun sendTextPost(text: String, members: ArrayList<Long>) {
        replyTask(
            buildSendPostModel(text, members, arrayListOf(), PostUtil.createEmptyGiphyData()),
            false
        )
    }

    fun sendFormattedPost(
        formattedResult: Pair<String, ArrayList<Long>>,
        filePath: List<Uri>
    ) {
        // With no files there is nothing to upload, so the formatted text goes straight out as a
        // text post.
        if (filePath.isEmpty()) {
            sendTextPost(formattedResult.first, formattedResult.second)
            return
        }

        attachmentUploader.uploadFiles(
            filePath,
            object : GroupFileUploadController.UploadCallback {
                // Runs once uploads finish; the post carries the formatted text, its members, the
                // uploaded file models and the default empty Giphy data.
                override fun onUploadFilesReady(files: List<UploadFileModel>) {
                    replyTask(
                        buildSendPostModel(
                            formattedResult.first,
                            formattedResult.second,
                            files
                        ),
                        false
                    )
                }

                // A skipped upload sends no reply; the view is dismissed instead.
                override fun onUploadSkipped() {
                    taskRepliesView.dismissTasks()
                }
            }
        )
    }

    fun getGiphyRating(): String {
        return taskRepliesUiController.giphyRating
    }

    fun toggleBookmark(post: IPost) {
        // Requests the opposite of the current state, so a bookmarked post is sent false; the
        // result comes back through the wrapped BookmarkCallback.
        val bookmark = !post.isBookmarked
        taskRepliesUiController.bookmarkPost(
            post.id,
            bookmark,
            CallbackWrappers.wrapBookmarkPost(bookmarkCallback, taskRepliesView)
        )
    }

    private fun buildSendPostModel(
        text: String?,
        members: ArrayList<Long>?,
        fileModels: List<UploadFileModel>?,
        giphyData: IGiphyData = PostUtil.createEmptyGiphyData()
    ): XSendPostModel {
        // Null text becomes an empty string and null members an empty list, so the model gets
        // non-null text and members; the file models are cast to ArrayList as given.
        return XSendPostModel(
            text ?: "",
            members ?: arrayListOf(),
            fileModels as ArrayList<UploadFileModel>,
            giphyData
        )
    }

    /**
     * Every send path in this presenter passes transcribeAudio as false.
     */
    fun replyTask(postModel: XSendPostModel, transcribeAudio: Boolean) {
        taskRepliesUiController.replyTask(postModel, transcribeAudio)
    }

    inner class BookmarkCallback : IBookmarkPostCallback() {
        /**
         * Forwards the controller's result, bookmark id and new bookmark state to the view's
         * onPostRemoved.
         */
        override fun onBookmarkPost(result: Boolean, bookmarkId: Long, bookmark: Boolean) {
            taskRepliesView.onPostRemoved(result, bookmarkId, bookmark)
        }
    }
}
