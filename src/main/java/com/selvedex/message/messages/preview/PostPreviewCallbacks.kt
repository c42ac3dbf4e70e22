package com.selvedex.message.messages.preview

import com.selvedex.uikit.base.fragment.list.LoadMoreListView

/**
 * List callbacks for posts changing or being removed, with whether more data remains.
 */
interface PostPreviewCallbacks: LoadMoreListView {
    fun onPostChanged(changeIndex: Int, undeleteIndex: Long, hasMore: Boolean)
    fun onPostRemoved(emptyList: Boolean, index: Long, hasMore: Boolean)
}
