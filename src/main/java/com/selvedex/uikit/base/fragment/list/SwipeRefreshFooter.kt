/*
 * Provides a SmartRefreshLayout footer that shows an indeterminate progress bar while more data
 * can load and hides it once noMoreData is set. The layout drives it through callbacks:
 * onStartAnimator and onStateChanged show the bar only while noMoreData is false, setNoMoreData
 * records the flag, and onFinish tells the layout how long to hold the footer. Drag, move and
 * color callbacks are empty, so the footer's look does not follow the pull distance.
 */
package com.selvedex.uikit.base.fragment.list

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshFooter as d_2
import com.scwang.smartrefresh.layout.api.RefreshKernel as g_2
import com.scwang.smartrefresh.layout.api.RefreshLayout as h_2
import com.scwang.smartrefresh.layout.constant.RefreshState as b_2
import com.scwang.smartrefresh.layout.constant.SpinnerStyle as c_2
import com.attofficeathand.android.R

@SuppressLint("RestrictedApi")
class SwipeRefreshFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), d_2 {

    /**
     * Returned by onFinish while more data may follow; onFinish returns 0 once noMoreData is set.
     */
    private var finishDelay = 500
    private var noMoreData = false
    private lateinit var progressView: ProgressBar

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflates the layout as children of this view, so the progress bar can only be looked up
        // after this call.
        inflate(context, R.layout.swipe_refresh_progress, this)
        progressView = findViewById(R.id.progress_bar)
        // Set once here, so the footer never shows determinate progress, unlike
        // SwipeRefreshHeader.
        progressView.isIndeterminate = true
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): c_2 {
        return c_2.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: g_2, height: Int, extendHeight: Int) {

    }

    override fun onHorizontalDrag(percent: Float, offset: Int, offsetMax: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        extendHeight: Int
    ) {

    }

    override fun onReleased(refreshLayout: h_2, height: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(
        refreshLayout: h_2,
        height: Int,
        extendHeight: Int
    ) {
        // With noMoreData true the bar is left as it is, so a hidden bar stays hidden.
        if (!noMoreData) {
            progressView.visibility = View.VISIBLE
        }
    }

    override fun onFinish(refreshLayout: h_2, success: Boolean): Int {
        return if (noMoreData) 0 else finishDelay
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: h_2,
        oldState: b_2,
        newState: b_2
    ) {
        // Every state change re-derives visibility from noMoreData, which undoes the hide done in
        // setNoMoreData.
        progressView.visibility = if (noMoreData) View.GONE else View.VISIBLE
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Only a real change touches the view; passing the current value again leaves visibility
        // alone.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            // Hidden whichever way the flag changes; onStateChanged shows it again later if more data remains.
            progressView.visibility = View.GONE
        }
        // Always reports true, whether or not the flag changed.
        return true
    }

    companion object {
        const val triggerDistance = 60f
    }
}
