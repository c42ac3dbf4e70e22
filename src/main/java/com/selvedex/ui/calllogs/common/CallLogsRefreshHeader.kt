/*
 * Acts as a SmartRefreshLayout pull-to-refresh header with one progress bar taken from the same
 * layout as the footer. While the user pulls, onMoving fills the bar as a percentage of the header
 * height. Once the layout moves into a refreshing state, onStateChanged switches the bar to
 * indeterminate. The None state hides it again.
 */
package com.selvedex.ui.calllogs.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.attofficeathand.android.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class CallLogsRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    private lateinit var progressView: ProgressBar
    /**
     * Returned from onFinish for every finish, whether or not the refresh succeeded.
     */
    private val refreshHeight = 200
    init {
        initView(context)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // change the spinner style here
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return refreshHeight
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun getView(): View {
        // return the view of the header layout
        return this
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            RefreshState.None -> {
                // Returning to None hides the bar until the next pull.
                progressView.visibility = View.GONE
            }
            // During pulling and cancelling the bar shows a definite value, which onMoving sets.
            RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh, RefreshState.PullDownCanceled -> {
                progressView.visibility = View.VISIBLE
                progressView.isIndeterminate = false
            }
            else -> {
                progressView.visibility = View.VISIBLE
                progressView.isIndeterminate = true
            }
        }
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Only finger drags update the bar, so the value stays where it was while the header
        // springs back on its own.
        if (isDragging) {
            // Integer percentage of the header height: an offset of 50 on a height of 200 gives
            // 25, and any offset at or past the height gives 100.
            progressView.progress = if (offset < height) offset * 100 / height else 100
        }
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.call_log_loading_more, this)
        progressView = findViewById(R.id.progress_bar)
        // Hidden from the start, so nothing shows until onStateChanged reports a pull.
        progressView.visibility = View.GONE
    }
}
