package com.selvedex.widgets.utils

import android.graphics.Paint
import android.util.TypedValue
import android.widget.TextView

/** Shrinks a one-line text so that it fits its view. */
object TextSizeUtils {

    /**
     * Sets [initialSize] (px) when the text fits the view's width at that size; otherwise the
     * largest size that fits, but not below [minSize] (px).
     */
    @JvmStatic
    fun fitTextSize(view: TextView, initialSize: Int, minSize: Int) {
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
}
