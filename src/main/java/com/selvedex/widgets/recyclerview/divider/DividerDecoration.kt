/*
 * Reserves space below the rows of a RecyclerView and paints a divider band in it. hasDivider
 * decides for each row from its adapter position, the skip-last option and an optional
 * DividerListener. getItemOffsets and onDraw both ask hasDivider, so the gap and the painted band
 * stay in step. The Builder reads colour and size from resources; by default the colour is 0,
 * which is transparent, and the size is 1 pixel.
 */
package com.selvedex.widgets.recyclerview.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** A line of [size] pixels under each row of a vertical list, inset by the left and right margins. */
class DividerDecoration private constructor(
    color: Int,
    private val size: Int,
    private val marginLeft: Int,
    private val marginRight: Int,
    private val skipLastBottom: Boolean,
    private val listener: DividerCallbacks.DividerListener?
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A row without an adapter position, such as one being removed, gets neither a gap nor a
        // line.
        if (position == RecyclerView.NO_POSITION) return false
        // With 5 items and skipLastBottom set, position 4 has no divider; with no adapter the
        // count is 0 and no position equals -1.
        if (skipLastBottom && position == (parent.adapter?.itemCount ?: 0) - 1) return false
        return listener?.shouldDrawDivider(position, parent) ?: true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + marginLeft
        val right = parent.width - parent.paddingRight - marginRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // Adding the bottom margin and translationY puts the band at the row's drawn bottom,
            // so the band follows rows as they animate.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY.toInt()
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + size).toFloat(), paint)
        }
    }

    class Builder(private val context: Context) {
        private var color = 0
        private var size = 1
        private var marginLeft = 0
        private var marginRight = 0
        private var skipLastBottom = false
        private var listener: DividerCallbacks.DividerListener? = null

        fun colorResId(@ColorRes colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }

        fun sizeResId(@DimenRes sizeRes: Int) = apply { size = context.resources.getDimensionPixelSize(sizeRes) }

        fun margin(left: Int, right: Int) = apply { marginLeft = left; marginRight = right }

        fun skipLastBottom() = apply { skipLastBottom = true }

        fun dividerListener(listener: DividerCallbacks.DividerListener) = apply { this.listener = listener }

        fun build() = DividerDecoration(color, size, marginLeft, marginRight, skipLastBottom, listener)
    }
}
