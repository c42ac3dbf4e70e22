/*
 * Draws one filled dot per page of an attached ViewPager or ViewPager2 and colors the dot of the
 * current page differently. The dots are centered as a row, or as a column when the landscape
 * attribute is set. setupWithViewPager or setupWithViewPager2 stores the pager and registers
 * listeners. On a page selection or an adapter change, these listeners refresh the spoken content
 * description and invalidate the view. draw then reads the item count and current item from the
 * pager on every pass, so the dots reflect the pager's state rather than a cached copy.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.Logger2
import app.resources3.ResourceIds2

class CirclePagerIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var itemSpan: Float
    private var startOffset = 0f
    private var offsetY = 0f
    private var offsetX = 0f
    /**
     * Lazy holders keep one callback and one observer instance, so the objects registered in
     * setupWithViewPager2 are the same ones removed on detach. They are created without
     * synchronization, which suits calls made on a single thread.
     */
    private val pageChangeCallback: Lazy<PageChangeCallback> = lazy(LazyThreadSafetyMode.NONE) { PageChangeCallback() }
    private val dataChangeObserver: Lazy<DataChangeObserver> = lazy(LazyThreadSafetyMode.NONE) { DataChangeObserver() }
    /**
     * Lays the dots out vertically and switches the content description string.
     */
    private val isLandscape: Boolean

    private var selectedColor: Int
    private var unselectedColor: Int
    private var radius: Float
    private var gap: Float

    private var paint: Paint

    init {
        // Attribute indices within the CirclePagerIndicator styleable.
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds2.CirclePagerIndicator)
        isLandscape = typedArray.getBoolean(3, false)
        selectedColor = typedArray.getColor(4, context.getColor(R.color.color_neutral_f01_60_percent))
        unselectedColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorNeutralF01))
        radius = typedArray.getDimension(2, context.resources.getDimension(R.dimen.dimen_4dp))
        gap = typedArray.getDimension(1, context.resources.getDimension(R.dimen.dimen_10dp))

        typedArray.recycle()

        // Distance between the centres of neighbouring dots.
        itemSpan = radius * 2 + gap

        paint = Paint().apply {
            isAntiAlias = true
            color = selectedColor
            style = Paint.Style.FILL
        }
    }

    /**
     * ViewPager2 takes precedence whenever one is attached, even if a ViewPager was also set up.
     */
    private fun hasViewPager2() = viewPager2 != null

    private fun updateContentDescription() {
        val size: Int
        val position: Int
        if (hasViewPager2()) {
            size = viewPager2?.adapter?.itemCount ?: 0
            position = viewPager2?.currentItem ?: 0
        } else {
            size = viewPager?.adapter?.count ?: 0
            position = viewPager?.currentItem ?: 0
        }

        // The position is made one-based, so page 0 of 5 is announced with 1 and 5.
        contentDescription = if (isLandscape) {
            context.getString(R.string.accessibility_rcv_circle_pagination_landscape, position + 1, size)
        } else {
            context.getString(R.string.accessibility_rcv_circle_pagination, position + 1, size)
        }
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        val adapterSize = if (hasViewPager2()) {
            viewPager2?.adapter?.itemCount
        } else {
            viewPager?.adapter?.count
        }
        // Null when no pager is attached or the pager has no adapter. The method then returns
        // after super.draw, so no dots are drawn.
        if (adapterSize == null) {
            Logger2.i(
                TAG,
                StringBuffer().append("(CirclePagerIndicator.kt:126) draw ").append("adapter is null").toString()
            )
            return
        }

        if (isLandscape) {
            // The subtracted block counts one gap per item, so gap / 2 centres the row. With
            // radius 4, gap 10, 3 items and width 100, itemSpan is 18, startOffset is (100 - 54) /
            // 2 + 5 = 28, and centres fall at 32, 50 and 68.
            startOffset = (measuredHeight - itemSpan * adapterSize) / 2 + gap / 2
            // Centres every dot across the other axis.
            offsetX = (measuredWidth - radius * 2) / 2 + radius
        } else {
            startOffset = (measuredWidth - itemSpan * adapterSize) / 2 + gap / 2
            offsetY = (measuredHeight - radius * 2) / 2 + radius
        }

        // With zero items the offsets are still computed, but nothing is drawn.
        if (adapterSize > 0) {
            for (i in 0 until adapterSize) {
                // The dot at the current item takes unselectedColor, and all other dots take
                // selectedColor.
                val currentItem = if (hasViewPager2()) {
                    viewPager2?.currentItem
                } else {
                    viewPager?.currentItem
                }
                paint.color =
                    if (i == currentItem) {
                        unselectedColor
                    } else {
                        selectedColor
                    }
                if (isLandscape) {
                    canvas?.drawCircle(offsetX, itemSpan * i + radius + startOffset, radius, paint)
                } else {
                    canvas?.drawCircle(itemSpan * i + radius + startOffset, offsetY, radius, paint)
                }
            }
        }
    }

    /**
     * Removes the callback and observer added by setupWithViewPager2, using the same lazy
     * instances. The observer is removed from whichever adapter the pager holds at this point.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (viewPager2 != null) {
            viewPager2?.unregisterOnPageChangeCallback(pageChangeCallback.value)
            viewPager2?.adapter?.unregisterAdapterDataObserver(dataChangeObserver.value)
        }
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // Only page selection is handled, so the dots change when a page is selected, not while it
        // is dragged.
        this.viewPager?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    updateContentDescription()
                    invalidate()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )
        // Registered only with the adapter set when this is called, so an adapter assigned later
        // is not observed.
        this.viewPager?.adapter?.registerDataSetObserver(
            object : DataSetObserver() {
                override fun onChanged() {
                    super.onChanged()
                    updateContentDescription()
                    invalidate()
                }
            }
        )
    }

    fun setupWithViewPager2(viewPager2: ViewPager2) {
        this.viewPager2 = viewPager2
        // The adapter observer is registered only if the pager already has an adapter.
        this.viewPager2?.registerOnPageChangeCallback(this.pageChangeCallback.value)
        this.viewPager2?.adapter?.registerAdapterDataObserver(this.dataChangeObserver.value)
    }

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateContentDescription()
            invalidate()
        }
    }

    inner class DataChangeObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            updateContentDescription()
            invalidate()
        }
    }

    companion object {
        private const val TAG = "CirclePagerIndicator"
    }
}
