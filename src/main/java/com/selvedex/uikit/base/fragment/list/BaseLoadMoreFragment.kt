package com.selvedex.uikit.base.fragment.list

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import app.resources6.ResourceIds6

/**
 * List fragment with a pull header and load-more footer on a SmartRefreshLayout, paging through
 * the ListLoadMorePresenter from createLoadMoreHelper.
 */
abstract class BaseLoadMoreFragment : AbstractBaseListFragment(), LoadMoreListView {

    companion object {
        private const val SHORT_DELAY = 200L
        private const val LOAD_DELAY = 2000L

        private const val MSG_FINISH_REFRESH = 1

        /**
         * Holds the fragment weakly so a pending delayed message never keeps a destroyed fragment
         * alive; messages run on the main looper.
         */
        private class FragmentHandler(fragment: BaseLoadMoreFragment) : Handler(Looper.getMainLooper()) {

            private val fragmentRef = WeakReference<BaseLoadMoreFragment>(fragment)

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_FINISH_REFRESH -> {
                        fragmentRef.get()?.run {
                            // An obj that is not a Boolean counts as false.
                            finishRefresh(msg.obj as? Boolean == true)
                        }
                    }
                }
            }
        }
    }

    private val handler: Handler by lazy {
        FragmentHandler(this)
    }

    private lateinit var refreshHeader: RefreshHeader
    private lateinit var refreshFooter: RefreshFooter

    private var refreshLayout: SmartRefreshLayout? = null
    private var loadMoreHelper: ListLoadMorePresenter? = null

    abstract fun createLoadMoreHelper(): ListLoadMorePresenter

    private var hasRefreshed = false

    protected val isFirstLoadDone: Boolean
        get() = hasRefreshed

    open fun canLoadOnScroll(): Boolean {
        return true
    }

    override fun shouldAutoLoad(): Boolean {
        return true
    }

    fun createFooter(): RefreshFooter {
        return SimpleFooter(context)
    }

    fun createHeader(): RefreshHeader {
        return SimpleHeader(context)
    }

    fun finishLoadMore(result: Boolean) {
        if (!result && refreshLayout?.state == RefreshState.Loading) {
            refreshLayout?.finishLoadMore(0)
        }
        refreshLayout?.setEnableLoadMore(result)
    }

    fun finishRefresh(result: Boolean) {
        // Drops any pending retry first, so only the latest result is delivered.
        handler.removeMessages(MSG_FINISH_REFRESH)
        if (!result && refreshLayout?.state == RefreshState.Refreshing) {
            refreshLayout?.finishRefresh(0)
        }
        // A failed finish during ReleaseToRefresh is retried after SHORT_DELAY (200 ms) instead of
        // being passed to the layout now.
        if (!result && refreshLayout?.state == RefreshState.ReleaseToRefresh) {
            val msg = Message.obtain(handler, MSG_FINISH_REFRESH, result)
            handler.sendMessageDelayed(msg, SHORT_DELAY)
        } else {
            refreshLayout?.setEnableRefresh(result)
        }
    }

    fun updateFinishState() {
        finishRefresh(canRefresh())
        finishLoadMore(canLoadMore())
    }

    fun autoRefresh() {
        refreshLayout?.finishRefresh(0)
    }

    protected fun getLoadMoreHelper(): ListLoadMorePresenter? {
        return loadMoreHelper
    }

    /**
     * Without a helper, both directions count as loadable.
     */
    fun canLoadMore(): Boolean {
        return loadMoreHelper?.loadNextPage(getLoadMoreData()) ?: true
    }

    abstract fun getLoadMoreData(): ListSort

    fun canRefresh(): Boolean {
        return loadMoreHelper?.loadPreviousPage(getLoadMoreData()) ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (loadMoreHelper == null) {
            loadMoreHelper = createLoadMoreHelper()
        }
        // Runs before any view exists, so the base check skips onPermissionUpdated, but the helper
        // refresh starts and isInitLoaded becomes true.
        if (shouldAutoLoad()) {
            onVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain refresh_layout as a SmartRefreshLayout; the cast throws
        // otherwise.
        refreshLayout = view.findViewById<View>(ResourceIds6.refresh_layout) as SmartRefreshLayout
        refreshHeader = createHeader()
        refreshFooter = createFooter()

        refreshLayout?.run {
            setHeaderInsetStart(0f)
            setFooterInsetStart(0f)
            setHeaderTriggerRate(1f)
            setFooterTriggerRate(1f)

            setHeaderHeight(60f)
            setFooterHeight(60f)

            setRefreshHeader(this@BaseLoadMoreFragment.refreshHeader)
            setRefreshFooter(this@BaseLoadMoreFragment.refreshFooter)

            setEnableOverScrollDrag(true)

            setOnRefreshListener { onRefreshTriggered(it) }

            setOnLoadMoreListener { onLoadMoreTriggered(it) }
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val topOf = RecyclerViewUtils.isAtTop(recyclerView)
                // Acts only at the top of the list, when subclasses allow scroll loading and an
                // earlier page is available.
                if (topOf && canLoadOnScroll() && canRefresh()) {
                    refreshLayout?.autoRefresh()
                }
            }
        })

        // A recreated view re-runs onPermissionUpdated when a load was already requested.
        if (isInitLoaded) {
            onPermissionUpdated()
        }
    }

    private fun onRefreshTriggered(refreshLayout: RefreshLayout) {
        recyclerView?.postDelayed({
            // Loads older items only after the first result has arrived and no load is pending;
            // setting isInitLoaded blocks repeat triggers until a loadMoreData call clears it.
            if (isFirstLoadDone
                && !isInitLoaded
            ) {
                loadMoreHelper?.loadOlder(getLoadMoreData())
                isInitLoaded = true
            }
        }, 300)
    }

    private fun onLoadMoreTriggered(refreshLayout: RefreshLayout) {
        loadMoreHelper?.loadNewer(getLoadMoreData())
    }

    override fun onVisible() {
        super.onVisible()
        loadMoreHelper?.refresh()
        isInitLoaded = true
    }

    override fun loadMoreData(direction: LoadDirection, limit: Int, cleanup: Boolean) {
        // Cleared before notifyDataSetChanged so onDataChanged ends the progress state even if the
        // first page is empty.
        if (!isFirstLoadDone) {
            isInitLoaded = false
        }
        getAdapter()?.notifyDataSetChanged()
        updateFinishState()
        // hasRefreshed is set only in loadMoreDataDelayed, so every result before that re-checks
        // the top after 200 ms.
        if (!isFirstLoadDone) {
            refreshLayout?.postDelayed({
                loadMoreAfterScroll()
            }, SHORT_DELAY)
        }
    }

    private fun loadMoreAfterScroll() {
        if (RecyclerViewUtils.isAtTop(recyclerView)) {
            if (canRefresh()) {
                refreshLayout?.autoRefresh()
            }
        }
    }

    override fun loadMoreDataDelayed(
        direction: LoadDirection,
        limit: Int,
        cleanup: Boolean,
        delayed: Long
    ) {
        // Cleared before notifying so onDataChanged applies even to an empty list, and so
        // onRefreshTriggered may load again.
        isInitLoaded = false
        getAdapter()?.notifyDataSetChanged()
        updateFinishState()

        val sort = getLoadMoreData()
        if (delayed == 0L) {
            if (!isFirstLoadDone) {
                if (refreshLayout?.state != RefreshState.None) {
                    refreshLayout?.finishRefresh(0)
                }
                // Marks the first result done, which enables onRefreshTriggered and stops
                // loadMoreData from rescheduling its top check.
                hasRefreshed = true
            } else {
                when (direction) {
                    LoadDirection.BOTH -> {
                        refreshLayout?.finishRefresh(0)
                        refreshLayout?.finishLoadMore(0)
                    }
                    else -> {
                        if (loadMoreHelper?.isBackwardLoad(direction, sort) == true) {
                            refreshLayout?.finishRefresh(0)
                        } else if (loadMoreHelper?.isForwardLoad(direction, sort) == true) {
                            refreshLayout?.finishLoadMore(0)
                        }
                    }
                }
            }
        } else {
            // With a delay, an older-page load waits LOAD_DELAY (2000 ms) only while the list is
            // at the top; a newer-page load waits likewise at the bottom.
            if (loadMoreHelper?.isBackwardLoad(direction, sort) == true) {
                if (RecyclerViewUtils.isAtTop(recyclerView)) {
                    recyclerView?.postDelayed({
                        refreshDelayed()
                    }, LOAD_DELAY)
                } else {
                    refreshLayout?.finishRefresh(0)
                }
            } else if (loadMoreHelper?.isForwardLoad(direction, sort) == true) {
                if (RecyclerViewUtils.isAtBottom(recyclerView)) {
                    recyclerView?.postDelayed({
                        loadMoreDelayed()
                    }, LOAD_DELAY)
                } else {
                    refreshLayout?.finishLoadMore(0)
                }
            }
            hasRefreshed = true
        }
    }

    private fun refreshDelayed() {
        loadMoreHelper?.loadOlder(getLoadMoreData())
    }

    private fun loadMoreDelayed() {
        loadMoreHelper?.loadNewer(getLoadMoreData())
    }
}
