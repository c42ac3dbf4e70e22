/*
 * View side that receives load-more results, either at once or after a delay in milliseconds.
 */
package com.selvedex.uikit.base.fragment.list

import base.BaseView

interface LoadMoreListView : BaseView {
    fun loadMoreData(direction: LoadDirection, count: Int, isLocal: Boolean)

    fun loadMoreDataDelayed(direction: LoadDirection, count: Int, isLocal: Boolean, delayMillis: Long)
}
