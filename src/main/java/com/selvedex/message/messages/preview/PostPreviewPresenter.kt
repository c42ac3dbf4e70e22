/*
 * A base presenter for post preview lists; it owns the ItemContentModelManager shared with
 * PostPreviewAdapter and exposes the list view as the callback owner.
 */
package com.selvedex.message.messages.preview

import android.content.Context
import base.BaseView
import com.selvedex.core.IPost
import com.selvedex.uikit.base.fragment.list.ListLoadMorePresenter
import com.selvedex.uikit.base.fragment.list.LoadMoreListView
import app.content.ItemContentModelManager
import search.content.ItemContentBuilder

abstract class PostPreviewPresenter(loadMoreListView: LoadMoreListView, context: Context?) :
        ListLoadMorePresenter(loadMoreListView, context), PostListChangeListener, PostIndexProvider {

    val viewModel: ItemContentModelManager
    init {
        // context must not be null here; a null context throws during construction.
        viewModel = ItemContentModelManager(ItemContentBuilder(context!!))
    }

    fun getCallbackOwner(): BaseView = loadMoreListView

    fun cachePost(mode: IPost) {
        viewModel.cacheModel(mode)
    }
}
