/*
 * Turns page requests stated against the list's sort order into a concrete OLDER or NEWER load
 * direction, and passes load-more results on to the attached LoadMoreListView. Subclasses supply
 * load, tryLoad and refresh from ListLoadController, while the helpers here only pick a direction
 * and delegate to them. Under ASC the next page is NEWER and under DESC it is OLDER, and each pair
 * of helpers mirrors that swap.
 */
package com.selvedex.uikit.base.fragment.list

import android.content.Context
import androidx.annotation.CallSuper

abstract class ListLoadMorePresenter(val loadMoreListView: LoadMoreListView, private val context: Context?) :
    ListLoadController {

    @CallSuper
    open fun onLoadMore(direction: LoadDirection, count: Int, isLocal: Boolean) {
        loadMoreListView.loadMoreData(direction, count, isLocal)
    }

    @CallSuper
    open fun onLoadMoreDelayed(direction: LoadDirection, count: Int, isLocal: Boolean, delayMillis: Long) {
        loadMoreListView.loadMoreDataDelayed(direction, count, isLocal, delayMillis)
    }

    /**
     * Returns whatever tryLoad reports, for example DESC gives tryLoad(OLDER).
     */
    fun loadNextPage(listSort: ListSort): Boolean {
        return when (listSort) {
            ListSort.ASC -> tryLoad(LoadDirection.NEWER)
            ListSort.DESC -> tryLoad(LoadDirection.OLDER)
        }
    }

    fun loadPreviousPage(listSort: ListSort): Boolean {
        return when (listSort) {
            ListSort.ASC -> tryLoad(LoadDirection.OLDER)
            ListSort.DESC -> tryLoad(LoadDirection.NEWER)
        }
    }

    /**
     * True when the direction matches what loadNextPage would request for this sort; BOTH gives
     * false here and in isBackwardLoad.
     */
    fun isForwardLoad(dataUpdate: LoadDirection, listSort: ListSort): Boolean {
        return when (listSort) {
            ListSort.ASC -> dataUpdate == LoadDirection.NEWER
            ListSort.DESC -> dataUpdate == LoadDirection.OLDER
        }
    }

    fun isBackwardLoad(dataUpdate: LoadDirection, listSort: ListSort): Boolean {
        return when (listSort) {
            ListSort.ASC -> dataUpdate == LoadDirection.OLDER
            ListSort.DESC -> dataUpdate == LoadDirection.NEWER
        }
    }

    /**
     * Unlike the page helpers, this calls load, which returns nothing, and under DESC it requests
     * OLDER.
     */
    fun loadNewer(listSort: ListSort) {
        when (listSort) {
            ListSort.ASC -> load(LoadDirection.NEWER)
            ListSort.DESC -> load(LoadDirection.OLDER)
        }
    }

    fun loadOlder(listSort: ListSort) {
        when (listSort) {
            ListSort.ASC -> load(LoadDirection.OLDER)
            ListSort.DESC -> load(LoadDirection.NEWER)
        }
    }
}
