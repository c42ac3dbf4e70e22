/*
 * Acts as a SmartRefreshLayout load-more footer that inflates a layout with one indeterminate
 * progress bar. The noMoreData flag controls everything else. It decides whether the spinner shows
 * on state changes and animations, and what delay onFinish returns. setNoMoreData is the only way
 * the flag changes.
 */
package com.selvedex.ui.calllogs.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.attofficeathand.android.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class CallLogsRefreshFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {

    private lateinit var progressView: ProgressBar

    /**
     * Value returned from onFinish while more data may still load.
     */
    private var loadMoreOffset = 500

    /**
     * Set only through setNoMoreData; while true, the footer keeps its progress bar hidden.
     */
    private var noMoreData = false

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
        // Returns 500 while loading can continue and 0 after setNoMoreData(true), so no delay is
        // requested when nothing more will load.
        return if(!noMoreData) loadMoreOffset else 0
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun getView(): View {
        // return the view of the footer layout
        return this
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // The animator only ever makes the bar visible, and only while more data can load.
        if(!noMoreData) progressView.visibility = View.VISIBLE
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
        // Visibility depends only on the flag, not on which state was entered.
        progressView.visibility = if(noMoreData) View.GONE else View.VISIBLE
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // A repeated call with the same value changes nothing.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            // The bar is hidden on every change of the flag, including back to false; the next
            // state change shows it again.
            progressView.visibility = View.GONE
        }
        // Always reports the call as handled.
        return true
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.call_log_loading_more, this)
        progressView = findViewById(R.id.progress_bar)
        // Set once here, since the footer never shows a fractional value.
        progressView.isIndeterminate = true
    }
}
