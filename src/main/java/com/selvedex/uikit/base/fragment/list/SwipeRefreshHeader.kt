/*
 * Provides a SmartRefreshLayout header whose progress bar tracks the pull. While the user drags,
 * onMoving sets a determinate percentage, and onStateChanged switches between that determinate
 * mode, a hidden bar and an indeterminate spinner. The bar starts hidden and appears only when the
 * layout reports a pull state or a later state. onFinish asks the layout to hold the header for
 * 200 ms before closing.
 */
package com.selvedex.uikit.base.fragment.list

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshHeader as e_2
import com.scwang.smartrefresh.layout.api.RefreshKernel as g_2
import com.scwang.smartrefresh.layout.api.RefreshLayout as h_2
import com.scwang.smartrefresh.layout.constant.RefreshState as b_2
import com.scwang.smartrefresh.layout.constant.SpinnerStyle as c_2
import com.attofficeathand.android.R

@SuppressLint("RestrictedApi")
class SwipeRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), e_2 {

    private lateinit var progressView: ProgressBar
    private val finishDelay = 200

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.swipe_refresh_progress, this)
        progressView = findViewById(R.id.progress_bar)
        // Stays hidden until onStateChanged reports a pull state.
        progressView.visibility = View.GONE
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

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) {
        // Only direct drags update progress, and other movement keeps the last value; for example
        // offset 30 with height 60 gives 100*30/60 = 50, and multiplying before dividing keeps
        // small offsets from rounding to 0.
        if (isDragging) {
            // Progress follows the pull distance, capped at 100
            progressView.progress =
                if (offset < height) 100 * offset / height else 100
        }
    }

    override fun onReleased(refreshLayout: h_2, height: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: h_2, height: Int, extendHeight: Int) {

    }

    override fun onFinish(refreshLayout: h_2, success: Boolean): Int {
        // Fixed at 200 ms, whatever the success flag.
        return finishDelay
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: h_2,
        oldState: b_2,
        newState: b_2
    ) {
        when (newState) {
            // Pull states use determinate mode, so the percentage set in onMoving is what shows.
            b_2.PullDownToRefresh,
            b_2.ReleaseToRefresh,
            b_2.PullDownCanceled -> {
                progressView.visibility = View.VISIBLE
                progressView.isIndeterminate = false
            }

            // None is the idle state, so the bar is hidden between refreshes.
            b_2.None -> progressView.visibility = View.GONE

            else -> {
                // Any other state gets an indeterminate spinner, since no pull distance drives it.
                progressView.visibility = View.VISIBLE
                progressView.isIndeterminate = true
            }
        }
    }
}
