/*
 * Adapts the bookmarked-post UI controller and its view model to the PostPreviewPresenter contract
 * that drives the list. Requests such as refresh, load more and unbookmark go to uiController,
 * while counts, items and indices are read from the view model fetched at construction. Results
 * flow back two ways: BookmarkDelegate passes load completions and data updates to the base class,
 * and BookmarkCallback reports unbookmark results to the view.
 */
package com.selvedex.message.messages.preview.bookmark

import android.content.Context
import com.selvedex.core.EDataDirection
import com.selvedex.core.IBookmarkPostCallback
import com.selvedex.core.IBookmarkedPostUiController
import com.selvedex.core.IBookmarkedPostViewModel
import com.selvedex.core.IBookmarkedPostViewModelDelegate
import com.selvedex.core.IPost
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.createBookmarkedPostUiController
import com.selvedex.message.messages.preview.PostPreviewCallbacks
import com.selvedex.message.messages.preview.PostPreviewPresenter
import com.selvedex.message.messages.preview.toDataDirection
import com.selvedex.message.messages.preview.toListDirection
import com.selvedex.uikit.base.fragment.list.LoadDirection

class BookmarkPresenter(bookmarkView: PostPreviewCallbacks, context: Context?) : PostPreviewPresenter(bookmarkView, context) {

    private val view = bookmarkView
    private val callback = BookmarkCallback()
    private val delegate = BookmarkDelegate()
    /**
     * Property initializers run in declaration order, so delegate is already built when it is
     * handed to the controller here.
     */
    private val uiController: IBookmarkedPostUiController = createBookmarkedPostUiController(delegate, bookmarkView)
    private var bookmarkViewModel: IBookmarkedPostViewModel

    init {
        // Fetched once; every read method below queries this same instance.
        bookmarkViewModel = uiController.getBookmarkedPostViewModel()
    }

    override fun setChangeNotificationDelegate(delegate: ITableDataSourceChangeNotificationDelegate) {
        uiController.setDataSourceChangeNotificationDelegate(delegate)
    }

    /**
     * The position lookup is left entirely to the view model, using the id passed in.
     */
    override fun getPostIndex(bookmarkId: Long): Int {
        return bookmarkViewModel.getPostIndexInData(bookmarkId)
    }

    override fun load(direction: LoadDirection) {
        // LoadDirection is converted to EDataDirection for the controller; the delegate converts
        // results back with toListDirection.
        uiController.loadMoreData(direction.toDataDirection())
    }

    override fun tryLoad(direction: LoadDirection): Boolean {
        // Starts no load; it only reports whether the view model has more data in that direction.
        return bookmarkViewModel.hasMoreData(direction.toDataDirection())
    }

    override fun refresh() {
        uiController.loadBookmarkedPosts()
    }

    override fun getCount(): Int {
        return bookmarkViewModel.count
    }

    override fun getItem(index: Int, preload: Boolean): Any {
        return bookmarkViewModel.getPostAtIndex(index, preload)
    }

    fun unbookmarkPost(post: IPost) {
        // The callback is wrapped together with getCallbackOwner(); the result arrives in
        // BookmarkCallback.onBookmarkPost.
        uiController.unBookmarkPost(post.id, CallbackWrappers.wrapBookmarkPost(callback, getCallbackOwner()))
    }

    private inner class BookmarkDelegate : IBookmarkedPostViewModelDelegate() {
        override fun onLoadMoreDataComplete(direction: EDataDirection, startIndex: Int, hasMore: Boolean, errorCode: Long) {
            // Start index, more-data flag and error code are passed on unchanged, with only the
            // direction converted.
            onLoadMoreDelayed(direction.toListDirection(), startIndex, hasMore, errorCode)
        }

        override fun onPrehandleData(mode: IPost, displayName: String, headshotUrl: String) {
            // Only the post is cached; displayName and headshotUrl go unused.
            cachePost(mode)
        }

        override fun onPostsDataUpdate(direction: EDataDirection, startIndex: Int) {
            // Data updates reuse onLoadMore with false as its third argument.
            onLoadMore(direction.toListDirection(), startIndex, false)
        }
    }

    inner class BookmarkCallback : IBookmarkPostCallback() {
        override fun onBookmarkPost(success: Boolean, postId: Long, bookmarked: Boolean) {
            // Success flag, post id and bookmarked state are passed on to the view unchanged.
            view.onPostRemoved(success, postId, bookmarked)
        }
    }
}
