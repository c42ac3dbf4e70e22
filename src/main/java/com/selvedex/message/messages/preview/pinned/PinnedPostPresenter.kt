package com.selvedex.message.messages.preview.pinned

import android.content.Context
import com.selvedex.core.EDataDirection
import com.selvedex.core.IGroup
import com.selvedex.core.IPinPostCallback
import com.selvedex.core.IPinnedPostListUiController
import com.selvedex.core.IPinnedPostViewModel
import com.selvedex.core.IPinnedPostViewModelDelegate
import com.selvedex.core.IPost
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.message.messages.preview.PostPreviewCallbacks
import com.selvedex.message.messages.preview.PostPreviewPresenter
import com.selvedex.message.messages.preview.toDataDirection
import com.selvedex.message.messages.preview.toListDirection
import com.selvedex.uikit.base.fragment.list.LoadDirection

class PinnedPostPresenter(private val pinnedView: PostPreviewCallbacks, context: Context?)
    : PostPreviewPresenter(pinnedView, context) {

    private val pinPostCallback: PinPostCallback
    private val pinnedPostViewModelDelegate: IPinnedPostViewModelDelegate

    private val pinnedPostListUiController: IPinnedPostListUiController
    /**
     * Taken from the controller once at construction; group, count and item lookups all read it.
     */
    private var pinnedPostViewModel: IPinnedPostViewModel

    val group: IGroup
        get() = pinnedPostViewModel.group

    init {
        pinPostCallback = PinPostCallback()
        pinnedPostViewModelDelegate = object : IPinnedPostViewModelDelegate() {
            override fun onUiControllerReady() {
                // Readiness of the controller is the trigger for the first fetch, so posts load
                // only after initByGroupId has set it up.
                pinnedPostListUiController.loadGroupPinnedPost()
            }

            override fun onPostsDataUpdate(direction: EDataDirection, updateSize: Int) {
                // The direction is converted back to the list's own type before the base load
                // handling sees it.
                onLoadMore(direction.toListDirection(), updateSize, false)
            }

            override fun onLoadMoreDataComplete(direction: EDataDirection, result: Int, hasMore: Boolean, updateSize: Long) {
                onLoadMoreDelayed(direction.toListDirection(), result, hasMore, updateSize)
            }

            override fun onPinnedPostListUpdated() {}

            override fun onPrehandleData(mode: IPost) {
                // Each post is cached through the base presenter as the controller handles it.
                cachePost(mode)
            }
        }

        // The delegate must exist before this call because the controller is created with it.
        pinnedPostListUiController = ControllerFacade.createPinnedPostListUi(pinnedPostViewModelDelegate, pinnedView)
        pinnedPostViewModel = pinnedPostListUiController.pinnedPostViewModel
    }

    override fun setChangeNotificationDelegate(delegate: ITableDataSourceChangeNotificationDelegate) {
        pinnedPostListUiController.setDataSourceChangeNotificationDelegate(delegate)
    }

    override fun getPostIndex(postId: Long): Int {
        return pinnedPostViewModel.getPostIndexInData(postId)
    }

    override fun load(direction: LoadDirection) {
        // Starts a load in the given direction, whereas tryLoad below only reports whether more
        // data exists.
        pinnedPostListUiController.loadMoreData(direction.toDataDirection())
    }

    override fun getItem(idx: Int, isOdd: Boolean): Any {
        return pinnedPostViewModel.getPostAtIndex(idx, isOdd)
    }

    override fun tryLoad(direction: LoadDirection): Boolean {
        // Answers from the view model alone and starts no request.
        return pinnedPostViewModel.hasMoreData(direction.toDataDirection())
    }

    override fun getCount(): Int {
        return pinnedPostViewModel.count
    }

    override fun refresh() {

    }

    fun initByGroupId(groupId: Long) {
        pinnedPostListUiController.initUiControllerByGroupId(groupId)
    }

    fun unpinPost(post: IPost) {
        // The callback is wrapped with the presenter's callback owner before it goes to the
        // controller, and the result arrives in PinPostCallback.
        pinnedPostListUiController.unPinPost(post.id, CallbackWrappers.wrapPinPost(pinPostCallback, getCallbackOwner()))
    }

    inner class PinPostCallback : IPinPostCallback() {

        override fun onPostPinned(result: Int, postId: Long, isPinned: Boolean) {
            // The result code, post id and pinned flag pass to the view unchanged.
            pinnedView.onPostChanged(result, postId, isPinned)
        }

    }
}
