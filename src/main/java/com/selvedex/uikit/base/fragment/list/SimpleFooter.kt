/*
 * Footer view for the refresh layout that shows a progress bar while the footer is active and
 * hides it when the layout returns to None. The noMoreData flag freezes the bar: while it is set,
 * state changes and start animations leave the bar hidden, and onFinish asks for no delay.
 * Changing the flag always hides the bar. After the flag is cleared, the bar reappears only on the
 * next start animation or non-None state change.
 */
package com.selvedex.uikit.base.fragment.list

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import app.resources6.AppResourceIds
import app.resources6.ResourceIds6

@SuppressLint("RestrictedApi")
class SimpleFooter @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
), RefreshFooter {

    private var progressBar: ProgressBar? = null
    /**
     * Returned from onFinish unless noMoreData is set. Nothing in this class reassigns it, so the
     * wait is always 200 ms.
     */
    private var finishDelay = 200
    private var noMoreData = false

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        View.inflate(context, AppResourceIds.refresh_progress_view, this)
        progressBar = findViewById(ResourceIds6.progress_bar)
        // The bar starts hidden and becomes visible only through onStartAnimator or a non-None
        // state change.
        progressBar?.visibility = View.GONE
    }

    override fun setPrimaryColors(vararg colors: Int) = Unit

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (!noMoreData) {
            progressBar?.visibility = View.VISIBLE
        }
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) = Unit

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) = Unit

    override fun onInitialized(refreshKernel: RefreshKernel, height: Int, maxDragHeight: Int) = Unit

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) = Unit

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Every state other than None counts as active, including the drag and release states, so
        // the bar shows as soon as the footer is pulled.
        when (newState) {
            RefreshState.None -> {
                if (!noMoreData) {
                    progressBar?.visibility = View.GONE //隐藏动画
                }
            }
            else -> {
                if (!noMoreData) {
                    progressBar?.visibility = View.VISIBLE //显示加载动画
                }
            }
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (noMoreData) {
            return 0 //延迟0毫秒之后再弹回
        } else {
            progressBar?.visibility = View.GONE
            return finishDelay //延迟 finishDelay 毫秒之后再弹回
        }
    }

    /**
     * Always returns true. Calling it with the value already held changes nothing, not even
     * visibility.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            progressBar?.visibility = GONE
        }
        return true
    }
}
