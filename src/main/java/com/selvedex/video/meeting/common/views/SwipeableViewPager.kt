/*
 * Pager whose swiping can be switched off through pagingEnabled. It records the scroll state from
 * its own page change listener, so a drag that is already under way still receives touch events
 * after paging is disabled. Exceptions thrown during touch handling are logged and treated as
 * unhandled.
 */
package com.selvedex.video.meeting.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.viewpage.SmartViewPager

class SwipeableViewPager : SmartViewPager {

    /**
     * Updated only by pageChangeListener, which is registered in the primary constructor.
     */
    private var scrollState = SCROLL_STATE_IDLE
    var pagingEnabled = true
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnPageChangeListener(pageChangeListener)
    }

    constructor(context: Context) : this(context, null)

    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // A nested SwipeableViewPager with paging disabled is reported as unable to scroll, so
        // this pager does not defer the horizontal gesture to it.
        if (v is SwipeableViewPager && !v.pagingEnabled) return false
        return super.canScroll(v, checkV, dx, x, y)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var intercepted = false
        try {
            // Nothing is intercepted while paging is disabled or a fake drag is running.
            if (pagingEnabled && !isFakeDragging) {
                intercepted = super.onInterceptTouchEvent(ev)
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, and the event counts as not intercepted.
            Logger2.error(logTag, "(SwipeableViewPager.kt:51) onInterceptTouchEvent ${e.message}", e)
        }
        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean =
        try {
            // An ongoing drag keeps being handled even after pagingEnabled turns false, so the
            // pager can settle.
            if (pagingEnabled || scrollState == SCROLL_STATE_DRAGGING) {
                super.onTouchEvent(ev)
            } else {
                false
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "(SwipeableViewPager.kt:65) onTouchEvent ${e.message}", e)
            false
        }

    companion object {
        private const val logTag = "SwipeableViewPager"
    }
}
