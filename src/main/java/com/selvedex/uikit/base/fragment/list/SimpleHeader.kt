/*
 * Header view for the refresh layout that shows a progress bar in every state except None. It has
 * no no-more-data mode and does nothing on start animation. It always asks the layout to wait
 * finishDelay ms before springing back, and onFinish does not hide the bar, so the bar stays
 * visible until the state returns to None.
 */
package com.selvedex.uikit.base.fragment.list

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import app.resources6.AppResourceIds
import app.resources6.ResourceIds6

@SuppressLint("RestrictedApi")
class SimpleHeader(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    private var progressBar: ProgressBar? = null
    /**
     * Nothing in this class reassigns it, so every finish waits the same 200 ms.
     */
    private var finishDelay = 200

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        View.inflate(context, AppResourceIds.refresh_progress_view, this)
        progressBar = findViewById(ResourceIds6.progress_bar)
        // The bar starts hidden until the first non-None state change.
        progressBar?.visibility = View.GONE
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onInitialized(refreshKernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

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
            RefreshState.None -> progressBar?.visibility = View.GONE //隐藏动画
            else -> progressBar?.visibility = View.VISIBLE //显示加载动画
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return finishDelay //延迟200毫秒之后再弹回
    }
}
