/*
 * Stacks children vertically from the top, sizes the group to the widest child but never narrower
 * than a dp minimum, and draws separator lines between rows. onMeasure measures the children,
 * chooses the width, writes it into each visible child's layout params and counts the visible
 * children. onDrawForeground uses that count to space the lines evenly over the view height.
 * onLayout then places the children one under another using their measured sizes.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ResourceUtils

class MenuListViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "MenuListViewGroup"
        const val MIN_WIDTH_DP = 120f
        const val SPLIT_LINE_WIDTH = 2f
    }

    /**
     * 最小宽度。
     */
    private val minWidth = ResourceUtils.dpToPx(context, MIN_WIDTH_DP)

    private val splitLinePaint: Paint by lazy {
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
            it.color = ContextCompat.getColor(context, R.color.colorNeutralL02)
            it.strokeWidth = SPLIT_LINE_WIDTH
        }
    }

    /**
     * Written during measure and read during drawing, so the lines match the latest measure pass.
     */
    private var visibleChildCount = 0

    init {
        // ViewGroups skip their own drawing by default, which would also skip onDrawForeground and
        // the separator lines.
        setWillNotDraw(false)
    }

    private fun setChildrenWidth(childWidth: Int) {
        visibleChildCount = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.VISIBLE) {
                continue
            }
            // Children were already measured with their own widths, so the shared width only takes
            // effect when they are measured again.
            child.layoutParams = child.layoutParams.apply { width = childWidth }
            visibleChildCount += 1
        }
    }

    private fun getMaxWidth(): Int {
        var maxWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val w = child.measuredWidth
            if (maxWidth < w) {
                maxWidth = w
            }
        }
        return maxWidth
    }

    private fun getTotalHeight(): Int {
        var h = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            h += child.measuredHeight
        }
        return h
    }

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        if (visibleChildCount <= 1) {
            return
        }
        // Integer spacing: height 300 with 3 visible rows gives distance 100, so lines are drawn
        // at y 100 and 200, from 5% to 95% of the width.
        for (i in 1 until visibleChildCount) {
            val distance = height / visibleChildCount
            val to = distance * i
            canvas?.drawLine(width * 0.05f, to.toFloat(), width * 0.95f, to.toFloat(), splitLinePaint)
        }
    }

    /**
     * Accumulates y so each child's bottom sits at the running sum of measured heights, placing
     * rows top to bottom without gaps.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var y = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val width = child.measuredWidth
            y = child.measuredHeight + y
            child.layout(l, y - child.measuredHeight, width + l, y)
        }
    }

    /**
     * The final size comes from setMeasuredDimension below, not from the parent's specs. Example:
     * widest child 300px with a 360px minimum gives width 360, and height is the sum of the
     * children's measured heights.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val width = maxOf(getMaxWidth(), minWidth)
        val height = getTotalHeight()
        setChildrenWidth(width)
        setMeasuredDimension(width, height)
    }
}
