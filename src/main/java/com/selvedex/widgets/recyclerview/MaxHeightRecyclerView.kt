/*
 * Caps a RecyclerView's measured height using a maxHeight attribute. The two-argument constructor
 * reads maxHeight in pixels. onMeasure then limits the height size to the screen height minus that
 * value, or minus 60% of it in landscape, and keeps the original measure mode. The one- and
 * three-argument constructors leave maxHeight at -1, so measuring is unchanged.
 */
package com.selvedex.widgets.recyclerview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.utils.ScreenMetrics
import app.resources4.StyleableRes

class MaxHeightRecyclerView : RecyclerView {

    /**
     * -1 means unset, and onMeasure caps only when maxHeight > -1.
     */
    private var maxHeight = -1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.MaxHeightRecyclerView)
        try {
            maxHeight = typedArray.getDimensionPixelSize(
                StyleableRes.MaxHeightRecyclerView_maxHeight, -1
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error in init attributes", e)
        } finally {
            // Recycled in finally, so it is released even if reading fails.
            typedArray.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    private fun getSpaceHeight(): Int {
        // With maxHeight 500, 300 is subtracted in landscape and 500 in portrait.
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (maxHeight * 0.6).toInt()
        } else {
            maxHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var adjustHeightMeasureSpec = heightMeasureSpec
        if (maxHeight > -1) {
            // Calculate the available height for this view
            val availableHeight =
                ScreenMetrics.getScreenHeight(context) - getSpaceHeight()

            // Apply a new height measure spec to the view
            val heightMode = MeasureSpec.getMode(adjustHeightMeasureSpec)
            val heightSize = MeasureSpec.getSize(adjustHeightMeasureSpec)
            // With screen height 2000, portrait and maxHeight 500, the cap is 1500: a size of 1800
            // becomes 1500, while 1200 stays.
            val height = heightSize.coerceAtMost(availableHeight)
            adjustHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode)
        }
        super.onMeasure(widthMeasureSpec, adjustHeightMeasureSpec)
    }

    companion object {
        private const val TAG = "MaxHeightRecyclerView"
    }
}
