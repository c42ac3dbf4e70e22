package com.selvedex.widgets.utils

import android.graphics.Paint
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.util.TypedValue
import android.widget.TextView

/** Shrinks a one-line text so that it fits its view; widens a small view's touch area. */
object TextSizeUtils {

    /**
     * Sets [initialSize] (px) when the text fits the view's width at that size; otherwise the
     * largest size that fits, but not below [minSize] (px); nothing while [initialSize] is 0.
     */
    @JvmStatic
    fun fitTextSize(view: TextView, initialSize: Int, minSize: Int) {
        // A view still in its constructor has no size of its own to fit yet (its fields read 0).
        if (initialSize <= 0) return
        val available = view.width - view.compoundPaddingLeft - view.compoundPaddingRight
        val text = view.text?.toString().orEmpty()
        var size = initialSize.toFloat()
        if (available > 0 && text.isNotEmpty()) {
            val paint = Paint(view.paint).apply { textSize = size }
            val width = paint.measureText(text)
            if (width > available) size = maxOf(minSize.toFloat(), size * available / width)
        }
        if (view.textSize != size) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /** Widens [view]'s touch area by the given px on each side, through its parent's TouchDelegate. */
    @JvmStatic
    fun expandTouchArea(view: View?, left: Float, top: Float, right: Float, bottom: Float) {
        if (view == null) return
        val parent = view.parent as? View ?: return
        parent.post {
            val area = Rect()
            view.getHitRect(area)
            area.set(area.left - left.toInt(), area.top - top.toInt(), area.right + right.toInt(), area.bottom + bottom.toInt())
            parent.touchDelegate = TouchDelegate(area, view)
        }
    }
}
