/*
 * Adapts the platform at-mention controller and its view model to PostPreviewPresenter. The init
 * block creates the controller with the delegate and caches its view model. Count, item, index and
 * has-more queries read the view model, while load, refresh and bookmark requests go to the
 * controller. The controller reports back through the delegate: prehandled posts are cached, and
 * load completions and data updates are converted from EDataDirection to list directions before
 * reaching the base loading hooks. Bookmark results go to the view's onPostRemoved.
 */
package com.selvedex.message.messages.preview.atmention

import android.content.Context
import com.selvedex.core.EDataDirection
import com.selvedex.core.IAtMentioningPostUiController
import com.selvedex.core.IAtMentioningPostViewModel
import com.selvedex.core.IAtMentioningPostViewModelDelegate
import com.selvedex.core.IBookmarkPostCallback
import com.selvedex.core.IPost
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.createAtMentioningPostUiController
import com.selvedex.message.messages.preview.PostPreviewCallbacks
import com.selvedex.message.messages.preview.PostPreviewPresenter
import com.selvedex.message.messages.preview.toDataDirection
import com.selvedex.message.messages.preview.toListDirection
import com.selvedex.uikit.base.fragment.list.LoadDirection

class AtMentionPresenter(private val atMentionView: PostPreviewCallbacks, context: Context?)
    : PostPreviewPresenter(atMentionView, context) {

    private val atMentionPostUiController: IAtMentioningPostUiController
    private var atMentioningPostViewModel: IAtMentioningPostViewModel

    // Kept as a field so the delegate stays referenced for the controller's lifetime
    private val atMentioningPostViewModelDelegate = object : IAtMentioningPostViewModelDelegate() {
        override
        // Only the post is cached; the display name and headshot URL are ignored.
        fun onPrehandleData(mode: IPost, displayName: String, headshotUrl: String) {
            cachePost(mode)
        }

        override
        fun onLoadMoreDataComplete(direction: EDataDirection, index: Int, dataCompleted: Boolean, exception_code: Long) {
            // Load completions go to the delayed hook with the index, completion flag and
            // exception code unchanged.
            this@AtMentionPresenter.onLoadMoreDelayed(direction.toListDirection(), index, dataCompleted, exception_code)
        }

        override
        fun onPostsDataUpdate(direction: EDataDirection, count: Int) {
            // Updates that are not tied to a load request reuse onLoadMore, passing count and
            // false.
            this@AtMentionPresenter.onLoadMore(direction.toListDirection(), count, false)
        }

    }

    init {
        // Property initializers run in declaration order, so the delegate above is already built
        // when it is passed here.
        atMentionPostUiController = createAtMentioningPostUiController(atMentioningPostViewModelDelegate, atMentionView)
        atMentioningPostViewModel = atMentionPostUiController.atMentioningPostViewModel
    }

    override
    fun setChangeNotificationDelegate(delegate: ITableDataSourceChangeNotificationDelegate) {
        atMentionPostUiController.setDataSourceChangeNotificationDelegate(delegate)
    }

    override
    fun getCount(): Int {
        return atMentioningPostViewModel.count
    }

    override
    fun getPostIndex(postId: Long): Int {
        return atMentioningPostViewModel.getPostIndexInData(postId)
    }

    override
    fun load(direction: LoadDirection) {
        atMentionPostUiController.loadMoreData(direction.toDataDirection())
    }

    override
    fun getItem(index: Int, preload: Boolean): Any {
        return atMentioningPostViewModel.getPostAtIndex(index, preload)
    }

    override
    fun tryLoad(direction: LoadDirection): Boolean {
        // Only asks the view model whether more data exists in that direction; it does not start a
        // load.
        return atMentioningPostViewModel.hasMoreData(direction.toDataDirection())
    }

    override
    fun refresh() {
        atMentionPostUiController.loadAtMentioningPosts()
    }

    fun toggleBookmark(post: IPost) {
        // Requests the opposite of the post's current state, so a bookmarked post is unbookmarked.
        // The callback is wrapped with getCallbackOwner.
        atMentionPostUiController.bookmarkPost(post.id, !post.isBookmarked, CallbackWrappers.wrapBookmarkPost(
                bookmarkCallback, getCallbackOwner()))
    }

    /**
     * Initialized after the init block, which is harmless because it is first read in
     * toggleBookmark.
     */
    private val bookmarkCallback = object : IBookmarkPostCallback() {

        override
        fun onBookmarkPost(isBookmarked: Boolean, postId: Long, result: Boolean) {
            // The view receives the new bookmark state, the post id and the success flag
            // unchanged.
            atMentionView.onPostRemoved(isBookmarked, postId, result)
        }

    }
}
