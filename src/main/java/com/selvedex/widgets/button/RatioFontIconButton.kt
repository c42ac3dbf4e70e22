package com.selvedex.widgets.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import app.resources4.StyleableRes

/**
 * A [FontIconButton] whose text size follows its measured size: the smaller of
 * the measured height times the height ratio and the measured width times the width ratio.
 */
class RatioFontIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FontIconButton(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_RATIO = 0.5F
    }

    /**
     * DEFAULT_RATIO applies when attrs is null or the attribute is not set.
     */
    private var heightRatio = DEFAULT_RATIO
    private var widthRatio = DEFAULT_RATIO

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, StyleableRes.RatioFontIconButton)
            heightRatio = a.getFloat(StyleableRes.RatioFontIconButton_heightRatio, DEFAULT_RATIO)
            widthRatio = a.getFloat(StyleableRes.RatioFontIconButton_widthRatio, DEFAULT_RATIO)
            a.recycle()
        }
    }

    private fun updateTextSize() {
        // Example: measured 40 px high and 100 px wide, both ratios 0.5, gives min(20, 50) = 20
        // px.
        val height = measuredHeight * heightRatio
        val width = measuredWidth * widthRatio
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, height.coerceAtMost(width))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measured sizes are only valid after super.onMeasure. Before the first measure they are
        // 0, giving a text size of 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateTextSize()
    }

    // The requested size is ignored; the size always comes from the measured dimensions.
    override fun setTextSize(unit: Int, size: Float) {
        // Also ignores sizes from XML or callers.
        updateTextSize()
    }
}
